/*
 * Robolectric tests of a course's periods page and of adding the course to the user's schedule.
 * Each test opens CycleCourseListActivity either by tapping a gym-tab row or from an intent built
 * by course(), then waits for the page's progress dialog to close. An accepted add disables the
 * open button, changes its label, and makes the same gym row lead to the progress page. An add the
 * server refuses leaves the button enabled. A later load with a changed in-memory token clears the
 * saved login and starts the guide.
 */
package com.obvetor.gymnasium.module.gymnasium.gym.cycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.LoginInfo;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.obvetor.gymnasium.module.gymnasium.gym.GymCoursesTest;
import com.obvetor.gymnasium.module.gymnasium.me.progress.ProgressActivity2;
import com.obvetor.gymnasium.module.user.GuideActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A course's periods, and adding the course to my schedule. */
public class CycleCourseTest extends AppTest {

    /**
     * Returns only after the progress dialog has closed, so the list and the button already show
     * the server's answer when callers read them.
     */
    static CycleCourseListActivity periods(Intent intent) throws Exception {
        final CycleCourseListActivity cycle = start(CycleCourseListActivity.class, intent);
        waitFor("periods", () -> !cycle.isProgressDialogShowing());
        return cycle;
    }

    /**
     * The periods page reads these two extras. Tests here pass "x" as the name because only a
     * later screen shows it, as CycleVideoTest checks.
     */
    static Intent course(String id, String name) {
        return new Intent().putExtra("courseId", id).putExtra("courseName", name);
    }

    @Test
    public void periodsListAndAddingTheCourseMarksItsGymRow() throws Exception {
        savedLogin();
        MainActivity main = start(MainActivity.class, new Intent());
        GymCoursesTest.gymTab(main);
        // Gym row 1 is course 501, the same id the reload at the end of this test fetches
        // directly.
        CycleCourseListActivity cycle = periods(GymCoursesTest.tap(main, 1));
        ListView list = (ListView) cycle.findViewById(R.id.cycle_listview);
        assertEquals(7, list.getAdapter().getCount());
        TextView day = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.cycle_day);
        assertEquals("第1天", day.getText().toString());
        final Button open = (Button) cycle.findViewById(R.id.cycle_opencoursebtn);
        assertTrue(open.isShown() && open.isEnabled());

        open.performClick();
        // The button disables only once the add succeeds, so the test waits on that state rather
        // than on the dialog.
        waitFor("course opened", () -> !open.isEnabled());
        assertEquals("该课程已开启", open.getText().toString());
        // After the add, the same gym row starts ProgressActivity2 instead of the periods page.
        assertEquals(ProgressActivity2.class.getName(), GymCoursesTest.tap(main, 1).getComponent().getClassName());
        assertFalse("opened on reload", periods(course("501", "x")).findViewById(R.id.cycle_opencoursebtn).isEnabled());
    }

    @Test
    public void anAddTheServerRefusesLeavesTheButtonAndAStaleLoginGoesToTheGuide() throws Exception {
        LoginInfo me = savedLogin();
        CycleCourseListActivity cycle = periods(course("503", "x"));
        // Adding 503 on the server beforehand makes the page's own add a duplicate, which the
        // server refuses.
        post("fitness/addcourse.do", "userid", me.getUserid(), "token", me.getToken(), "courseid", "503");
        final Button open = (Button) cycle.findViewById(R.id.cycle_opencoursebtn);
        open.performClick();
        waitFor("refusal", () -> !cycle.isProgressDialogShowing());
        assertEquals("该课程已在你的课表中", ShadowToast.getTextOfLatestToast());
        assertTrue(open.isEnabled());

        // Only the in-memory token changes. The stored login is removed only when the reload gets
        // the token error, which the null check below confirms.
        GymnasiumApplication.mInfo.setToken("stale");
        CycleCourseListActivity stale = periods(course("503", "x"));
        assertEquals(GuideActivity.class.getName(), shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
        assertNull(GymnasiumApplication.getDefaultSharedPreferences().getString(Constants.UserLoginBeanObj, null));
    }
}
