/*
 * Robolectric tests of PersionActivity, opened only after info.do has filled its form. Text fields
 * are typed directly; gender, birth date and city are set through MeTest.pick on the latest picker
 * dialog. The avatar is picked by answering the started activity with a file URI. Saving is
 * checked both on the server and in the saved login, and bad input shows a hint dialog and posts
 * nothing. Logout drops the saved login, opens the guide and starts UpLoadService with
 * ACTION_EXIT, which the test runs by hand to see the in-memory nickname reach the server.
 */
package com.obvetor.gymnasium.module.gymnasium.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.module.user.GuideActivity;
import com.obvetor.gymnasium.service.UpLoadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Editing the profile and logging out (which starts UpLoadService), in PersionActivity. */
public class PersionTest extends MeTest {

    /**
     * The phone field showing the login's phone marks that info.do's answer has filled the form.
     */
    private PersionActivity open() throws Exception {
        user(false);
        final PersionActivity page = start(PersionActivity.class, new Intent());
        waitFor("info.do", () -> login.getPhone().equals(text(page.findViewById(R.id.datainput_phonenum))));
        return page;
    }

    private static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    @Test
    public void editedProfileWithItsAvatarIsSavedAndKept() throws Exception {
        PersionActivity page = open();
        type(page, R.id.datainput_nickname, "Mei");
        type(page, R.id.datainput_stature, "172");
        type(page, R.id.datainput_weight, "61");
        page.findViewById(R.id.datainput_gender).performClick();
        // Gender column value 0 shows as 男 and is sent as sex 1, as the checks after saving
        // confirm.
        pick(0);
        page.findViewById(R.id.datainput_dateofbirth).performClick();
        // Year 1990 and month 5 show as "1990.05".
        pick(1990, 5);
        page.findViewById(R.id.datainput_city).performClick();
        // Three column indexes, one per picker column, give the city text asserted below.
        pick(2, 0, 2);
        assertEquals("男 1990.05 广东省广州市天河区", text(page.findViewById(R.id.datainput_gender)) + " "
                + text(page.findViewById(R.id.datainput_dateofbirth)) + " " + text(page.findViewById(R.id.datainput_city)));
        page.findViewById(R.id.datainput_user_photo).performClick();
        // btn2 of the photo dialog starts a picker for result. The test answers it with the file
        // URI of a PNG copied from the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png("me"))));

        page.findViewById(R.id.datainput_savebtn).performClick();
        // Waiting on the saved nickname keeps the reads below from running before the save has
        // finished.
        waitFor("saved login", () -> "Mei".equals(saved().getNickname()));
        JsonNode info = info();
        assertEquals("Mei 172 61 1 1990.05 广东省广州市天河区", info.get("nickname").asText() + " " + info.get("height") + " "
                + info.get("weight") + " " + info.get("sex") + " " + info.get("birth").asText() + " " + info.get("city").asText());
        // The picked file is uploaded, and the profile's headimg points under /upload/.
        assertTrue(info.get("headimg").asText().startsWith(server.url() + "/upload/"));
        assertEquals(1, saved().getSex());
        assertEquals(info.get("headimg").asText(), saved().getHeaderimg());
    }

    @Test
    public void aGalleryPictureTheGalleryGivesNoPathForIsPassedOver() throws Exception {
        PersionActivity page = open();
        page.findViewById(R.id.datainput_user_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        // A content URI with no file path behind it. The page must pass it over without finishing.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertFalse(page.isFinishing());
    }

    @Test
    public void badInputGetsTheCodesHintsAndSendsNothing() throws Exception {
        PersionActivity page = open();
        // Five digits fail the phone check. The nickname still null on the server at the end shows
        // that neither bad save posted anything.
        type(page, R.id.datainput_phonenum, "12345");
        page.findViewById(R.id.datainput_savebtn).performClick();
        TextView hint = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hintmsg);
        assertEquals(page.getString(R.string.hint_phone), text(hint));
        type(page, R.id.datainput_phonenum, login.getPhone());
        // The hint view from the first dialog is read again, so both messages appear in that same
        // dialog.
        type(page, R.id.datainput_nickname, "");
        page.findViewById(R.id.datainput_savebtn).performClick();
        assertEquals(page.getString(R.string.hint_empty), text(hint));
        assertTrue(info().get("nickname").isNull());
    }

    @Test
    public void logOutDropsTheSavedLoginOpensTheGuideAndSendsTheProfile() throws Exception {
        PersionActivity page = open();
        // The nickname changes only in memory; the logout upload is what carries it to the server.
        GymnasiumApplication.mInfo.setNickname("Kai");
        page.findViewById(R.id.datainput_finishbtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertNull(saved());
        next(page, GuideActivity.class);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The started service and its action are compared in one string, so a failure shows both.
        assertEquals(UpLoadService.class.getName() + " " + PersionActivity.ACTION_EXIT, upload.getComponent().getClassName() + " " + upload.getAction());
        // Robolectric only records the start, so the service is built and started by hand.
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        waitFor("update.do", () -> "Kai".equals(info().get("nickname").asText()));
        // Draining the main looper runs anything the upload posted back, so the checks below see
        // that it neither restored the saved login nor broadcast a Me-tab refresh.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(saved());
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse(MeFragment.REFRESHINFO.equals(sent.getAction()));
        }
    }
}
