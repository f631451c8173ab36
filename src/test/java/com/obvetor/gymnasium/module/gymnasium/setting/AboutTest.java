/*
 * Opens AboutActivity from PersionActivity's about row once aboutinfo.do has ended. It then
 * follows each of its rows: terms, FUN description, QR codes and FAQ. The QR test checks that a
 * long press saves the image only when external storage is mounted. The FAQ test checks that a
 * question row opens its answer page.
 */
package com.obvetor.gymnasium.module.gymnasium.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.helper.util.MD5;
import com.obvetor.gymnasium.module.gymnasium.me.PersionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The About page from aboutinfo.do, its pages, QR codes and number; the FAQ. */
public class AboutTest extends AppTest {

    /**
     * A saved login is set up before PersionActivity starts. Callers can then read aboutinfo.do's
     * fields as soon as this returns, because it waits for the progress dialog to close.
     */
    private static AboutActivity about() throws Exception {
        savedLogin();
        PersionActivity persion = start(PersionActivity.class, new Intent());
        persion.findViewById(R.id.persion_about).performClick();
        final AboutActivity about = next(persion, AboutActivity.class);
        waitFor("about info", () -> !about.isProgressDialogShowing());
        return about;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutInfoFillsTermsFeaturesQrCodesAndTheNumber() throws Exception {
        AboutActivity about = about();
        assertEquals("400-820-1234", text(about, R.id.phonenum));
        about.findViewById(R.id.phonenum).performClick();
        // The number opens the dialer with ACTION_DIAL and a tel: URI; it does not place a call.
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-820-1234", call.getDataString());

        about.findViewById(R.id.aboutlayout1).performClick();
        TermActivity term = next(about, TermActivity.class);
        assertEquals("服务条款和隐私条款", text(term, R.id.term_title));
        assertTrue(text(term, R.id.term_content).startsWith("欢迎使用本应用。"));
        about.findViewById(R.id.aboutlayout3).performClick();
        FunDecActivity fun = next(about, FunDecActivity.class);
        assertEquals("什么是FUN值", text(fun, R.id.fun_title));
        assertTrue(text(fun, R.id.fun_content).startsWith("FUN值记录您的运动成果"));

        about.findViewById(R.id.aboutlayout2).performClick();
        QRCodeActivity qr = next(about, QRCodeActivity.class);
        final ImageView code = (ImageView) qr.findViewById(R.id.jlb_active_img);
        // Both codes load asynchronously and count as loaded once each view holds a
        // BitmapDrawable.
        waitFor("QR codes", () -> code.getDrawable() instanceof BitmapDrawable
                && ((ImageView) qr.findViewById(R.id.jlb_player_img)).getDrawable() instanceof BitmapDrawable);
        // The saved image goes under GymQRCode on external storage, named by the MD5 of its URL
        // plus ".jpg".
        File saved = new File(Environment.getExternalStorageDirectory(),
                "GymQRCode/" + MD5.getMD5(server.url() + "/resources/img/qr-activity.png") + ".jpg");
        // Storage is not mounted yet, so the long press only shows a toast and writes nothing.
        code.performLongClick();
        assertEquals("请检查sd卡是否安装", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        code.performLongClick();
        assertEquals("图片成功保存至:" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // After mounting, the same long press writes a non-empty file at the path given in the
        // toast.
        assertTrue(saved.length() > 0);
    }

    @Test
    public void faqListsTheQuestionsAndATapShowsTheAnswer() throws Exception {
        AboutActivity about = about();
        about.findViewById(R.id.aboutlayout4).performClick();
        final ProblemActivity faq = next(about, ProblemActivity.class);
        waitFor("questions", () -> !faq.isProgressDialogShowing());
        ListView list = (ListView) faq.findViewById(R.id.problem_lv);
        // The stub server's FAQ holds four questions.
        assertEquals(4, list.getAdapter().getCount());
        // getView builds the row at position 1, the second question, without needing a laid-out
        // list.
        TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.problem_text);
        assertEquals("为什么后面的天数不能点？", second.getText().toString());

        // Tapping position 1 opens that question's answer page.
        list.performItemClick(second, 1, 0);
        TextContentActivity answer = next(faq, TextContentActivity.class);
        assertEquals("为什么后面的天数不能点？", text(answer, R.id.textcontent_title));
        // The answer is shown with three leading tabs.
        assertEquals("\t\t\t周期课程需要按顺序完成，当天的全部视频看完后自动解锁下一天。", text(answer, R.id.textcontent_content));
    }
}
