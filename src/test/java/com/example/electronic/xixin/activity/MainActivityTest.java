/*
 * Robolectric tests of MainActivity after a stub-server login. On start it reads the user's face
 * image from the server and writes both face flags into UserPrefs. It also builds a two-tab bar
 * with the home tab selected and coloured, and treats a first back press as a warning rather than
 * an exit. Statics and the stub server are reset before each test, so logins and stored flags
 * never carry over.
 */
package com.example.electronic.xixin.activity;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.electronic.testutil.Await;
import com.example.electronic.testutil.TestLogin;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private UserPrefs prefs;

    @Before
    public void setUp() {
        // Runs before the server start and the UserPrefs lookup, so neither picks up state left by
        // an earlier test.
        Reset.statics();
        StubServer.start();
        StubServer.get().reset();
        app = RuntimeEnvironment.getApplication();
        prefs = UserPrefs.getInstance(app);
    }

    @Test
    public void startSetsTheFaceFlagsFromTheServerWithTheHomeTabSelected() throws Exception {
        // A stored face image for user 1002 counts as a face on file. The flags are set to 0 below
        // so that only the server's answer can turn them to 1.
        StubServer.get().find("users", "userId", "1002").addProperty("faceImage", "face1002");
        TestLogin.as(app, "13800000002", "654321");
        prefs.setLoginFaceStatus(0);
        prefs.setSignFaceStatus(0);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The face lookup finishes asynchronously, so the test polls for the login flag before
        // checking the sign flag, which the same answer sets.
        Await.until(() -> prefs.getLoginFaceStatus() == 1);
        assertEquals(1, prefs.getSignFaceStatus());
        assertEquals(2, a.tabFindFragmentTitle.getTabCount());
        assertEquals(0, a.tabFindFragmentTitle.getSelectedTabPosition());
        // The selected tab's colour is read from the text view inside the tab's custom view.
        TextView home = a.tabFindFragmentTitle.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_text);
        assertEquals(app.getResources().getColor(R.color.blue), home.getCurrentTextColor());
    }

    @Test
    public void withNoFaceOnFileBothFlagsGoOff() throws Exception {
        TestLogin.as(app, "13800000002", "654321");
        prefs.setLoginFaceStatus(1);
        prefs.setSignFaceStatus(1);
        Robolectric.buildActivity(MainActivity.class).setup();
        Await.until(() -> prefs.getLoginFaceStatus() == 0);
        assertEquals(0, prefs.getSignFaceStatus());
    }

    @Test
    public void firstBackAsksForASecond() throws Exception {
        TestLogin.as(app, "13800000001", "123456");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The key event goes straight to onKeyDown. The first press only shows the toast asking
        // for a second press and leaves the activity running.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(false, a.isFinishing());
    }
}
