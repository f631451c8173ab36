/*
 * Robolectric tests of one period's video list, reached through firstDay() by tapping period 0 of
 * course 501. A plain row tap starts PlayerActivity with course, period and video extras. Pressing
 * the top-right button enters selecting mode, where row taps toggle selection instead, and later
 * presses of that button open a popup menu with download and a select-all entry whose label
 * follows the selection. The download test runs the captured DownloadService intent and waits
 * until each file, named by the MD5 of its URL, matches the stub server's bytes.
 */
package com.obvetor.gymnasium.module.gymnasium.gym.cycle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.helper.util.MD5;
import com.obvetor.gymnasium.module.download.bean.FileInfo;
import com.obvetor.gymnasium.module.download.service.DownloadService;
import com.obvetor.gymnasium.module.player.PlayerActivity;
import com.obvetor.gymnasium.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** A period's videos, a tap to the player, and selecting videos to download. */
public class CycleVideoTest extends AppTest {

    /** Opens course 501's first period from its periods page and waits for its videos. */
    private static CycleVideoListActivity firstDay() throws Exception {
        savedLogin();
        // The name given here is what the player intent later carries as courseName.
        CycleCourseListActivity cycle = CycleCourseTest.periods(CycleCourseTest.course("501", "7天燃脂入门"));
        ListView periods = (ListView) cycle.findViewById(R.id.cycle_listview);
        periods.performItemClick(periods.getAdapter().getView(0, null, periods), 0, 0);
        final CycleVideoListActivity videos = next(cycle, CycleVideoListActivity.class);
        waitFor("videos", () -> !videos.isProgressDialogShowing());
        return videos;
    }

    private static ListView list(CycleVideoListActivity videos) {
        return (ListView) videos.findViewById(R.id.cycle_coursevideolist);
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** The select menu's entry at this row (row 0 is its top line), tapped; returns its label. */
    private static String menu(CycleVideoListActivity videos, int row, boolean tap) {
        // Called after selecting has begun, each press opens the popup again, so the label is
        // always read from the latest window.
        videos.findViewById(R.id.rightbtn_image).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gym_videomenu_list);
        // Row 0 is the menu's top line, so the tests use row 1 for 下载 and row 2 for the select-all
        // entry.
        View item = menu.getAdapter().getView(row, null, menu);
        String label = ((TextView) item.findViewById(R.id.gym_videolist_menuitem_text)).getText().toString();
        // With tap false the label is only read, which is how the tests watch select-all's label
        // change.
        if (tap) {
            menu.performItemClick(item, row, 0);
        }
        return label;
    }

    @Test
    public void aPeriodsVideosListAndATapOpensThePlayer() throws Exception {
        CycleVideoListActivity videos = firstDay();
        assertEquals("第1天", ((TextView) videos.findViewById(R.id.cycle_day)).getText().toString());
        assertEquals("唤醒身体", ((TextView) videos.findViewById(R.id.cycle_coursename)).getText().toString());
        ListView list = list(videos);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("开合跳", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.cyclevideo_name)).getText().toString());

        // Row 1 is the second video, so its id ends in -2.
        tap(list, 1);
        Intent player = shadowOf(videos).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("7天燃脂入门", player.getStringExtra("courseName"));
        assertEquals("唤醒身体", player.getStringExtra("periodName"));
        assertEquals("徒手深蹲", player.getStringExtra("videoName"));
        assertEquals("5011-2", player.getStringExtra("videoId"));
        assertTrue(player.getStringExtra("videothumb").startsWith(server.url()));
        // This page sends type 2, unlike the 1 that the collected list sends in CollectTest.
        assertEquals(2, player.getIntExtra("type", 0));
    }

    @Test
    public void selectedVideosDownloadToTheirFiles() throws Exception {
        CycleVideoListActivity videos = firstDay();
        assertTrue("the menu button shows", videos.findViewById(R.id.rightbtn_image).isShown());
        videos.findViewById(R.id.rightbtn_image).performClick();
        ListView list = list(videos);
        // In selecting mode, taps on rows 0 and 2 mark them instead of playing, so the file list
        // holds the first and third videos in row order.
        tap(list, 0);
        tap(list, 2);
        assertEquals("下载", menu(videos, 1, true));

        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<FileInfo> files = (List<FileInfo>) start.getSerializableExtra("filelist");
        assertEquals(2, files.size());
        assertEquals("5011-1", files.get(0).getId());
        assertEquals("5011-3", files.get(1).getId());
        assertEquals("7天燃脂入门 唤醒身体", files.get(1).getCoursename() + " " + files.get(1).getPeriodname());

        // Robolectric only records a started service without running it, so the service is built
        // and started by hand with the captured intent after storage is marked mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        for (FileInfo f : files) {
            final File file = new File(DownloadService.DOWNLOAD_PATH, MD5.getMD5(f.getUrl()));
            // Comparing both the length and the full bytes keeps a partly written file from
            // passing.
            waitFor(f.getId() + " downloaded", () -> file.length() == StubServer.VIDEO_SIZE
                    && java.util.Arrays.equals(StubServer.videoBytes(f.getId()), Files.readAllBytes(file.toPath())));
        }
    }

    @Test
    public void selectAllTogglesWithTheSelectionAndBackLeavesSelectingFirst() throws Exception {
        CycleVideoListActivity videos = firstDay();
        videos.findViewById(R.id.rightbtn_image).performClick();
        // Selecting all swaps this label to 取消全选. Unselecting one row brings back 全部选择, and
        // reselecting it restores the cancel label, so the label tracks whether every row is
        // selected.
        assertEquals("全部选择", menu(videos, 2, true));
        assertEquals("取消全选", menu(videos, 2, false));
        tap(list(videos), 1);
        assertEquals("全部选择", menu(videos, 2, false));
        tap(list(videos), 1);
        assertEquals("取消全选", menu(videos, 2, true));
        assertEquals("全部选择", menu(videos, 2, false));

        // Back while selecting only ends selection mode: the activity stays open, and the next row
        // tap plays again.
        videos.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue("back leaves selecting", !videos.isFinishing());
        tap(list(videos), 0);
        assertEquals(PlayerActivity.class.getName(), shadowOf(videos).getNextStartedActivity().getComponent().getClassName());
    }
}
