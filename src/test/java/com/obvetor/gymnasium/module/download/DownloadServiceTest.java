/*
 * Runs DownloadService inside Robolectric against the stub server. startIntent builds the
 * ACTION_START intent for one video, and download starts the service and polls until the
 * finished-download table reports that URL done. The first test checks a fresh download's bytes,
 * its single finish broadcast and its cleared thread rows. resume seeds thread rows, a partial
 * file and a finished-table entry as a stopped run would leave them, then downloads again. The
 * last test feeds the service a null intent and a stop for a download it never started.
 */
package com.obvetor.gymnasium.module.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.common.helper.util.MD5;
import com.obvetor.gymnasium.module.download.bean.FileInfo;
import com.obvetor.gymnasium.module.download.bean.ThreadInfo;
import com.obvetor.gymnasium.module.download.db.FinishedDAO;
import com.obvetor.gymnasium.module.download.db.ThreadDAOImpl;
import com.obvetor.gymnasium.module.download.service.DownloadService;
import com.obvetor.gymnasium.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** DownloadService fetches a video in ranged threads to DOWNLOAD_PATH/MD5(url) and records it. */
public class DownloadServiceTest extends AppTest {

    private Intent startIntent(String videoid) {
        FileInfo info = new FileInfo();
        info.setId(videoid);
        info.setFilename("video " + videoid);
        // download and resume build this same URL string, because it names the target file through
        // MD5 and keys the database rows.
        info.setUrl(server.url() + "/resources/video/" + videoid + ".mp4");
        ArrayList<FileInfo> list = new ArrayList<FileInfo>();
        list.add(info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
        intent.setAction(DownloadService.ACTION_START);
        // The list goes in as an ArrayList so it travels as a Serializable extra.
        intent.putExtra("filelist", list);
        return intent;
    }

    private void download(String videoid) throws Exception {
        // External storage is reported mounted so that the service has a place to write the file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final String url = server.url() + "/resources/video/" + videoid + ".mp4";
        Robolectric.buildService(DownloadService.class, startIntent(videoid)).create().startCommand(0, 1);
        final FinishedDAO finished = FinishedDAO.getInstance(RuntimeEnvironment.getApplication());
        // waitFor also idles the main looper, so work the service posts to the main thread runs
        // while the test polls.
        waitFor("the download", () -> finished.isFinish(url));
    }

    @Test
    public void videoLandsWithTheServedBytesAndIsRecorded() throws Exception {
        download("q101");
        String url = server.url() + "/resources/video/q101.mp4";
        File file = new File(DownloadService.DOWNLOAD_PATH, MD5.getMD5(url));
        assertArrayEquals(StubServer.videoBytes("q101"), Files.readAllBytes(file.toPath()));

        Application app = RuntimeEnvironment.getApplication();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent finish = null;
        // A second ACTION_FINISH fails the null check, and with none at all finish stays null and
        // the getUrl call below throws, so exactly one broadcast must be sent.
        for (Intent intent : broadcasts) {
            if (DownloadService.ACTION_FINISH.equals(intent.getAction())) {
                assertEquals(null, finish);
                finish = intent;
            }
        }
        assertEquals(url, ((FileInfo) finish.getSerializableExtra("fileInfo")).getUrl());
        // A completed download leaves no thread rows behind for its URL.
        assertTrue(ThreadDAOImpl.getInstance(app).getThreads(url).isEmpty());
    }

    /** A first run stopped with the given bytes of each range saved; resumed, the file ends whole. */
    private void resume(String videoid, int... saved) throws Exception {
        String url = server.url() + "/resources/video/" + videoid + ".mp4";
        byte[] served = StubServer.videoBytes(videoid);
        // The file is split into three ranges; for 3000 bytes, third is 1000 and the ends are 999,
        // 1999 and 3000.
        int third = served.length / 3;
        int[] ends = {third - 1, 2 * third - 1, served.length};
        File file = new File(DownloadService.DOWNLOAD_PATH, MD5.getMD5(url));
        file.getParentFile().mkdirs();
        byte[] partial = new byte[served.length];
        ThreadDAOImpl threads = ThreadDAOImpl.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            // Only the first saved[i] bytes of each range are copied, so the rest of the range
            // stays zero and the resumed run must fill it with the served bytes.
            System.arraycopy(served, i * third, partial, i * third, saved[i]);
            // Range i gets a thread row with id i, and updateThread then records saved[i] for it.
            threads.insertThread(new ThreadInfo(i, url, i * third, ends[i], 0));
            threads.updateThread(url, saved[i], i);
        }
        Files.write(file.toPath(), partial);
        FileInfo info = (FileInfo) ((ArrayList<?>) startIntent(videoid).getSerializableExtra("filelist")).get(0);
        // The file is also entered in FinishedDAO, as the stopped run would have left it.
        FinishedDAO.getInstance(RuntimeEnvironment.getApplication()).insertInfo(info);

        download(videoid);
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void savedThreadRowsResumeWhereTheyStopped() throws Exception {
        // Each of the three ranges has 100 bytes saved.
        resume("q102", 100, 100, 100);
    }

    @Test
    public void rangesThatWereCompleteBeforeTheStopFinishOnResume() throws Exception {
        int third = StubServer.VIDEO_SIZE / 3;
        // For a size of 3000, the saved counts are 1000, 100 and 1000, so the first and last
        // ranges are already whole and must still complete on resume.
        resume("q101", third, 100, StubServer.VIDEO_SIZE - 2 * third);
    }

    @Test
    public void aRestartWithNoIntentAndAStopBeforeTheStartAreIgnored() throws Exception {
        // No assertions follow; the test passes as long as neither call throws.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        service.onStartCommand(null, 0, 1);
        Intent stop = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .setAction(DownloadService.ACTION_STOP)
                .putExtra("fileInfo", (FileInfo) ((ArrayList<?>) startIntent("q101").getSerializableExtra("filelist")).get(0));
        service.onStartCommand(stop, 0, 2);
    }
}
