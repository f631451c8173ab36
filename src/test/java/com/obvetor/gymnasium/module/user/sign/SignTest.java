/*
 * SignActivity shows a grid with one cell per day of the current month, filled by signs.do.
 * Tapping today's cell sends sign.do and shows a dialog whose OK leads to MainActivity only on
 * success. A day already checked in shows a refusal and the screen stays, and an expired token
 * sends the user back to GuideActivity. SplashActivity2 opens SignActivity after 3 s unless backed
 * out, and each target button opens MainActivity.
 */
package com.obvetor.gymnasium.module.user.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.bean.LoginInfo;
import com.obvetor.gymnasium.module.gymnasium.MainActivity;
import com.obvetor.gymnasium.module.user.GuideActivity;
import com.obvetor.gymnasium.module.user.SplashActivity2;
import com.obvetor.gymnasium.module.user.TargetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

/** The month's check-in grid, checking in today, and the screens around it. */
public class SignTest extends AppTest {

    /**
     * Consumes the next started intent and compares class names, with null for no start, so a
     * failure shows the expected class against what actually opened.
     */
    private static void assertStarted(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /** Today's cell of the grid, once signs.do has filled it. */
    private static TextView todayCell(SignActivity sign) throws Exception {
        final GridView grid = (GridView) sign.findViewById(R.id.sign_signtable);
        final LocalDate today = LocalDate.now();
        // The count equals the month's length only once signs.do has filled the grid; for example,
        // a non-leap February waits for 28.
        waitFor("signs.do", () -> grid.getAdapter().getCount() == today.lengthOfMonth());
        // Idles so the grid lays out its child views before one is taken.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts from the first visible cell, so day d is child d - 1 - first visible;
        // with first visible 0, day 15 is child 14. Its text must be the day padded to two digits,
        // such as "05".
        TextView todayCell = (TextView) grid.getChildAt(today.getDayOfMonth() - 1 - grid.getFirstVisiblePosition())
                .findViewById(R.id.sign_date);
        assertEquals(String.format("%02d", today.getDayOfMonth()), todayCell.getText().toString());
        return todayCell;
    }

    @Test
    public void checksInTodayAndGoesOnToMain() throws Exception {
        LoginInfo login = savedLogin();
        final SignActivity sign = start(SignActivity.class, null);
        todayCell(sign).performClick();
        // The dialog only appears after sign.do answers, so the wait checks that it is showing,
        // not just that it exists.
        waitFor("sign.do", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("签到成功，FUN值+5", ((TextView) dialog.findViewById(R.id.hintmsg)).getText().toString());
        // today.do confirms the server recorded the check-in, and no screen may open before OK is
        // pressed.
        assertTrue(post("user/today.do", "userid", login.getUserid(), "token", login.getToken())
                .get("entity").get("issign").asBoolean());
        assertNull(shadowOf(sign).getNextStartedActivity());
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(sign, MainActivity.class);
    }

    @Test
    public void aRefusedCheckInStaysOnTheGrid() throws Exception {
        LoginInfo login = savedLogin();
        // Checks in directly first, so the app's sign.do is refused with "今天已经签到过了".
        post("user/sign.do", "userid", login.getUserid(), "token", login.getToken(), "date", LocalDate.now().toString());
        final SignActivity sign = start(SignActivity.class, null);
        todayCell(sign).performClick();
        waitFor("sign.do", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("今天已经签到过了", ((TextView) dialog.findViewById(R.id.hintmsg)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(sign).getNextStartedActivity());
    }

    @Test
    public void expiredLoginGoesBackToTheGuide() throws Exception {
        // The saved login's token is replaced before the screen starts, so signs.do goes out with
        // a token the server rejects.
        savedLogin().setToken("expired");
        final SignActivity sign = start(SignActivity.class, null);
        waitFor("signs.do", () -> shadowOf(sign).peekNextStartedActivity() != null);
        assertStarted(sign, GuideActivity.class);
    }

    @Test
    public void splashOpensCheckInAfterThreeSecondsAndTargetsOpenMain() throws Exception {
        savedLogin();
        SplashActivity2 splash = start(SplashActivity2.class, null);
        // At 2.9 s nothing has started; 200 ms more passes the 3 s mark, SignActivity starts and
        // the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        next(splash, SignActivity.class);
        assertTrue(splash.isFinishing());

        TargetActivity target = start(TargetActivity.class, null);
        // assertStarted consumes each intent, so every tap is checked on its own and each of the
        // three must open MainActivity.
        for (int id : new int[] {R.id.target_loseweight, R.id.target_handsome, R.id.target_shaping}) {
            target.findViewById(id).performClick();
            assertStarted(target, MainActivity.class);
        }
    }

    @Test
    public void backDuringTheSplashOpensNothing() throws Exception {
        savedLogin();
        ActivityController<SplashActivity2> splash = Robolectric.buildActivity(SplashActivity2.class, null).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // 3 s covers the splash's delay; after back and destroy, nothing may start.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
