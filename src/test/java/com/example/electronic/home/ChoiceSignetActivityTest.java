/*
 * Opens ChoiceSignetActivity under Robolectric, logged in against a freshly reset StubServer, and
 * taps the tv_3 seal entry. It then checks the scan that entry starts: CaptureActivity, with the
 * seal name, seal code and apply id as string extras.
 */
package com.example.electronic.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.electronic.testutil.Reset;
import com.example.electronic.testutil.TestLogin;
import com.example.electronic.xixincontract.activity.ChoiceSignetActivity;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;

import obrino.library.zxing.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A seal choice scans that seal with the scanner's seal scan. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceSignetActivityTest {

    @Test
    public void aSealChoiceScansThatSeal() throws Exception {
        // Static state and the server data are reset before logging in, so the login and the
        // activity read the seeded records rather than what an earlier test left.
        Reset.statics();
        StubServer.start();
        StubServer.get().reset();
        TestLogin.as(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        ChoiceSignetActivity a = Robolectric.buildActivity(ChoiceSignetActivity.class).setup().get();
        a.findViewById(R.id.tv_3).performClick();
        // The click's work may be posted to the main looper; idling it first makes sure the intent
        // has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("财务专用章", scan.getStringExtra("sealname"));
        assertEquals("3", scan.getStringExtra("sealcode"));
        // The apply id is expected from the seeded data for the logged-in user; the seal code
        // matches the tapped tv_3 entry.
        assertEquals("1001", scan.getStringExtra("applyid"));
    }
}
