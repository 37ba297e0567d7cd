/*
 * Tests face login, in which FacePublicVerifyActivity is opened with no extras. setUp clears the
 * saved token and gives user 1001 a stored face made from the face-a picture, with face login
 * turned on. loginWith hands a finished liveness result straight to the activity and waits for it
 * to finish. A matching face must end with RESULT_OK, a server token mapped to 1001 and the login
 * name saved; another face must end cancelled with no token on either side.
 */
package com.example.electronic.sealsignbao.realname;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.util.Base64;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.example.electronic.testutil.Await;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.stub.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Face login (FacePublicVerifyActivity without extras) against 张三's stored face. */
@RunWith(RobolectricTestRunner.class)
public class FaceLoginTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        StubServer.start();
        StubServer.get().reset();
        app = RuntimeEnvironment.getApplication();
        // An empty token lets the success test tell a newly issued token apart, and lets the
        // failure test assert that nothing was saved.
        UserPrefs.getInstance(app).setToken("");
        JsonObject user = StubServer.get().find("users", "userId", "1001");
        // The stored face is the same picture RealNameFlowTest.face encodes for "face-a.png":
        // Base64 with NO_WRAP, so there are no line breaks.
        user.addProperty("faceImage", Base64.encodeToString(RealNameFlowTest.picture("face-a.png"), Base64.NO_WRAP));
        user.addProperty("faceLoginStatus", "1");
    }

    private FacePublicVerifyActivity loginWith(String face) throws Exception {
        FacePublicVerifyActivity act = Robolectric.buildActivity(FacePublicVerifyActivity.class).setup().get();
        // The liveness callback is called directly instead of running a camera check; the map
        // holds the image under "bestImage0".
        act.onLivenessCompletion(FaceStatusEnum.OK, "活体检测完成", RealNameFlowTest.face(face));
        Await.until(act::isFinishing);
        return act;
    }

    @Test
    public void theStoredFaceLogsIn() throws Exception {
        FacePublicVerifyActivity act = loginWith("face-a.png");
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        String token = UserPrefs.getInstance(app).getToken();
        // tokens maps each token the server issued to a user id, so this ties the saved token to
        // user 1001.
        assertEquals("1001", StubServer.get().tokens.get(token));
        assertEquals("13800000001", UserPrefs.getInstance(app).getLoginName());
    }

    @Test
    public void anotherFaceDoesNotLogIn() throws Exception {
        FacePublicVerifyActivity act = loginWith("face-b.png");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
        assertEquals("", UserPrefs.getInstance(app).getToken());
        assertTrue(StubServer.get().tokens.isEmpty());
    }
}
