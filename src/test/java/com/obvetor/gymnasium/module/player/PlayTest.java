/*
 * Opens PlayerActivity from the Gym tab, a cycle video list, the collection list and a direct
 * intent, then plays through Robolectric's shadow media players. Every shadow player created is
 * appended to players, so a test can check which data source played and how many players were
 * made. Each media info is registered for the exact URL or local path the player should use. The
 * fake clock is advanced with idle to reach preparation, completion or a scheduled error. FUN
 * values and collections are read back from the stub server.
 */
package com.obvetor.gymnasium.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.bean.LoginInfo;
import com.obvetor.gymnasium.common.bean.PeriodsBean;
import com.obvetor.gymnasium.common.helper.util.MD5;
import com.obvetor.gymnasium.module.download.bean.FileInfo;
import com.obvetor.gymnasium.module.download.db.FinishedDAO;
import com.obvetor.gymnasium.module.download.service.DownloadService;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.obvetor.gymnasium.module.gymnasium.gym.cycle.CycleVideoListActivity;
import com.obvetor.gymnasium.module.gymnasium.me.collection.CollectActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A video opened from its lists plays in the player, from the server or a finished download. */
public class PlayTest extends AppTest {
    /** The players the VideoView made, newest last. */
    static final List<ShadowMediaPlayer> players = new ArrayList<>();
    LoginInfo login;

    @Before
    public void setUp() throws Exception {
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        login = savedLogin();
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** Makes the given network type the active one; -1 for none. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static String url(String videoid) {
        return server.url() + "/resources/video/" + videoid + ".mp4";
    }

    /**
     * The media info lasts ms with a 10 ms preparation delay. It is returned so a test can
     * schedule an error on it.
     */
    static ShadowMediaPlayer.MediaInfo playable(String path, int ms) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(ms, 10);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        return info;
    }

    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** The player the starter started, once video.do has filled it. */
    static PlayerActivity player(android.app.Activity from) throws Exception {
        final PlayerActivity player = next(from, PlayerActivity.class);
        final TextView dec = (TextView) player.findViewById(R.id.progress_coursedec);
        waitFor("video.do", () -> dec.getText().length() > 0);
        return player;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    int nowfun() throws Exception {
        // Reads the user's current FUN value from my/info.do's entity.
        return post("my/info.do", "userid", login.getUserid(), "token", login.getToken()).get("entity").get("nowfun").asInt();
    }

    @Test
    public void quickCourseFromTheGymTabPlaysCollectsFinishesAndShares() throws Exception {
        playable(url("q101"), 3000);
        ShareAction.clearShared();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.main_gym)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) main.findViewById(R.id.gymfragment_classlist);
        // More than eight rows means the header, the three period courses and the quick courses
        // have loaded.
        waitFor("courses", () -> list.getAdapter().getCount() > 8);
        list.performItemClick(null, 4, 0); // after the header and the three period courses: q101
        final PlayerActivity player = player(main);
        assertEquals("7分钟腹肌燃烧", text(player, R.id.player_coursetext));

        player.findViewById(R.id.player_videocollectimg).performClick();
        // The test treats the button being enabled again as the sign that collect.do has answered.
        waitFor("collect.do", () -> player.findViewById(R.id.player_videocollectimg).isEnabled());
        assertEquals("q101", post("my/allcollect.do", "userid", login.getUserid(), "token", login.getToken())
                .get("rows").get(0).get("videoid").asText());

