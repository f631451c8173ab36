/*
 * Drives MainActivity through its tab buttons and reads which tab is up with shown, which finds
 * the one visible page in the fragment container and identifies it by a view id that only that
 * page holds. One test starts ProgressCourseActivity, takes the intent its look-at-gym button
 * sends back to MainActivity, and delivers it to the running instance. Another recreates the
 * activity and counts the visible pages. The last presses back with a pause of more than two
 * seconds between presses.
 */
package com.obvetor.gymnasium.module.gymnasium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.module.gymnasium.me.progress.ProgressCourseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main tabs switch, back twice within 2 s leaves, and "pager" 1 lands on the Gym tab. */
public class MainTabsTest extends AppTest {
    /**
     * Each id belongs to a view found only on one tab's page: the Me pager, the Gym course list or
     * the LikeFun web view.
     */
    private static final int ME = R.id.mefragment_viewpager, GYM = R.id.gymfragment_classlist, FUN = R.id.likefun_webview;

    /** The tab the container shows: the id of a view only that tab's page holds. */
    private static int shown(MainActivity main) {
        // Idling first applies any pending fragment transaction from the last click.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup box = (ViewGroup) main.findViewById(R.id.main_fragmentlayout);
        int shown = 0;
        for (int i = 0; i < box.getChildCount(); i++) {
            View page = box.getChildAt(i);
            if (page.getVisibility() == View.VISIBLE) {
                // A second visible page fails here, which catches duplicate copies of a tab.
                assertEquals("one tab shown", 0, shown);
                for (int id : new int[] {ME, GYM, FUN}) {
                    // A page holding none of the ids leaves shown unchanged, so a result of 0
                    // means no known tab is visible.
                    shown = page.findViewById(id) != null ? id : shown;
                }
            }
        }
        return shown;
    }

    @Test
    public void tabsSwitchAndPagerOneLandsOnGym() throws Exception {
        savedLogin();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity main = controller.get();
        assertEquals(ME, shown(main));
        main.findViewById(R.id.main_likefun).performClick();
        assertEquals(FUN, shown(main));
        main.findViewById(R.id.main_gym).performClick();
        assertEquals(GYM, shown(main));
        main.findViewById(R.id.main_me).performClick();
        assertEquals(ME, shown(main));

        ProgressCourseActivity progress = start(ProgressCourseActivity.class, new Intent());
        progress.findViewById(R.id.progress_lookgym).performClick();
        Intent back = shadowOf(progress).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // newIntent hands the intent to the existing activity instead of starting a new one, which
        // is the path where "pager" 1 must select Gym.
        controller.newIntent(back);
        assertEquals(GYM, shown(main));
    }

    @Test
    public void aRecreatedMainShowsOneCopyOfTheTabItWasOn() throws Exception {
        savedLogin();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        controller.get().findViewById(R.id.main_gym).performClick();
        assertEquals(GYM, shown(controller.get()));
        // After recreation, shown's single-page check fails if the restored page and a newly added
        // one are both visible.
        assertEquals(GYM, shown(controller.recreate().get()));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        savedLogin();
        MainActivity main = start(MainActivity.class, new Intent());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Sleeping 2100 ms passes the two-second window, so the next press only warns again and
        // the press right after it finishes the activity.
        Thread.sleep(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse("a press more than 2 s later only warns again", main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
