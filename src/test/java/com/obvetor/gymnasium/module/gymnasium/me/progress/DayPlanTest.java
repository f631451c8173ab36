/*
 * Runs ProgressActivity2 against the stub server for course 502. setUp adds the course, makes a
 * connected Wi-Fi network active and gives every shadow player a picture size. openAfter records
 * watched videos through endsee.do before it starts the activity, so the plan opens in whatever
 * state those calls leave. Server replies arrive asynchronously, so the tests wait for text or
 * enabled state to change rather than asserting at once.
 */
package com.obvetor.gymnasium.module.gymnasium.me.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.module.gymnasium.me.MeTest;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** A course's day plan in ProgressActivity2 (course 502: three days of three videos). */
public class DayPlanTest extends MeTest {

    @Before
    public void setUp() throws Exception {
        user(false);
        call("fitness/addcourse.do", "courseid", "502");
        // The inline player checks for a network, so a connected Wi-Fi network is made active
        // before any test taps play.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Robolectric's players report no picture size, which the plan takes for a failed load.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // Any non-zero size would do here; the point is only that the size is not zero.
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 360);
        });
    }

    /** Opens the plan after marking the videos seen on the server, as earlier runs of it would have. */
    private ProgressActivity2 openAfter(String... seen) throws Exception {
        // The period id is the first four characters of the video id. For example, "5022-1" gives
        // period "5022": course 502, day 2, video 1.
        for (String v : seen) call("myperiod/endsee.do", "courseid", "502", "periodid", v.substring(0, 4), "videoid", v);
        // The coursename extra is the name that the finish dialog's text and the share text quote
        // in the last test.
        return start(ProgressActivity2.class, new Intent().putExtra("courseid", "502").putExtra("coursename", "新手增肌计划"));
    }

    private static void waitText(final ProgressActivity2 plan, final int id, final String text) throws Exception {
        // The expected text also serves as waitFor's label, and it must match the view's whole
        // text exactly.
        waitFor(text, () -> text.equals(text(plan.findViewById(id))));
    }

    /** Plays the chosen video inline to its end (a second long). */
    private static void playToTheEnd(ProgressActivity2 plan, String videoid) {
        // MediaInfo(1000, 10) gives a 1000 ms video with a 10 ms preparation delay. It is keyed by
        // the exact URL the player loads, so the URL here must match the one the activity builds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/resources/video/" + videoid + ".mp4"),
                new ShadowMediaPlayer.MediaInfo(1000, 10));
        plan.findViewById(R.id.player_videoplayerimg).performClick();
        // 1500 ms of main-looper time covers the 10 ms preparation and the 1000 ms of playback,
        // with room for the completion callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
    }

    private static TextView day(ProgressActivity2 plan, String day) {
        // Day buttons are found by their label text ("1", "2", "3") anywhere in the flipper.
        return find(plan.findViewById(R.id.progress_flipper), day);
    }

    @Test
    public void daysChangeAndWatchedVideosUnlockTheNextVideoAndDay() throws Exception {
        // Day 1 is fully watched and day 2 has one of its three videos watched. Day 2 is therefore
        // the current day at "1 of 3", and day 3 stays disabled.
        final ProgressActivity2 plan = openAfter("5021-1", "5021-2", "5021-3", "5022-1");
        waitText(plan, R.id.progress_daycousefindedtext, "今天有3节课,你已完成1节");
        assertFalse(day(plan, "3").isEnabled());
        day(plan, "1").performClick();
        waitText(plan, R.id.progress_coursedec, "双手略宽于肩，下放至胸部接近地面。");
        day(plan, "2").performClick();
        waitText(plan, R.id.progress_coursedec, "前后腿均屈膝九十度，左右交替。");

        // Watching 5022-2 raises the current day's count from 1 to 2.
        playToTheEnd(plan, "5022-2");
        waitText(plan, R.id.progress_daycousefindedtext, "今天有3节课,你已完成2节");
        ((ExpandableListView) plan.findViewById(R.id.progress_courselist)).performItemClick(null, 3, 3);
        // The item click just before this selects 5022-3. Finishing it completes day 2 (3 of 3),
        // which is what unlocks day 3.
        playToTheEnd(plan, "5022-3");
        waitFor("day 3 unlocked", () -> day(plan, "3").isEnabled());
        waitText(plan, R.id.progress_daycousefindedtext, "今天有3节课,你已完成3节");
    }

    @Test
    public void aDayTappedBeforeThePlanLoadsIsPassedOverAndADayTappedOnTheSecondPageKeepsIt() throws Exception {
        // Course 501 has not been added yet, and there is no coursename extra.
        final ProgressActivity2 unopened = start(ProgressActivity2.class, new Intent().putExtra("courseid", "501"));
        // The day is tapped only after periodinfo.do has ended, so the tap hits a plan that loaded
        // no days. The test expects that tap to be passed over.
        waitFor("periodinfo.do", () -> !unopened.isProgressDialogShowing());
        day(unopened, "1").performClick();

        call("fitness/addcourse.do", "courseid", "501");
        // Videos per day for days 1 to 6 of course 501. For example, d = 4 gives only 5014-1 and
        // 5014-2.
        int[] videos = {3, 3, 3, 2, 3, 3};
        for (int d = 1; d <= videos.length; d++) {
            for (int v = 1; v <= videos[d - 1]; v++) call("myperiod/endsee.do", "courseid", "501", "periodid", "501" + d, "videoid", "501" + d + "-" + v);
        }
        final ProgressActivity2 plan = start(ProgressActivity2.class, new Intent().putExtra("courseid", "501"));
        final ViewFlipper pages = (ViewFlipper) plan.findViewById(R.id.progress_flipper);
        // With six days finished, the plan is expected to open on day 7, which sits on the
        // flipper's second child page.
        waitFor("day 7's page", () -> pages.getChildCount() == 2 && pages.getChildAt(1).getVisibility() == View.VISIBLE);
        day(plan, "6").performClick();
        // change.do runs after the tap. The check below runs only after its progress dialog
        // closes, so the page is tested once the reply has been handled.
        waitFor("change.do", () -> !plan.isProgressDialogShowing());
        assertEquals(View.VISIBLE, pages.getChildAt(1).getVisibility());
    }

    @Test
    public void theLastVideoOfTheLastDayShowsTheFinishDialogWhoseShareSharesThePlan() throws Exception {
        // Empties the recorded shares so that get(0) below is the share made by this test.
        ShareAction.clearShared();
        // Everything but 5023-3 is watched, so day 3 shows 2 of 3.
        ProgressActivity2 plan = openAfter("5021-1", "5021-2", "5021-3", "5022-1", "5022-2", "5022-3", "5023-1", "5023-2");
        waitText(plan, R.id.progress_daycousefindedtext, "今天有3节课,你已完成2节");
        playToTheEnd(plan, "5023-3");
        // The latest dialog can be some other dialog, such as a progress dialog. The wait holds
        // until the latest one has the share button and is showing.
        waitFor("finish dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_share) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog finish = ShadowDialog.getLatestDialog();
        assertEquals("你成功挑战了一整套新手增肌计划课程简直丧心病狂", text(finish.findViewById(R.id.sharetext)));
        finish.findViewById(R.id.btn_share).performClick();
        assertFalse(finish.isShowing());
        ShareAction shared = ShareAction.getShared().get(0);
        // The target URL joins the user id and course 502 as shareid, with type=period.
        assertEquals(server.url() + "/resources/html/share.html?shareid=" + login.getUserid() + "_502&type=period", shared.getTargetUrl());
        assertTrue(shared.getText().contains("成功挑战一整套新手增肌计划课程"));
    }
}
