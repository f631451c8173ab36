/*
 * Checks the LikeFun tab of MainActivity with a saved login: after the tab is clicked, the web
 * view's last URL must carry the user's id and token. The fragment is registered as the page's
 * JavaScript interface under "obvetor", so the test calls its methods directly, as the page would,
 * and checks the share it records and the activity it starts.
 */
package com.obvetor.gymnasium.module.gymnasium.LikeFun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.bean.LoginInfo;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.obvetor.gymnasium.module.gymnasium.me.PersionActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** The LikeFun page with my login, and its JS bridge to sharing and my profile. */
public class LikeFunTest extends AppTest {

    private static WebView likeFun(MainActivity main) {
        main.findViewById(R.id.main_likefun).performClick();
        // Idling runs the tab's fragment transaction, so the web view exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return (WebView) main.findViewById(R.id.likefun_webview);
    }

    @Test
    public void pageLoadsWithMyLoginAndTheBridgeSharesAndOpensMyProfile() throws Exception {
        LoginInfo me = savedLogin();
        MainActivity main = start(MainActivity.class, new Intent());
        ShadowWebView web = shadowOf(likeFun(main));
        assertEquals(server.url() + "/resources/html/like/select.html?userid=" + me.getUserid() + "&token=" + me.getToken(),
                web.getLastLoadedUrl());

        LikeFunFragment bridge = (LikeFunFragment) web.getJavascriptInterface("obvetor");
        // Shares recorded earlier are cleared so that the count covers callapp alone.
        ShareAction.clearShared();
        bridge.callapp();
        assertEquals(1, ShareAction.getShared().size());
        ShareAction shared = ShareAction.getShared().get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals(server.url() + "/resources/html/invite.html", shared.getTargetUrl());

        // Earlier started intents are drained, so the next intent read is the one pushpersoninfovc
        // sends.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the Me tab started (today's check-in)
        }
        bridge.pushpersoninfovc();
        assertEquals(PersionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
