/*
 * Robolectric tests for ContractPicSignActivity, the screen that turns chosen photos into a draft
 * contract, run against StubServer as a logged-in user. Both tests go through pick, which taps the
 * screen's own add cell and popup so the activity makes its real picker request, and then returns
 * the chosen paths as the picker's result. The first test makes compression fail by leaving a
 * plain file where the compress folder should be. The second checks that the uploaded file ids
 * reach the submit call, and then the stored contract, in the order the photos were chosen.
 */
package com.example.electronic.xixincontract.activity;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.example.electronic.sealsignbao.config.AppPaths;
import com.example.electronic.sealsignbao.constant.BundleKeys;
import com.example.electronic.testutil.Await;
import com.example.electronic.testutil.TestLogin;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

@RunWith(RobolectricTestRunner.class)
public class ContractPicSignActivityTest {

    @Before
    public void setUp() throws Exception {
        // Statics are reset and StubServer is emptied before the login, so each test starts from
        // the same server data whatever ran before it.
        Reset.statics();
        StubServer.start();
        StubServer.get().reset();
        TestLogin.as(RuntimeEnvironment.getApplication(), "13800000001", "123456");
    }

    /** Opens the screen; the add cell, its popup, then the picker answers with the photos. */
    private static ContractPicSignActivity pick(ArrayList<String> paths) {
        ContractPicSignActivity act = Robolectric.buildActivity(ContractPicSignActivity.class).setup().get();
        // The activity shows a dialog as it starts. The add cell is clicked only after that dialog
        // has closed.
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A RecyclerView that has never been laid out has no view holders, so
        // findViewHolderForAdapterPosition(0) would return null without this layout pass.
        ContractAddContactsActivityTest.layout(act.recyclerView);
        act.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        // The picker intent is kept so that receiveResult can answer the same request. The plain
        // getNextStartedActivity then takes the same start off the ordinary queue, so that later
        // checks such as peekNextStartedActivity only see starts made after the pick.
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).getNextStartedActivity();
        // The paths are handed back under PhotoPicker.KEY_SELECTED_PHOTOS, in list order, as the
        // picker's result.
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths));
        return act;
    }

    @Test
    public void aFailedCompressionClosesTheProgressDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The camera and storage permissions are granted before the screen opens, so no permission
        // request stands between the pick and the compression.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a photo over the 100 KB that Luban leaves alone, and a compress folder that cannot be made
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(400, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same noise on every run. Noise barely shrinks in PNG, so the
        // 400x400 picture (480,000 bytes of raw RGB) stays large on disk.
        java.util.Random random = new java.util.Random(1);
        for (int i = 0; i < 400 * 400; i++) {
            img.setRGB(i % 400, i / 400, random.nextInt());
        }
        File photo = new File(app.getFilesDir(), "big.png");
        javax.imageio.ImageIO.write(img, "png", photo);
        // The compress folder path is turned into an empty regular file. delete removes whatever
        // is there (a folder only if it is empty), the parent is made first so the write can
        // succeed, and the zero-byte write leaves a file that blocks the folder from being
        // created.
        File folder = new File(AppPaths.ROOT_DIR + AppPaths.COMPRESS_DIR);
        folder.getParentFile().mkdirs();
        folder.delete();
        Files.write(folder.toPath(), new byte[0]);
        // The finally block deletes the blocking file even when an assertion fails, so later tests
        // can create the real folder.
        try {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(photo.getPath());
            ContractPicSignActivity act = pick(paths);
            Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("图片压缩失败", ShadowToast.getTextOfLatestToast());
            // The list holds the chosen photos plus the add cell: two photos give 3 entries in the
            // next test. A size of 1 here therefore means the photo that failed was not added.
            assertEquals(1, act.imageBeans.size());
        } finally {
            folder.delete();
        }
    }

    @Test
    public void photosAreUploadedAndSubmittedInTheOrderChosen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The contents are short text bytes under .jpg names. They are small enough to be uploaded
        // unchanged, and the byte comparison further down relies on that.
        byte[][] photos = {"first page".getBytes(), "second page".getBytes()};
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < photos.length; i++) {
            File f = new File(app.getFilesDir(), "photo" + i + ".jpg");
            Files.write(f.toPath(), photos[i]);
            paths.add(f.getPath());
        }
        ContractPicSignActivity act = pick(paths);
        // Three entries means two photos plus the add cell. Both url fields being set means both
        // uploads have been answered.
        Await.until(() -> act.imageBeans.size() == 3 && act.imageBeans.get(0).url != null && act.imageBeans.get(1).url != null);

        act.tv_file_name.setText("两页采购合同");
        // Picking the type takes two dialogs: the first click chooses item 0 in one list, which
        // opens a second list where item 1 is chosen. The id stored for that choice is checked at
        // the end.
        act.tv_contract_type.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("采购合同", act.tv_contract_type.getText().toString());
        // Work scheduled on the main looper within two seconds runs before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        act.findViewById(R.id.tv_next).performClick();
        Await.until(() -> shadowOf(act).peekNextStartedActivity() != null);

        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ContractPactSignActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("state_pic", next.getStringExtra(BundleKeys.SIGN_STATE));
        StubServer s = StubServer.get();
        // The last logged call is the submit. Its filePath joins the uploaded ids with commas, so
        // ids[0] must hold the first photo's bytes and ids[1] the second's.
        Map<String, String> call = s.log.get(s.log.size() - 1);
        assertEquals("com.shuige.flow.photoSignProcess", call.get("method"));
        String[] ids = call.get("filePath").split(",");
        assertEquals(2, ids.length);
        assertArrayEquals(photos[0], s.files.get(ids[0]));
        assertArrayEquals(photos[1], s.files.get(ids[1]));
        com.google.gson.JsonObject contract = s.find("contracts", "id", next.getStringExtra("contractId"));
        // The stored contract keeps the same ids as a JSON array in the same order, and it is a
        // draft with typeId 11.
        assertEquals("[\"" + ids[0] + "\",\"" + ids[1] + "\"]", contract.get("files").toString());
        assertEquals("draft", StubServer.str(contract, "state"));
        assertEquals("11", StubServer.str(contract, "typeId"));
    }
}
