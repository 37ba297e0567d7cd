/*
 * Walks the whole real-name flow, building each screen by hand from the intent the previous screen
 * started. The steps are the start screen, two card photos through IdCardOcrActivity and a faked
 * camera capture, the card data screen, then the face liveness screen, which must end at
 * FaceVerifyResultActivity. picture and face load test pictures from the /realname/ resources and
 * are also used by the other tests in this package. A matching face makes user 1001 real-named
 * with the card's number and turns on the Me tab's badge, and a different face leaves isReal at
 * "2". A mismatched name or a failed upload ends the face screen with a toast.
 */
package com.example.electronic.sealsignbao.realname;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.widget.ImageView;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.example.electronic.testutil.Await;
import com.example.electronic.testutil.TestLogin;
import com.example.electronic.xixin.fragment.MyFrg;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/** Real name from its start: two card pictures, the card's data, the face; then the server's record and the badge. */
@RunWith(RobolectricTestRunner.class)
public class RealNameFlowTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        StubServer.start();
        StubServer.get().reset();
        // FileProvider keeps its roots (this test's data directory) in a static cache
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestLogin.as(app, "13800000001", "123456");
    }

    /**
     * Reads a whole resource under /realname/ on the test classpath. A missing name gives a null
     * stream, so readAllBytes throws a NullPointerException.
     */
    static byte[] picture(String name) throws Exception {
        try (InputStream in = RealNameFlowTest.class.getResourceAsStream("/realname/" + name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Builds the map a liveness completion delivers: one entry, "bestImage0", holding the picture
     * in Base64 without line breaks.
     */
    static HashMap<String, String> face(String name) throws Exception {
        HashMap<String, String> images = new HashMap<>();
        images.put("bestImage0", Base64.encodeToString(picture(name), Base64.NO_WRAP));
        return images;
    }

    /** Answers the camera request of IdCardOcrActivity (started by pic for requestCode) with a card picture. */
    private void photograph(RealNameOCRPicActivity pic, int viewId, String card) throws Exception {
        // The tap is followed by an idle, so the started request is recorded before it is read on
        // the next line.
        pic.findViewById(viewId).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Captures the screen's request for IdCardOcrActivity together with its request code, and
        // builds the OCR screen from that same intent.
        ShadowActivity.IntentForResult toCamera = shadowOf(pic).getNextStartedActivityForResult();
        IdCardOcrActivity ocr = Robolectric.buildActivity(IdCardOcrActivity.class, toCamera.intent).setup().get();
        // The OCR screen asks the camera for a picture. The test writes the card picture to the
        // Uri passed as EXTRA_OUTPUT, standing in for the camera.
        Intent capture = shadowOf(ocr).getNextStartedActivityForResult().intent;
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(picture(card));
        }
        // RESULT_OK is delivered to the OCR screen as the camera's answer. The OCR screen's own
        // result code and intent are then passed back to the card screen under the original
        // request.
        shadowOf(ocr).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(pic).receiveResult(toCamera.intent, shadowOf(ocr).getResultCode(), shadowOf(ocr).getResultIntent());
        // Clears the recorded starts so the next photograph call, and the steps after it, see only
        // intents started later.
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void cardsAndFaceMakeTheUserRealNamed() throws Exception {
        // the Me tab is open underneath: it shows the badge
        MyFrg me = new MyFrg();
        // commitNow attaches the fragment to its own host activity at once, so its view exists
        // before the flow runs. The finally block unregisters it from EventBus so later tests send
        // it no events.
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, me).commitNow();
        try {
            // The ISSUCESS extra defaults to false here, so a missing extra fails the test just as
            // false does.
            assertTrue(walkTheFlow("face-a.png").getBooleanExtra("ISSUCESS", false));
            JsonObject user = StubServer.get().find("users", "userId", "1001");
            // The face image reaches the server record after the result screen starts, so the test
            // waits for it before checking isReal and idCard.
            Await.until(() -> !StubServer.str(user, "faceImage").isEmpty());
            assertEquals("1", StubServer.str(user, "isReal"));
            assertEquals("110105198506123016", StubServer.str(user, "idCard"));
            // The badge is checked through the resource id its drawable was created from, polling
            // until it is the real-named icon.
            Await.until(() -> shadowOf(((ImageView) me.getView().findViewById(R.id.tv_shiming)).getDrawable())
                    .getCreatedFromResId() == R.mipmap.ic_real_name_yi);
        } finally {
            EventBus.getDefault().unregister(me);
        }
    }

    @Test
    public void aFaceOtherThanTheCitizensGoesToManualReview() throws Exception {
        // The default here is true, so only an explicit false passes; the server then holds "2"
        // rather than "1" in isReal.
        assertFalse(walkTheFlow("face-b.png").getBooleanExtra("ISSUCESS", true));
        assertEquals("2", StubServer.str(StubServer.get().find("users", "userId", "1001"), "isReal"));
    }

    /** From the start screen to the face check with that face: the result screen's intent. */
    private Intent walkTheFlow(String face) throws Exception {
        RealNameAuthenActivity start = Robolectric.buildActivity(RealNameAuthenActivity.class).setup().get();
        // The start button's intent is recorded rather than launched, and becomes the card-photo
        // screen's intent on the next line.
        start.findViewById(R.id.btn_ocr).performClick();
        RealNameOCRPicActivity pic = Robolectric.buildActivity(RealNameOCRPicActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        photograph(pic, R.id.img_up, "idcard-front.png");
        photograph(pic, R.id.img_below, "idcard-back.png");
        // Submitting the two pictures goes through the server, so the next start is awaited rather
        // than read at once.
        pic.findViewById(R.id.tv_right).performClick();
        Await.until(() -> shadowOf(pic).peekNextStartedActivity() != null);

        IdentityCardInfoActivity info = Robolectric.buildActivity(IdentityCardInfoActivity.class,
                shadowOf(pic).getNextStartedActivity()).setup().get();
        // The card data screen arrives filled with values read from the card pictures, including
        // the number and the issuing authority.
        assertEquals("110105198506123016", info.edit_idcard.getText().toString());
        assertEquals("北京市公安局朝阳分局", info.edit_issuingAuthority.getText().toString());
        info.findViewById(R.id.tv_right).performClick();
        Await.until(() -> shadowOf(info).peekNextStartedActivity() != null);

        OfflineFaceLivenessActivity live = Robolectric.buildActivity(OfflineFaceLivenessActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        live.onLivenessCompletion(FaceStatusEnum.OK, "活体检测完成", face(face));
        Await.until(() -> shadowOf(live).peekNextStartedActivity() != null);
        Intent result = shadowOf(live).getNextStartedActivity();
        assertEquals(FaceVerifyResultActivity.class.getName(), result.getComponent().getClassName());
        // By the time the face check reaches the result screen, the start, photo and card data
        // screens must all have finished.
        Await.until(() -> pic.isFinishing() && info.isFinishing() && start.isFinishing());
        return result;
    }

    /** The face screen for that name and 张三's ID number, handed a completed check with face-a. */
    private OfflineFaceLivenessActivity liveness(String name) throws Exception {
        // The request bean is built with a version string and passed as an extra along with the
        // name and the ID number.
        com.example.electronic.sealsignbao.bean.request.RealNameVerifiBean bean =
                new com.example.electronic.sealsignbao.bean.request.RealNameVerifiBean("1.0.0");
        Intent intent = new Intent(app, OfflineFaceLivenessActivity.class).putExtra("username", name)
                .putExtra("idnumber", "110105198506123016").putExtra("RealNameVerifiBean", bean);
        OfflineFaceLivenessActivity live = Robolectric.buildActivity(OfflineFaceLivenessActivity.class, intent).setup().get();
        live.onLivenessCompletion(FaceStatusEnum.OK, "活体检测完成", face("face-a.png"));
        return live;
    }

    @Test
    public void policeCheckRefusesANameThatDoesNotMatchTheNumber() throws Exception {
        // A name that does not match the card's number fails the police check. The screen finishes
        // with that message, and isReal never becomes "1".
        OfflineFaceLivenessActivity live = liveness("李四");
        Await.until(live::isFinishing);
        assertEquals("公安身份核实失败:身份证号码与姓名不匹配", ShadowToast.getTextOfLatestToast());
        assertFalse("1".equals(StubServer.str(StubServer.get().find("users", "userId", "1001"), "isReal")));
    }

    @Test
    public void aFailedFaceUploadEndsTheCheckInsteadOfRetrying() throws Exception {
        StubServer s = StubServer.get();
        // Reads the server's private routes map to keep the current upload handler, so finally can
        // restore it. The server is shared, so a failing route left in place would reach later
        // tests.
        StubServer.RouteHandler upload =
                ReflectionHelpers.<java.util.Map<String, StubServer.RouteHandler>>getField(s, "routes").get("POST /upload/");
        // Every upload now fails with UPLOAD_FAILED; the face screen must finish and show the
        // server's message.
        s.route("POST", "/upload/", ex -> ex.fail("UPLOAD_FAILED", "上传失败"));
        try {
            OfflineFaceLivenessActivity live = liveness("张三");
            Await.until(live::isFinishing);
            assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        } finally {
            s.route("POST", "/upload/", upload);
        }
    }
}
