/*
 * Exercises the list of added courses in ProgressCourseActivity and deleting one through the swipe
 * menu. It checks that the Gym tab then treats that course as not added, opening
 * CycleCourseListActivity instead of ProgressActivity2 on a tap. A second test starts with no
 * courses and follows the no-course view's button back into MainActivity's Gym tab.
 */
package com.obvetor.gymnasium.module.gymnasium.me.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.obvetor.gymnasium.module.gymnasium.gym.cycle.CycleCourseListActivity;
import com.obvetor.gymnasium.module.gymnasium.me.MeTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My courses from mycourse.do, delete through the swipe menu, the no-course view and its way to the Gym tab. */
public class MyCoursesTest extends MeTest {

    /** What a tap on the Gym tab's first course (501; row 0 is the list's header) opens. */
    private static String gymTapOpens(MainActivity main) {
        ((ListView) main.findViewById(R.id.gymfragment_classlist)).performItemClick(null, 1, 0);
        // getNextStartedActivity removes the intent it returns, so each call reports the activity
        // started by that tap.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void coursesAreListedAndOneGoesThroughTheSwipeMenu() throws Exception {
        user(true);
        call("fitness/addcourse.do", "courseid", "501");
        call("fitness/addcourse.do", "courseid", "502");
        final MainActivity main = main();
        ((RadioButton) main.findViewById(R.id.main_gym)).setChecked(true);
        // More than three rows means the header and the courses have arrived, not just an empty
        // adapter.
        waitFor("gym list", () -> main.findViewById(R.id.gymfragment_classlist) != null
                && ((ListView) main.findViewById(R.id.gymfragment_classlist)).getAdapter().getCount() > 3);
        // Course 501 is added, so tapping it opens the day plan.
        assertEquals(ProgressActivity2.class.getName(), gymTapOpens(main));
        ((RadioButton) main.findViewById(R.id.main_me)).setChecked(true);
        main.findViewById(R.id.meftagment_progress).performClick();
        final ListView list = (ListView) next(main, ProgressCourseActivity.class).findViewById(R.id.progresscourse_listview);
        // Exactly the two courses added above are expected.
        waitFor("my courses", () -> list.getAdapter().getCount() == 2);

        // Row 0 is course 501 ("7天燃脂入门"); its deletion is confirmed through the dialog's OK
        // button.
        swipeDelete(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor("deleted", () -> list.getAdapter().getCount() == 1);
        // The Gym list reloads asynchronously. Once 501 counts as not added, the same tap opens
        // CycleCourseListActivity.
        waitFor("gym refreshed", () -> CycleCourseListActivity.class.getName().equals(gymTapOpens(main)));
        // populateItems builds the row views so that find can search their text.
        shadowOf(list).populateItems();
        assertTrue(find(list, "新手增肌计划") != null && find(list, "7天燃脂入门") == null);
    }

    @Test
    public void noCourseViewLeadsToTheGymTab() throws Exception {
        user(false);
        // A running MainActivity is kept so the intent fired by the no-course view can be
        // delivered to it through newIntent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ProgressCourseActivity courses = start(ProgressCourseActivity.class, new Intent());
        final View none = courses.findViewById(R.id.progress_nolayout);
        waitFor("no-course view", () -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, courses.findViewById(R.id.progresscourse_listview).getVisibility());
        courses.findViewById(R.id.progress_lookgym).performClick();
        Intent toGym = shadowOf(courses).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toGym.getComponent().getClassName());
        // Delivering that intent to the existing instance is expected to switch it to the Gym tab.
        main.newIntent(toGym);
        assertTrue(((RadioButton) main.get().findViewById(R.id.main_gym)).isChecked());
    }
}
