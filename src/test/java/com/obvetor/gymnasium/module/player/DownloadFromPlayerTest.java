/*
 * Downloads the playing video from PlayerActivity through DownloadService. A tap on the download
 * button shows a question dialog, and confirming it starts the service. Robolectric only records
 * that start, so runService creates the service and delivers the recorded intent. Completion is
 * read from FinishedDAO, and the file is compared byte for byte with what the stub server serves.
 */
package com.obvetor.gymnasium.module.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.helper.util.MD5;
import com.obvetor.gymnasium.module.download.db.FinishedDAO;
import com.obvetor.gymnasium.module.download.service.DownloadService;
import com.obvetor.gymnasium.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Downloading the playing video from the player through DownloadService. */
public class DownloadFromPlayerTest extends AppTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        savedLogin();
        PlayTest.network(ConnectivityManager.TYPE_WIFI);
        // Downloads need mounted storage; one test unmounts it later.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Opens the player for a video and waits until video.do has filled the description, which the
     * download button relies on.
     */
    PlayerActivity player(String videoid) throws Exception {
        Intent open = new Intent(app, PlayerActivity.class)
                .putExtra("videoId", videoid).putExtra("videoName", "v").putExtra("type", 1);
        PlayerActivity player = start(PlayerActivity.class, open);
        final TextView dec = (TextView) player.findViewById(R.id.progress_coursedec);
        waitFor("video.do", () -> dec.getText().length() > 0);
        return player;
    }

    /** Taps download and answers the question; its text. */
    static String download(PlayerActivity player) {
        player.findViewById(R.id.player_videodownloaderimg).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        String hint = ((TextView) ask.findViewById(R.id.hintmsg)).getText().toString();
        ask.findViewById(R.id.btn_ok).performClick();
        return hint;
    }

    /** Runs the service with what the player started. */
    void runService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) delivers the intent with no flags and start id 1, the step
        // Robolectric does not take by itself.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void playerDownloadLandsTheServedBytesAndAsksBeforeDownloadingAgain() throws Exception {
        PlayerActivity player = player("q202");
        String url = server.url() + "/resources/video/q202.mp4";
        // The file name is the MD5 of the video URL, with no extension.
        final File file = new File(DownloadService.DOWNLOAD_PATH + MD5.getMD5(url));
        final FinishedDAO dao = FinishedDAO.getInstance(app);

        assertEquals("是否下载该视频？", download(player));
        runService();
        waitFor("download", () -> dao.isFinish(url));
        assertArrayEquals(StubServer.videoBytes("q202"), Files.readAllBytes(file.toPath()));

        // A second request for a finished video asks about downloading again.
        assertEquals("该视频已经下载，是否重新下载？", download(player));
        // Confirming removes the old file and its FinishedDAO record before the service runs
        // again.
        assertFalse(file.exists() || dao.isExists(url));
        runService();
        waitFor("download again", () -> dao.isFinish(url));
        assertArrayEquals(StubServer.videoBytes("q202"), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void mobileNetworkNoNetworkNoVideoAndNoCardGiveTheirAnswers() throws Exception {
        PlayerActivity player = player("q102");
        PlayTest.network(ConnectivityManager.TYPE_MOBILE);
        assertEquals("当前为移动网络，是否继续下载？", download(player));
        // -1 means no network: the tap then shows a toast instead of a dialog.
        PlayTest.network(-1);
        player.findViewById(R.id.player_videodownloaderimg).performClick();
        assertEquals("无可用网络", ShadowToast.getTextOfLatestToast());

        PlayTest.network(ConnectivityManager.TYPE_WIFI);
        // This intent has a videourl extra but no type, and video.do rejects the id.
        PlayerActivity unknown = start(PlayerActivity.class, new Intent(app, PlayerActivity.class).putExtra("videoId", "nope")
                .putExtra("videourl", server.url() + "/resources/video/nope.mp4"));
        waitFor("video.do error", () -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        unknown.findViewById(R.id.player_videodownloaderimg).performClick();
        assertEquals("该视频错误,不能下载", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // The service picks up the intent confirmed on the mobile network above, but storage is
        // now removed. It shows a toast and writes no q102 file.
        runService();
        assertEquals("请检查是否安装了SD卡", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(DownloadService.DOWNLOAD_PATH + MD5.getMD5(server.url() + "/resources/video/q102.mp4")).exists());
    }
}