        player.findViewById(R.id.player_videoplayerimg).performClick();
        // Playback starts after the 10 ms preparation, so after 1000 ms the first player is
        // playing from the server URL.
        idle(1000);
        assertEquals(DataSource.toDataSource(url("q101")), players.get(0).getDataSource());
        assertTrue(players.get(0).isReallyPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.player_cover).getVisibility());
        // With 1000 ms already gone, 2500 ms more passes the 3000 ms end and triggers completion.
        idle(2500);
        // Finishing is expected to award FUN through quickfun.do, bringing nowfun to 10.
        waitFor("quickfun.do", () -> nowfun() == 10);
        Dialog finish = ShadowDialog.getLatestDialog();
        assertTrue(finish.isShowing());
        finish.findViewById(R.id.btn_ok).performClick();
        assertFalse(finish.isShowing());
        assertEquals(1, ShareAction.getShared().size());
        // OK on the finish dialog shares a quick-course URL marked states=end.
        assertEquals(server.url() + "/resources/html/share.html?userid=" + login.getUserid() + "&shareid=q101&type=quick&states=end",
                ShareAction.getShared().get(0).getTargetUrl());
    }

    @Test
    public void periodVideoFromTheCycleListPlaysItsFinishedDownloadWithoutTheFinishDialog() throws Exception {
        // An empty file stands at the download path, and FinishedDAO records its URL as finished.
        // The media info is keyed by the local path, so playing the server URL would find none.
        String local = DownloadService.DOWNLOAD_PATH + MD5.getMD5(url("5011-2"));
        new File(DownloadService.DOWNLOAD_PATH).mkdirs();
        new FileOutputStream(local).close();
        FileInfo done = new FileInfo();
        done.setUrl(url("5011-2"));
        FinishedDAO dao = FinishedDAO.getInstance(RuntimeEnvironment.getApplication());
        dao.insertInfo(done);
        dao.finishedInfo(done.getUrl(), true);
        playable(local, 2000);

        PeriodsBean.Periods period = new PeriodsBean.Periods();
        period.setPeriodid("5011");
        period.setName("第1天");
        period.setTitle("唤醒身体");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CycleVideoListActivity.class)
                .putExtra("period", period).putExtra("courseName", "7天燃脂入门");
        CycleVideoListActivity cycle = start(CycleVideoListActivity.class, open);
        final ListView list = (ListView) cycle.findViewById(R.id.cycle_coursevideolist);
        waitFor("videos.do", () -> list.getAdapter().getCount() == 3);
        // Position 1 is expected to open 5011-2 ("徒手深蹲").
        list.performItemClick(null, 1, 0);
        PlayerActivity player = player(cycle);
        assertEquals("唤醒身体", text(player, R.id.player_coursetext));
        assertEquals("徒手深蹲", text(player, R.id.player_videoname));

        // Shown dialogs are counted before playing, so the later equality shows no finish dialog
        // appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        player.findViewById(R.id.player_videoplayerimg).performClick();
        idle(500);
        assertEquals(DataSource.toDataSource(local), players.get(0).getDataSource());
        assertTrue(players.get(0).isReallyPlaying());
        idle(2000);
        // A period video still earns FUN even without the dialog.
        waitFor("quickfun.do", () -> nowfun() == 10);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void collectedVideoAsksOnMobileStreamsPastAnUnfinishedFileAndUncollects() throws Exception {
        post("my/collect.do", "userid", login.getUserid(), "token", login.getToken(), "videoid", "q301");
        // The empty local file is never recorded in FinishedDAO, so the player is expected to
        // stream from the server URL instead.
        String local = DownloadService.DOWNLOAD_PATH + MD5.getMD5(url("q301"));
        new File(DownloadService.DOWNLOAD_PATH).mkdirs();
        new FileOutputStream(local).close();
        playable(url("q301"), 2000);
        network(ConnectivityManager.TYPE_MOBILE);

        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) collect.findViewById(R.id.courselist);
        waitFor("allcollect.do", () -> list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 0);
        final PlayerActivity player = player(collect);
        assertEquals("告别拜拜肉", text(player, R.id.player_coursetext));

        player.findViewById(R.id.player_videoplayerimg).performClick();
        // On a mobile network no player exists until the question is answered.
        assertTrue(players.isEmpty());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(500);
        assertEquals(DataSource.toDataSource(url("q301")), players.get(0).getDataSource());
        assertTrue(players.get(0).isReallyPlaying());

        // Tapping collect on a collected video removes it, leaving allcollect.do empty.
        player.findViewById(R.id.player_videocollectimg).performClick();
        waitFor("collect.do", () -> player.findViewById(R.id.player_videocollectimg).isEnabled());
        assertEquals(0, post("my/allcollect.do", "userid", login.getUserid(), "token", login.getToken())
                .get("rows").size());
    }

    @Test
    public void noNetworkUnknownVideoAndPlaybackErrorLeaveThePlayToBeTriedAgain() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("videoId", "nope").putExtra("videoName", "x").putExtra("type", 1);
        PlayerActivity unknown = start(PlayerActivity.class, open);
        waitFor("video.do error", () -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));

        // The error fires 500 ms into playback, with what = 1 and extra = 0.
        playable(url("q102"), 3000).scheduleErrorAtOffset(500, 1, 0);
        PlayerActivity player = start(PlayerActivity.class, open.putExtra("videoId", "q102"));
        final TextView dec = (TextView) player.findViewById(R.id.progress_coursedec);
        waitFor("video.do", () -> dec.getText().length() > 0);
        network(-1);
        player.findViewById(R.id.player_videoplayerimg).performClick();
        // Without a network the tap shows a toast and creates no player.
        assertEquals("没有可用网络", ShadowToast.getTextOfLatestToast());
        assertTrue(players.isEmpty());

        network(ConnectivityManager.TYPE_WIFI);
        player.findViewById(R.id.player_videoplayerimg).performClick();
        idle(1000);
        assertEquals("视频出错", ShadowToast.getTextOfLatestToast());
        // After the error the play button shows again, so the play can be retried.
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_videoplayerimg).getVisibility());
        player.findViewById(R.id.player_videoplayerimg).performClick();
        // 200 ms stays short of the 500 ms error offset registered on this same media info, so the
        // new player is checked while it is still playing.
        idle(200);
        assertEquals(2, players.size());
        assertTrue(players.get(1).isReallyPlaying());
    }
}
