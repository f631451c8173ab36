/*
 * Tests the Gym tab's course list against the stub server. gymTab opens the tab and waits for
 * rows, and names reads the rows from the adapter behind the list's header wrapper. tap clicks a
 * list position and returns the intent it started, and pageSize shrinks the private page size by
 * reflection. pull fakes a pull-to-refresh, more taps the load-more footer, and menu finds the
 * category popup that opened last. The first test checks each row kind's target and paging over
 * all courses; the second picks a category child and pages through its courses.
 */
package com.obvetor.gymnasium.module.gymnasium.gym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.bean.CoursesBean.CoursesRows;
import com.obvetor.gymnasium.common.bean.LoginInfo;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.obvetor.gymnasium.module.gymnasium.gym.cycle.CycleCourseListActivity;
import com.obvetor.gymnasium.module.gymnasium.me.progress.ProgressActivity2;
import com.obvetor.gymnasium.module.player.PlayerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The Gym tab's course list, all courses or one category's, paged, and its taps. */
public class GymCoursesTest extends AppTest {

    /** Opens the Gym tab of a fresh MainActivity and waits for its first page. */
    public static GymFragment gymTab(MainActivity main) throws Exception {
        main.findViewById(R.id.main_gym).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final GymFragment gym = (GymFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragmentlayout);
        // The wait needs both the dialog gone and rows present, since the dialog may not yet be up
        // when polling starts.
        waitFor("first page", () -> !gym.isProgressDialogShowing() && names(main).size() > 0);
        return gym;
    }

    static ListView list(MainActivity main) {
        return (ListView) main.findViewById(R.id.gymfragment_classlist);
    }

    static List<String> names(MainActivity main) {
        List<String> names = new ArrayList<>();
        // The header makes the ListView wrap the course adapter in a HeaderViewListAdapter, so it
        // is unwrapped to reach the rows.
        CourseListAdapter adapter = (CourseListAdapter) ((HeaderViewListAdapter) list(main).getAdapter()).getWrappedAdapter();
        for (CoursesRows row : adapter.getmCurrentList()) {
            names.add(row.getName());
        }
        return names;
    }

    /** Taps the list's row at this position (header included) and returns what it started. */
    public static Intent tap(MainActivity main, int position) {
        // Earlier started intents are drained so the intent returned is the one from this tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the Me tab started (today's check-in)
        }
        ListView list = list(main);
        // Positions count the header, so position 1 is the first course; a fresh row view is built
        // just for the click.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    private static void pageSize(GymFragment gym, int rows) throws Exception {
        Field f = GymFragment.class.getDeclaredField("mRows");
        f.setAccessible(true);
        // mRows is the page size; set before a refresh or category pick, it decides how many rows
        // the next request asks for.
        f.set(gym, rows);
    }

    /** Pulls the list's header down and lets go, as a pull-to-refresh. */
    private static void pull(MainActivity main, GymFragment gym) throws Exception {
        ListView list = list(main);
        long t = SystemClock.uptimeMillis();
        // Pressing at y 0, dragging to y 500 and releasing there pulls the header down 500 pixels.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            list.onTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
        waitFor("refresh", () -> !gym.isProgressDialogShowing());
    }

    /** Taps the load-more footer; false when it is hidden (the last page is in). */
    private static boolean more(MainActivity main, GymFragment gym) throws Exception {
        ListView list = list(main);
        // The footer is the adapter's last position.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.mflistview_footer_rv_frame);
        if (footer.getVisibility() != View.VISIBLE) {
            return false;
        }
        footer.performClick();
        waitFor("load more", () -> !gym.isProgressDialogShowing());
        return true;
    }

    /** The list of the menu that opened last. */
    private static ListView menu() {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The looper is idled after the popup is found so its list lays out before getChildAt is
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) menu.getContentView().findViewById(R.id.gym_menulist);
    }

    @Test
    public void allCoursesPageRefreshAndOpenAsTypeAndIshaveSay() throws Exception {
        LoginInfo me = savedLogin();
        // Course 502 is added for this user before the list loads; its row, at position 2, then
        // opens ProgressActivity2 instead of the period list.
        post("fitness/addcourse.do", "userid", me.getUserid(), "token", me.getToken(), "courseid", "502");
        MainActivity main = start(MainActivity.class, new Intent());
        GymFragment gym = gymTab(main);
        List<String> all = names(main);
        assertEquals(8, all.size());
        Intent periods = tap(main, 1);
        assertEquals(CycleCourseListActivity.class.getName(), periods.getComponent().getClassName());
        assertEquals("501", periods.getStringExtra("courseId"));
        Intent progress = tap(main, 2);
        assertEquals(ProgressActivity2.class.getName(), progress.getComponent().getClassName());
        assertEquals("502", progress.getStringExtra("courseid"));
        Intent player = tap(main, 4);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("q101", player.getStringExtra("videoId"));
        assertEquals(1, player.getIntExtra("type", 0));
        assertNull("the footer row is no course", tap(main, list(main).getCount() - 1));

        // With a page size of 3, the 8 courses arrive as 3, then 6, then all 8, so more succeeds
        // twice and then finds the footer hidden.
        pageSize(gym, 3);
        pull(main, gym);
        assertEquals(all.subList(0, 3), names(main));
        assertTrue(more(main, gym));
        assertTrue(more(main, gym));
        assertEquals(all, names(main));
        assertTrue("the last page hides load more", !more(main, gym));
        // A refresh after paging starts again from the first page.
        pull(main, gym);
        assertEquals(all.subList(0, 3), names(main));

    }

    @Test
    public void aCategoryChildListsItsCoursesThroughRefreshAndLoadMore() throws Exception {
        savedLogin();
        MainActivity main = start(MainActivity.class, new Intent());
        GymFragment gym = gymTab(main);
        Field categories = GymFragment.class.getDeclaredField("entitylist");
        categories.setAccessible(true);
        // The category list must arrive before the menu is opened, or the menu would have no rows.
        waitFor("category.do", () -> !((List<?>) categories.get(gym)).isEmpty());
        main.findViewById(R.id.gymfragment_classlayout).performClick();
        ListView tops = menu();
        assertEquals(3, tops.getAdapter().getCount());
        // The third top-level row has two children, and they fill the second menu.
        tops.performItemClick(tops.getChildAt(2), 2, 0);
        ListView children = menu();
        assertEquals(2, children.getAdapter().getCount());
        // With a page size of 1, the first page shows 1 course and the first more shows 2. The
        // second more keeps 2 rows, and only after that is the footer hidden.
        pageSize(gym, 1);
        children.performItemClick(children.getChildAt(0), 0, 0);
        waitFor("category page", () -> !gym.isProgressDialogShowing());
        assertEquals("燃脂减重", ((TextView) main.findViewById(R.id.gymfragment_classtext)).getText().toString());
        List<String> first1 = names(main);
        assertEquals(1, first1.size());
        assertTrue(more(main, gym));
        List<String> both = names(main);
        assertEquals(2, both.size());
        assertTrue(more(main, gym));
        assertEquals(both, names(main));
        assertTrue(!more(main, gym));
        pull(main, gym);
        assertEquals(first1, names(main));
        // The category's first row opens course 501's period list.
        assertEquals("501", tap(main, 1).getStringExtra("courseId"));
    }
}
