package com.obvetor.gymnasium.module.gymnasium.me.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.bean.LoginInfo;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.obvetor.gymnasium.module.gymnasium.me.Views;
import com.obvetor.gymnasium.module.gymnasium.me.progress.ProgressActivity2;
import com.obvetor.gymnasium.module.player.PlayerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** M7: collect and uncollect from the day plan; the collected list with refresh, load-more and a tap that plays. */
public class CollectTest extends AppTest {
    private LoginInfo login;

    private JsonNode collected() throws Exception {
        return post("my/allcollect.do", "userid", login.getUserid(), "token", login.getToken(), "rows", "50").get("rows");
    }

    private void collect(String... videoids) throws Exception {
        for (String v : videoids) post("my/collect.do", "userid", login.getUserid(), "token", login.getToken(), "videoid", v);
    }

    @Test
    public void theDayPlansButtonCollectsAndUncollectsTheVideoShown() throws Exception {
        login = savedLogin();
        post("fitness/addcourse.do", "userid", login.getUserid(), "token", login.getToken(), "courseid", "502");
        ProgressActivity2 plan = start(ProgressActivity2.class, new Intent().putExtra("courseid", "502").putExtra("coursename", "x"));
        final ImageView button = (ImageView) plan.findViewById(R.id.player_videocollectimg);
        waitFor("periodinfo.do", () -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.player_uncollect);
        button.performClick();
        waitFor("collected", () -> button.isEnabled() && shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.player_collect);
        assertEquals("5021-1", collected().get(0).get("videoid").asText());
        button.performClick();
        waitFor("uncollected", () -> button.isEnabled() && shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.player_uncollect);
        assertEquals(0, collected().size());
    }

    @Test
    public void collectedListLoadsMoreRefreshesAndATapPlays() throws Exception {
        login = savedLogin();
        post("user/sign.do", "userid", login.getUserid(), "token", login.getToken());
        collect("5011-1", "5011-2", "5021-1", "5021-2", "5021-3", "5022-1", "5022-2", "5022-3", "5023-1", "5023-2", "5023-3");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.meftagment_collect).performClick();
        final CollectActivity page = next(main, CollectActivity.class);
        final ListView list = (ListView) page.findViewById(R.id.courselist);
        waitFor("first page", () -> list.getAdapter().getCount() == 12); // header, 10 rows, footer

        list.findViewById(R.id.mflistview_footer_rv_frame).performClick();
        waitFor("second page", () -> list.getAdapter().getCount() == 13);
        list.performItemClick(null, 12, 0); // the footer: not a row
        assertNull(shadowOf(page).getNextStartedActivity());

        collect("q101");
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 520, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 520, 0));
        waitFor("refreshed", () -> list.getAdapter().getCount() == 12 && Views.text(list, "7分钟腹肌燃烧") != null);

        list.performItemClick(null, 1, 0);
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("q101", play.getStringExtra("videoId"));
        assertTrue(play.getIntExtra("type", 0) == 1);
    }
}
