/*
 * Drives DataInputActivity as a user would: plain fields are typed directly, while gender, birth
 * date and city are set through the picker dialog each field opens, and the avatar comes back as a
 * gallery result. The finish button then sends the profile. The first test reads it back from
 * my/info.do and fetches the avatar URL to check what the server stored. The second test checks
 * validation order: the phone first, then the remaining required fields, with no screen started.
 */
package com.obvetor.gymnasium.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvetor.gymnasium.AppTest;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.RequestCode;
import com.obvetor.gymnasium.common.bean.LoginInfo;
import com.obvetor.gymnasium.module.user.sign.SignActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Completing the profile with its pickers and a gallery avatar, sent to the server. */
public class DataInputTest extends AppTest {

    /**
     * Depth-first walk that adds each view before its descendants, so the list follows layout
     * order; pick relies on that order to match pickers to its values.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Taps the field, sets the picker's columns to these values and confirms. */
    private static void pick(DataInputActivity input, int field, int... values) {
        input.findViewById(field).performClick();
        List<View> views = new ArrayList<>();
        // Searches the latest dialog's whole window, so the field's click must have shown its
        // picker dialog synchronously, or an older dialog's pickers would be set.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        int column = 0;
        for (View v : views) {
            // Pickers are filled in layout order and any beyond the given values keep their value;
            // for example pick(input, field, 1990, 3) sets only the first two pickers.
            if (v instanceof NumberPicker && column < values.length) {
                ((NumberPicker) v).setValue(values[column++]);
            }
        }
        for (View v : views) {
            // The confirm button is found by its label "确定" rather than an id; if the label
            // differs, nothing is confirmed and the field's text stays unchanged.
            if (v instanceof Button && "确定".equals(((Button) v).getText().toString())) {
                v.performClick();
            }
        }
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void completesTheProfileWithAGalleryAvatar() throws Exception {
        LoginInfo login = savedLogin();
        final DataInputActivity input = start(DataInputActivity.class, new Intent().putExtra("source", "app"));
        type(input, R.id.datainput_phonenum, login.getPhone());
        type(input, R.id.datainput_nickname, "阿强");
        type(input, R.id.datainput_stature, "172");
        type(input, R.id.datainput_weight, "65");
        type(input, R.id.datainput_address, "长安街1号");
        // Index 0 of the gender picker must show "男", which the server later holds as sex 1; the
        // city indices 0, 0, 2 must resolve to the city text asserted below.
        pick(input, R.id.datainput_gender, 0);
        pick(input, R.id.datainput_dateofbirth, 1990, 3);
        pick(input, R.id.datainput_city, 0, 0, 2);
        assertEquals("男", text(input, R.id.datainput_gender));
        assertEquals("1990.03", text(input, R.id.datainput_dateofbirth));
        assertEquals("北京市朝阳区", text(input, R.id.datainput_city));

        // The avatar tap opens a choice dialog whose btn2 leads to the gallery, seen as an
        // ACTION_PICK intent among the started activities.
        input.findViewById(R.id.datainput_user_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        Intent gallery = shadowOf(input).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A real 40x40 red PNG is written under the app's files dir, so the file URI handed back
        // later points at image data the upload can read.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A picture the gallery gives no path for is passed over; a file it gives is taken.
        String hint = text(input, R.id.datainput_uploadhint);
        // The same gallery intent is passed back so the shadow routes the result to the request
        // that started it; the hint is read before and after to tell whether the image was taken.
        shadowOf(input).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(hint, text(input, R.id.datainput_uploadhint));
        shadowOf(input).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals("点击可更换头像", text(input, R.id.datainput_uploadhint));

        // The finish button starts the background requests; the test polls until a next activity
        // appears, which must be SignActivity.
        input.findViewById(R.id.datainput_finishbtn).performClick();
        waitFor("upload.do and update.do", () -> shadowOf(input).peekNextStartedActivity() != null);
        next(input, SignActivity.class);

        // Reads the profile with the saved login's userid and token, so values are checked as the
        // server stored them, not as the screen shows them.
        JsonNode info = post("my/info.do", "userid", login.getUserid(), "token", login.getToken()).get("entity");
        assertEquals("阿强", info.get("nickname").asText());
        assertEquals(172, info.get("height").asInt());
        assertEquals(65, info.get("weight").asInt());
        assertEquals(1, info.get("sex").asInt());
        assertEquals("1990.03", info.get("birth").asText());
        assertEquals("北京市朝阳区", info.get("city").asText());
        assertEquals("长安街1号", info.get("address").asText());
        // A 200 response with a positive content length shows the PNG bytes reached the server.
        HttpURLConnection avatar = (HttpURLConnection) new URL(info.get("headimg").asText()).openConnection();
        assertEquals(200, avatar.getResponseCode());
        assertTrue(avatar.getContentLength() > 0);
    }

    @Test
    public void emptyFieldsGetTheirHints() throws Exception {
        LoginInfo login = savedLogin();
        // Started without extras and with every field empty, so the first hint is the phone one.
        DataInputActivity input = start(DataInputActivity.class, new Intent());
        input.findViewById(R.id.datainput_finishbtn).performClick();
        // The dialog is captured once and read again after the second tap, so the test expects the
        // activity to reuse the same hint dialog with new text.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("请输入正确的手机号", ((TextView) hint.findViewById(R.id.hintmsg)).getText().toString());
        type(input, R.id.datainput_phonenum, login.getPhone());
        type(input, R.id.datainput_nickname, "阿强");
        // Phone and nickname are filled but height, weight and the rest are empty, so the message
        // changes to the empty-input hint and nothing is started.
        input.findViewById(R.id.datainput_finishbtn).performClick();
        assertEquals("输入不能为空", ((TextView) hint.findViewById(R.id.hintmsg)).getText().toString());
        assertEquals(null, shadowOf(input).getNextStartedActivity());
    }
}
