/*
 * Robolectric tests for CaptureActivity's handling of decoded QR text. pick writes a PNG (a
 * ZXing-encoded code, or a blank picture) into MediaStore and returns its uri through the screen's
 * album button, so the activity decodes it itself. scan skips decoding and passes the text
 * straight to handleDecode. Each branch is checked through a toast, the last call in StubServer's
 * log, or the server's stored arrays. The extras applyid, sealname and sealcode, or ismodel,
 * change what seal and invoice codes lead to.
 */
package obrino.library.zxing.android;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.electronic.testutil.Await;
import com.example.electronic.testutil.TestLogin;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        server = StubServer.start();
        server.reset();
        // Robolectric's ShadowMediaPlayer needs media info for every data source the activity
        // plays. This supplies 100 ms of duration and no preparation delay for any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        TestLogin.as(RuntimeEnvironment.getApplication(), "13800000001", "123456");
    }

    private CaptureActivity open(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        // Null extras leave the intent plain.
        return Robolectric.buildActivity(CaptureActivity.class, extras == null ? intent : intent.putExtras(extras)).setup().get();
    }

    /** Picks a picture (a QR code of text, or a blank one) from the album through the screen's own button. */
    private CaptureActivity pick(String text) throws Exception {
        CaptureActivity a = open(null);
        a.findViewById(R.id.text_right).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "qrcode.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The picture is stored through the content resolver so the activity reads it by uri, as
        // it would a real album entry.
        Uri uri = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = a.getContentResolver().openOutputStream(uri)) {
            // A new TYPE_INT_RGB image is all zero, that is all black, so a null text gives a
            // 200x200 picture with no code in it.
            javax.imageio.ImageIO.write(text == null ? new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB)
                    : toImage(text), "png", out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return a;
    }

    private static java.awt.image.BufferedImage toImage(String text) throws Exception {
        // The UTF-8 hint lets non-ASCII text decode back unchanged. Set modules are drawn black
        // (0) and the rest white (0xffffff) on a 240x240 image.
        BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
        }
        return img;
    }

    private static void scan(CaptureActivity a, String text) {
        // The Result carries no raw bytes and no result points, and no barcode bitmap is passed.
        a.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
    }

    private Map<String, String> lastCall() {
        return server.log.get(server.log.size() - 1);
    }

    private static void toast(String text) {
        // Some toasts follow asynchronous server calls, so toast polls until the expected text
        // appears.
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sealCodeFromTheAlbumUnlocksTheSeal() throws Exception {
        // The text before the & is sent to the server as serialNum, and one seal use is recorded.
        CaptureActivity a = pick("GZ0001&QR7F3A9C");
        toast("示例科技合同专用章已授权成功,请立即盖章");
        assertTrue(a.isFinishing());
        assertEquals("GZ0001", lastCall().get("serialNum"));
        assertEquals(1, server.array("sealUses").size());
    }

    @Test
    public void loginCodeFromTheAlbumConfirmsTheLogin() throws Exception {
        CaptureActivity a = pick("{\"type\":\"004\",\"uuid\":\"L8K2P9\"}");
        toast("登录成功");
        assertTrue(a.isFinishing());
        // The scan login stored for this uuid now carries userId 1001.
        assertEquals("1001", StubServer.str(server.find("scanLogins", "uuid", "L8K2P9"), "userId"));
        // Picking the same code a second time is refused with a different toast.
        pick("{\"type\":\"004\",\"uuid\":\"L8K2P9\"}");
        toast("二维码已失效，请刷新后重试");
    }

    @Test
    public void personalCodeFromTheAlbumLooksUpTheUser() throws Exception {
        // The last path segment of the URL after the '?' is sent as jobNo, here E002. An unknown
        // one such as E404 gets a not-found toast.
        pick("个人信息?http://127.0.0.1/qr/E002");
        Await.until(() -> "com.shuige.user.getByQrUrl".equals(lastCall().get("method")));
        assertEquals("E002", lastCall().get("jobNo"));
        pick("个人信息?http://127.0.0.1/qr/E404");
        toast("未找到该用户");
    }

    @Test
    public void pictureWithoutCodeSaysSo() throws Exception {
        CaptureActivity a = pick(null);
        assertEquals("解析错误，请选择正确的二维码图片", ShadowToast.getTextOfLatestToast());
        // The toast is cleared so the second assertion can only pass on a toast from the second
        // attempt. That attempt uses a uri no provider answers, and the same error is expected.
        ShadowToast.reset();
        a.findViewById(R.id.text_right).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://no.such.provider/1")));
        assertEquals("解析错误，请选择正确的二维码图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenSealScanReportsBackState0() {
        Bundle extras = new Bundle();
        extras.putString("applyid", "1001");
        extras.putString("sealname", "合同专用章");
        extras.putString("sealcode", "2");
        CaptureActivity a = open(extras);
        scan(a, "QR7F3A9C");
        toast("扫描成功,请立即使用合同专用章进行盖章");
        // With applyid, sealname and sealcode set, a scanned seal code reports state "0" in the
        // result intent and calls the scanning method. An unknown code gets a not-found toast.
        assertEquals("0", shadowOf(a).getResultIntent().getStringExtra("state"));
        assertEquals("com.shuige.dxt.signet.scanning", lastCall().get("method"));
        scan(open(extras), "QRXXXXXX");
        toast("未找到该印章");
    }

    @Test
    public void invoiceCodeLooksUpTheEnterpriseOrItsSealModels() {
        scan(open(null), "开票信息?http://127.0.0.1/ent/91A2B3C4");
        // For invoice text, the last path segment of the URL is sent as cardNo. With ismodel set,
        // the same code instead leads to a toast counting 2 seal models.
        Await.until(() -> "com.lifesea.business.Enterprise.getByCardNo".equals(lastCall().get("method")));
        assertEquals("91A2B3C4", lastCall().get("cardNo"));
        Bundle extras = new Bundle();
        extras.putBoolean("ismodel", true);
        scan(open(extras), "开票信息?http://127.0.0.1/ent/91A2B3C4");
        toast("共2个章模");
    }

    @Test
    public void otherCodes() {
        CaptureActivity a = open(null);
        int calls = server.log.size();
        scan(a, "wxp://f2f0abcDEF123");
        assertEquals(calls, server.log.size());
        // An 18-character code is passed into the WebView as the first argument of isInput through
        // a javascript: URL.
        scan(a, "91110000A1B2C3D4E5");
        WebView web = a.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:isInput('91110000A1B2C3D4E5','"));
        scan(a, "UNKNOWN-CODE");
        // Any other text shows a confirm dialog. The wait requires the dialog to be showing and to
        // hold the message view before its text is read.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.common_confirm_message) != null);
        assertEquals("已识别的二维码内容,UNKNOWN-CODE", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.common_confirm_message)).getText().toString());
    }
}
