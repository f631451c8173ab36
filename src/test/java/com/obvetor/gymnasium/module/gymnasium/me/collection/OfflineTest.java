/*
 * Robolectric tests of the offline list inside CollectActivity. download() writes what a finished
 * download leaves behind: a finished FinishedDAO row and, if asked, an empty file named by the MD5
 * of the URL. Only rows whose file exists are listed. A tap opens PlayerActivity, which plays the
 * local file through a ShadowMediaPlayer given media info for that path. Swipe-delete removes the
 * row, its file and its DAO entry, and leaves the other file in place.
 */
package com.obvetor.gymnasium.module.gymnasium.me.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RadioButton;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.helper.util.MD5;
import com.obvetor.gymnasium.module.download.bean.FileInfo;
import com.obvetor.gymnasium.module.download.db.FinishedDAO;
import com.obvetor.gymnasium.module.download.service.DownloadService;
import com.obvetor.gymnasium.module.gymnasium.me.MeTest;
import com.obvetor.gymnasium.module.player.PlayerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The offline list of finished downloads; a tap plays the local file, swipe-delete drops row and file. */
public class OfflineTest extends MeTest {

    /** A finished download as DownloadService leaves it: its row in FinishedDAO and, if asked, its file. */
    private static String download(String videoid, String name, boolean file) throws Exception {
        // The helper returns the path the file would have, even when no file is written.
        FileInfo info = new FileInfo();
        info.setId(videoid);
        info.setFilename(name);
        info.setUrl(server.url() + "/resources/video/" + videoid + ".mp4");
        info.setVideotype(1);
        FinishedDAO dao = FinishedDAO.getInstance(RuntimeEnvironment.getApplication());
        dao.insertInfo(info);
        // The row is marked finished, as the offline list lists only finished downloads.
        dao.finishedInfo(info.getUrl(), true);
        // The path joins DOWNLOAD_PATH and the MD5 of the URL without a separator, so
        // DOWNLOAD_PATH must end with one for this to match the service's file.
        String path = DownloadService.DOWNLOAD_PATH + MD5.getMD5(info.getUrl());
        if (file) {
            new File(DownloadService.DOWNLOAD_PATH).mkdirs();
            // An empty file is enough; only its existence is checked.
            new FileOutputStream(path).close();
        }
        return path;
    }

    @Test
    public void finishedDownloadsAreListedPlayedLocallyAndSwipedAway() throws Exception {
        user(false);
        String first = download("q101", "7分钟腹肌燃烧", true);
        // q102 has a row but no file, which is why the list shows 2 of the 3 downloads.
        download("q102", "平板支撑进阶挑战", false);
        String third = download("q201", "弹力翘臀十分钟", true);
        CollectActivity page = start(CollectActivity.class, new Intent());
        ((RadioButton) page.findViewById(R.id.collect_offline)).setChecked(true);
        // Idling the main looper lets the offline fragment replace the collected one before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment offline = page.getSupportFragmentManager().findFragmentById(R.id.collect_fragment);
        ListView list = (ListView) offline.getView().findViewById(R.id.courselist);
        assertEquals(2, list.getAdapter().getCount());

        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The shadow player can only prepare a source it has media info for, here 2000 ms long, so
        // the local path is registered before the tap.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(2000, 10));
        list.performItemClick(null, 0, 0);
        final PlayerActivity player = next(page, PlayerActivity.class);
        // A non-empty description marks that video.do's answer has filled the player page.
        waitFor("video.do", () -> text(player.findViewById(R.id.progress_coursedec)).length() > 0);
        player.findViewById(R.id.player_videoplayerimg).performClick();
        // Advancing the clock 500 ms lets the player prepare and start.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        // The source is the local file path, not the server URL.
        assertEquals(DataSource.toDataSource(first), players.get(0).getDataSource());
        assertTrue(players.get(0).isReallyPlaying());

        // Row 1 is q201, since the file-less q102 is not listed.
        swipeDelete(list, 1);
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(new File(third).exists());
        // The DAO entry is looked up by the video's URL, the key download() stored it under.
        assertFalse(FinishedDAO.getInstance(page).isExists(server.url() + "/resources/video/q201.mp4"));
        assertTrue(new File(first).exists());
    }
}
