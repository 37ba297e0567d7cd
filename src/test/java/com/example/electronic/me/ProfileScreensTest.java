/*
 * Tests the profile screens under Robolectric, each logged in against a freshly reset StubServer.
 * They cover the personal screen opening car information, the avatar upload through the photo
 * picker's result, the phone change and its refusal, the about screen and the personal seal. Each
 * test builds an activity with setup and waits with Await.until for asynchronous replies. It then
 * checks the views and the server's records.
 */
package com.example.electronic.me;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.electronic.testutil.Await;
import com.example.electronic.testutil.TestLogin;
import com.example.electronic.xixin.activity.AboutActivity;
import com.example.electronic.xixin.activity.ChangeHeadPic;
import com.example.electronic.xixin.activity.ChangePhone1;
import com.example.electronic.xixin.activity.OtherActivity;
import com.example.electronic.xixin.activity.PersonalActivity;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixincontract.activity.ElectronicPersonalActivity;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

/** Profile, car information, avatar and phone against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    StubServer server;

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        server = StubServer.start();
        server.reset();
        TestLogin.as(RuntimeEnvironment.getApplication(), "13800000001", "123456");
    }

    @Test
    public void personalOpensCarInformation() {
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        personal.findViewById(R.id.ly_other).performClick();
        Intent next = shadowOf(personal).getNextStartedActivity();
        assertEquals(OtherActivity.class.getName(), next.getComponent().getClassName());
        // The intent taken from the personal screen is reused to build OtherActivity, so it starts
        // with whatever extras that screen put.
        OtherActivity other = Robolectric.buildActivity(OtherActivity.class, next).setup().get();
        // Car details load asynchronously; the wait ends once the plate field has text.
        Await.until(() -> ((TextView) other.findViewById(R.id.tv_carnumber)).length() > 0);
        assertEquals("京A12345", ((TextView) other.findViewById(R.id.tv_carnumber)).getText().toString());
        assertEquals("110101198001011234", ((TextView) other.findViewById(R.id.tv_cardnumber)).getText().toString());
    }

    @Test
    public void newAvatarIsSavedOnTheServer() throws Exception {
        File picture = File.createTempFile("head", ".png");
        Files.write(picture.toPath(), new byte[]{7, 7, 7});
        ChangeHeadPic activity = Robolectric.buildActivity(ChangeHeadPic.class).setup().get();
        activity.findViewById(R.id.tv_choose).performClick();
        // Choosing a photo starts the picker for a result; the test answers that request with
        // RESULT_OK and the temp file's path under PhotoPicker's selected-photos key.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, chosen));
        Await.until(activity::isFinishing);
        // The activity finishes with result code 2 after the upload.
        assertEquals(2, shadowOf(activity).getResultCode());
        String userPic = StubServer.str(server.find("users", "userId", "1001"), "userPic");
        // The stored file is looked up by the user's new userPic key and must hold the three bytes
        // written.
        assertEquals(3, server.files.get(userPic).length);
    }

    @Test
    public void newPhoneIsTheNewLoginName() throws Exception {
        ChangePhone1 activity = Robolectric.buildActivity(ChangePhone1.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13900000009");
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("123456");
        activity.findViewById(R.id.tv_submit).performClick();
        Await.until(activity::isFinishing);
        // The new phone is saved locally, and logging in with it returns a user whose mobile is
        // that phone.
        assertEquals("13900000009", UserPrefs.getInstance(activity).getPhone());
        assertEquals("13900000009", TestLogin.as(activity, "13900000009", "123456").getMobile());
    }

    @Test
    public void phoneOfAnotherUserIsRefused() {
        ChangePhone1 activity = Robolectric.buildActivity(ChangePhone1.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000002");
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("123456");
        activity.findViewById(R.id.tv_submit).performClick();
        // A number already used by another user is refused with a toast.
        Await.until(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        // Idling runs any work still posted, so the final check also covers anything done after
        // the toast.
        shadowOf(Looper.getMainLooper()).idle();
        // The logged-in user's mobile on the server stays as it was.
        assertEquals("13800000001", StubServer.str(server.find("users", "userId", "1001"), "mobile"));
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version label is expected as read on the about screen.
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void personalSealShowsNameAndPicture() throws Exception {
        // The second user's login replaces the one from setUp before the seal screen opens.
        TestLogin.as(RuntimeEnvironment.getApplication(), "13800000002", "654321");
        ElectronicPersonalActivity seal = Robolectric.buildActivity(ElectronicPersonalActivity.class).setup().get();
        Await.until(() -> ((TextView) seal.findViewById(R.id.tv_signet_name)).length() > 0);
        assertEquals("李四之印", ((TextView) seal.findViewById(R.id.tv_signet_name)).getText().toString());
        // The picture arrives separately from the name, so it gets its own wait.
        Await.until(() -> ((ImageView) seal.findViewById(R.id.iv_signet)).getDrawable() != null);
    }
}
