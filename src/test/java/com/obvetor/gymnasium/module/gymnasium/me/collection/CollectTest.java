/*
 * Robolectric tests of collecting videos, built on MeTest. The day plan's collect button toggles
 * the shown video, checked by its icon and by reading the server's collected rows back. The
 * collected page, opened from the Me tab, shows a header and footer around its rows; it loads more
 * from the footer, refreshes on a pull-down drag and starts the player on a row tap. The last test
 * confirms two uncollects back to back and checks that the adapter and the server end with the
 * same single row.
 */
package com.obvetor.gymnasium.module.gymnasium.me.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.obvetor.gymnasium.module.gymnasium.me.MeTest;
import com.obvetor.gymnasium.module.gymnasium.me.progress.ProgressActivity2;
import com.obvetor.gymnasium.module.player.PlayerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Collect and uncollect from the day plan; the collected list with refresh, load-more and a tap that plays. */
public class CollectTest extends MeTest {

    /**
     * Fifty rows covers every video these tests collect in one call.
     */
    private JsonNode collected() throws Exception {
        return call("my/allcollect.do", "rows", "50").get("rows");
    }

    /**
     * The button counts as ready only when it is enabled and its drawable came from the given
     * resource.
     */
    private static boolean shows(ImageView button, int drawable) {
        return button.isEnabled() && shadowOf(button.getDrawable()).getCreatedFromResId() == drawable;
    }

    @Test
    public void theDayPlansButtonCollectsAndUncollectsTheVideoShown() throws Exception {
        user(false);
        // The day plan needs course 502 in the schedule, so it is added on the server first.
        call("fitness/addcourse.do", "courseid", "502");
        ProgressActivity2 plan = start(ProgressActivity2.class, new Intent().putExtra("courseid", "502").putExtra("coursename", "x"));
        final ImageView button = (ImageView) plan.findViewById(R.id.player_videocollectimg);
        waitFor("periodinfo.do", () -> shows(button, R.drawable.player_uncollect));
        button.performClick();
        waitFor("collected", () -> shows(button, R.drawable.player_collect));
        // The first video of course 502's first day is the one the plan shows.
        assertEquals("5021-1", collected().get(0).get("videoid").asText());
        button.performClick();
        waitFor("uncollected", () -> shows(button, R.drawable.player_uncollect));
        assertEquals(0, collected().size());
    }

    /** The collected list, opened from the Me tab of a user who collected the given videos. */
    private CollectActivity collectedPage(String videos) throws Exception {
        user(true);
        for (String v : videos.split(" ")) {
            call("my/collect.do", "videoid", v);
        }
        MainActivity main = main();
        main.findViewById(R.id.meftagment_collect).performClick();
        return next(main, CollectActivity.class);
    }

    @Test
    public void collectedListLoadsMoreRefreshesAndATapPlays() throws Exception {
        CollectActivity page = collectedPage("5011-1 5011-2 5021-1 5021-2 5021-3 5022-1 5022-2 5022-3 5023-1 5023-2 5023-3");
        final ListView list = (ListView) page.findViewById(R.id.courselist);
        // Eleven videos are collected, so the first page is 10 rows plus the header and footer, 12
        // in all.
        waitFor("first page", () -> list.getAdapter().getCount() == 12); // header, 10 rows, footer

        list.findViewById(R.id.mflistview_footer_rv_frame).performClick();
        // The second page adds the eleventh video, giving 13.
        waitFor("second page", () -> list.getAdapter().getCount() == 13);
        // Position 12 is now the footer, so the tap must start nothing.
        list.performItemClick(null, 12, 0); // the footer: not a row
        assertNull(shadowOf(page).getNextStartedActivity());

        call("my/collect.do", "videoid", "q101");
        // Dragging down from y 20 to 520 refreshes. The list falls back to the first page, 12
        // entries, now holding the newly collected video.
        drag(list, 50, 20, 50, 520);
        waitFor("refreshed", () -> list.getAdapter().getCount() == 12 && find(list, "7分钟腹肌燃烧") != null);
        // Position 1 is the first row after the header. The player extras show that it holds q101,
        // the video collected last.
        list.performItemClick(null, 1, 0);
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("q101 1", play.getStringExtra("videoId") + " " + play.getIntExtra("type", 0));
    }

    @Test
    public void twoRowsUncollectedBeforeTheFirstAnswerAreTheTwoThatLeave() throws Exception {
        // Three collected videos plus the header and footer make 5.
        final ListView list = (ListView) collectedPage("5021-1 5021-2 5021-3").findViewById(R.id.courselist);
        waitFor("list", () -> list.getAdapter().getCount() == 5);
        final CollectCourseListAdapter rows = (CollectCourseListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Rows 0 and 1 are both confirmed before either server answer. The final check requires
        // the remaining row to match the server's, so each removal must apply to the row tapped,
        // not to whatever sits at that position when its answer arrives.
        for (int row = 0; row < 2; row++) {
            rows.getView(row, null, list).findViewById(R.id.course_collectionimg).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        }
        waitFor("both answers", () -> rows.getCount() == 1 && collected().size() == 1);
        assertEquals(collected().get(0).get("videoid").asText(), rows.getmCurrentlist().get(0).getVideoid());
    }
}
