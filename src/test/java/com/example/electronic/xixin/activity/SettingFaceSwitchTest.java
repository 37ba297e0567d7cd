/*
 * Robolectric tests of SettingFaceActivity's two face switches. Each switch starts
 * FacePublicVerifyActivity with a request code chosen from the switch and from whether the server
 * keeps a face image. After a passing face check, the new switch state is written back to the
 * server. toggle drives one full round: tap, run the face screen with a test image, feed its
 * result back, then wait for the server field. The activity must be opened and its token awaited
 * before any toggle; without real-name status, a tap shows a dialog instead.
 */
package com.example.electronic.xixin.activity;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.example.electronic.sealsignbao.realname.FacePublicVerifyActivity;
import com.example.electronic.sealsignbao.realname.RealNameAuthenActivity;
import com.example.electronic.testutil.Await;
import com.example.electronic.testutil.TestLogin;
import com.example.electronic.xixin.uitl.AuthUtils;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.time.Duration;
import java.util.HashMap;

/** The face switches of SettingFaceActivity: the face screen it opens (10001-10004) and what the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class SettingFaceSwitchTest {

    private Application app;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        // User 1002 starts with real-name status set and both switches off on the server. user is
        // the record the stub server itself answers from, so edits to it reach later requests and
        // the server's writes show up in it.
        Reset.statics();
        StubServer.start();
        StubServer.get().reset();
        app = RuntimeEnvironment.getApplication();
        TestLogin.as(app, "13800000002", "654321");
        AuthUtils.setRealNameStatus("1");
        user = StubServer.get().find("users", "userId", "1002");
        user.addProperty("faceLoginStatus", "0");
        user.addProperty("faceSignStatus", "0");
    }

    private SettingFaceActivity open() {
        SettingFaceActivity act = Robolectric.buildActivity(SettingFaceActivity.class).setup().get();
        // Switches are tapped only once the activity's tokenUnavailable field, read by reflection,
        // has turned false.
        Await.until(() -> !(Boolean) ReflectionHelpers.getField(act, "tokenUnavailable"));
        return act;
    }

    /**
     * Taps a switch, shows face-a to the face screen it opens, hands its answer back and waits for the server's
     * field to become value; answers the request code the face screen was opened with.
     */
    private int toggle(SettingFaceActivity act, int switchId, String field, String value) throws Exception {
        // Advances the main looper clock by two seconds so that delayed tasks have run before the
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        act.findViewById(switchId).performClick();
        Await.until(() -> shadowOf(act).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult face = shadowOf(act).getNextStartedActivityForResult();
        // The face screen is built from the very intent the switch started, so it receives the
        // same extras.
        FacePublicVerifyActivity screen = Robolectric.buildActivity(FacePublicVerifyActivity.class, face.intent).setup().get();
        HashMap<String, String> images = new HashMap<>();
        try (InputStream in = getClass().getResourceAsStream("/realname/face-a.png")) {
            // The image goes in as NO_WRAP Base64 under the bestImage0 key of the liveness result
            // map.
            images.put("bestImage0", Base64.encodeToString(in.readAllBytes(), Base64.NO_WRAP));
        }
        // Calls the liveness callback directly with an OK status, bypassing the camera; the screen
        // then finishes with a result.
        screen.onLivenessCompletion(FaceStatusEnum.OK, "活体检测完成", images);
        Await.until(screen::isFinishing);
        // Robolectric does not route the result back by itself, so it is passed to
        // onActivityResult with the original request code.
        act.onActivityResult(face.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Polls until the server record holds the new value, which shows that the request made
        // after the face check reached the server.
        Await.until(() -> value.equals(StubServer.str(user, field)));
        return face.requestCode;
    }

    @Test
    public void switchTable() throws Exception {
        SettingFaceActivity act = open();
        assertEquals(10003, toggle(act, R.id.ic_face_sign, "faceSignStatus", "1"));   // no face yet: upload it, sign on
        assertEquals(10002, toggle(act, R.id.ic_face_login, "faceLoginStatus", "1"));  // face kept: verify, login on
        assertEquals(10001, toggle(act, R.id.ic_face_sign, "faceSignStatus", "0"));   // verify, sign off
        assertEquals(10002, toggle(act, R.id.ic_face_login, "faceLoginStatus", "0"));  // verify, login off
        // An empty faceImage counts as no face on file, as the 10004 code on the next toggle
        // shows.
        user.addProperty("faceImage", "");
        assertEquals(10004, toggle(act, R.id.ic_face_login, "faceLoginStatus", "1"));  // face gone: upload again, login on
    }

    @Test
    public void withoutRealNameTheSwitchAsksForIt() {
        // Overrides the real-name status from setUp before the activity opens.
        AuthUtils.setRealNameStatus("0");
        SettingFaceActivity act = open();
        act.findViewById(R.id.ic_face_login).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(RealNameAuthenActivity.class.getName(), next.getComponent().getClassName());
        // The face status lookup is never sent when the user is redirected to real-name
        // authentication.
        assertFalse(StubServer.get().log.stream().anyMatch(p -> p.get("method").contains("getUserFaceStatusByName")));
    }
}
