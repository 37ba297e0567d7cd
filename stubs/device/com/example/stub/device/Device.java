/*
 * The start: a device stand-in. Starts the server stand-in, boots the app through the manifest's
 * launcher intent (Robolectric has made the Application already) and follows the script named by
 * -Dscript, one action a line:
 * <pre>
 *   tap ID                 performClick on the view with that R.id name (topmost window first)
 *   tap-text TEXT          click the view showing TEXT, or TEXT as its first line (its clickable parent, or its list row)
 *   tap-row TEXT ID        click the view ID inside the list row that shows TEXT
 *   type ID TEXT           put TEXT into the field ID
 *   back                   the back key (to the topmost dialog, popup or activity)
 *   wait MS                let MS milliseconds pass
 *   shot NAME              save the screen as -Dshots/NAME.png (native graphics: x86_64 only)
 *   pick-image PATH        answer the pending picture request (gallery, camera, picker) with PATH
 *   pick-qr TEXT           the same with a picture of a QR code holding TEXT
 *   result CODE [K=V ...]  answer the pending request, or finish the foreground activity, with CODE
 *                          (-1 = RESULT_OK) and extras (true/false as booleans, else strings)
 *   allow                  grant the permissions the foreground activity last asked for
 *   pick-contact NAME NUM  answer the pending contact request with a phone contact NAME, number NUM
 *   js-result VALUE        the page's answer (a JSON value) to the script the app last ran in a WebView,
 *                          which Robolectric does not run
 *   face PATH              hand the face liveness screen in front a completed check with the face at PATH
 *   hold ID MS             press the middle of the view ID with a finger and lift it after MS milliseconds
 *   drag ID DX DY          press the middle of the view ID, move the finger by DX, DY pixels and lift it
 *   # ...                  a comment
 * </pre>
 * After each action it prints the foreground activity, the texts of its windows and new toasts.
 * Activities the app starts are built from their intents and results go back on finish. Run:
 * mvn -B test -Pstart -Dscript=scripts/login.txt
 */
package com.example.stub.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Device {

    /** One activity on the stack and the request it was started with. */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        int requestCode;
        /** A request this activity made that no activity of the app answers (picker, camera). */
        Intent pending;
        int pendingCode;
    }

    private final List<Screen> stack = new ArrayList<>();
    private int toastsSeen;
    private Application app;

    /** The app's System.exit, turned into an exception so that the device can tell of it. */
    private static class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    @SuppressWarnings("removal")
    @Test
    public void run() throws Exception {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            runScript();
        } finally {
            System.setSecurityManager(null);
        }
    }

    private void runScript() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // the speaker: every sound plays (for 100 ms)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
        // Bluetooth on, with one paired label printer beside the device; the printer SDK's service is
        // made and bound as Android would (Robolectric binds no service by itself)
        android.bluetooth.BluetoothDevice printer = org.robolectric.shadows.ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("GP-2120TU");
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setBondedDevices(java.util.Collections.singleton(printer));
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, com.gprinter.service.GpPrintService.class),
                Robolectric.setupService(com.gprinter.service.GpPrintService.class).onBind(null));
        System.out.println("server stand-in: " + StubServer.get().url());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher intent: " + launch);
        System.out.println("== start");
        open(launch, -1);
        settle(300);
        print();
        String script = System.getProperty("script");
        if (script == null || script.isEmpty()) {
            System.out.println("no script: give -Dscript=FILE");
            return;
        }
        for (String line : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (stack.isEmpty()) {
                System.out.println("the app has closed; not done: " + line);
                break;
            }
            System.out.println("== " + line);
            try {
                act(line);
            } catch (Exit e) {
                System.out.println("  the app ended its process (System.exit(" + e.status + "))");
                stack.clear();
                continue;
            } catch (RuntimeException e) {
                System.out.println("  ! " + e);
            }
            settle(300);
            print();
        }
    }

    private void act(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        String arg = w.length > 1 ? line.substring(line.indexOf(w[1])) : "";
        switch (w[0]) {
            case "tap":
                find(w[1]).performClick();
                break;
            case "tap-text":
                click(findText(arg));
                break;
            case "tap-row": {
                String id = arg.substring(arg.lastIndexOf(' ') + 1);
                View text = findText(arg.substring(0, arg.lastIndexOf(' ')));
                View row = text;
                while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)
                        && !isRecycler((View) row.getParent())) {
                    row = (View) row.getParent();
                }
                View target = row.findViewById(id(id));
                if (target == null) {
                    throw new IllegalStateException("no view " + id + " in that row");
                }
                target.performClick();
                break;
            }
            case "type": {
                View v = find(w[1]);
                ((TextView) v).setText(w.length > 2 ? w[2] : "");
                break;
            }
            case "back":
                View root = roots().get(roots().size() - 1);
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                settle(Long.parseLong(w[1]));
                break;
            case "shot":
                shot(w[1]);
                break;
            case "pick-image":
                pickImage(arg);
                break;
            case "pick-qr":
                pickImage(qrPicture(arg));
                break;
            case "result":
                result(arg);
                break;
            case "allow": {
                ShadowActivity.PermissionsRequest asked = shadowOf(top().activity).getLastRequestedPermission();
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                top().activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                break;
            }
            case "js-result":
                shadowOf(findWebView(roots().get(roots().size() - 1))).getLastEvaluatedJavascriptCallback().onReceiveValue(arg);
                break;
            case "pick-contact":
                pickContact(w[1], w[2]);
                break;
            case "face":
                face(arg);
                break;
            case "hold":
                touch(find(w[1]), 0, 0, Long.parseLong(w[2]));
                break;
            case "drag": {
                String[] d = w[2].split("\\s+");
                touch(find(w[1]), Float.parseFloat(d[0]), Float.parseFloat(d[1]), 100);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown action");
        }
    }

    // ---- activities ----

    private Screen top() {
        return stack.get(stack.size() - 1);
    }

    /** Builds and shows the activity an intent names; an intent for outside the app waits for an answer. */
    private void open(Intent intent, int requestCode) {
        Class<? extends Activity> cls = activityClass(intent);
        if (cls == null) {
            if (!stack.isEmpty()) {
                top().pending = intent;
                top().pendingCode = requestCode;
            }
            System.out.println("  started outside the app: " + intent + " (answer with pick-image or result)");
            return;
        }
        if (!stack.isEmpty()) {
            top().controller.pause().stop();
        }
        Screen s = new Screen();
        s.requestCode = requestCode;
        s.controller = Robolectric.buildActivity(cls, intent).setup();
        s.activity = s.controller.get();
        stack.add(s);
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (name == null) {
            android.content.pm.ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
            name = r == null || r.activityInfo == null || !app.getPackageName().equals(r.activityInfo.packageName)
                    ? null : r.activityInfo.name;
        }
        if (name == null) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println("  " + name + " is not in the build");
            return null;
        }
    }

    /** Starts what the app asked for and closes what it finished, until nothing changes. */
    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            if (stack.isEmpty()) {
                return;
            }
            ShadowActivity.IntentForResult next = shadowOf(top().activity).getNextStartedActivityForResult();
            if (next != null) {
                open(next.intent, next.requestCode);
                changed = true;
                continue;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen s = stack.get(i);
                if (s.activity.isFinishing()) {
                    close(i);
                    changed = true;
                    break;
                }
            }
        }
    }

    private void close(int i) {
        Screen s = stack.remove(i);
        ShadowActivity shadow = shadowOf(s.activity);
        boolean wasTop = i == stack.size();
        s.controller.pause().stop().destroy();
        if (i > 0) {
            Screen back = stack.get(i - 1);
            if (s.requestCode >= 0) {
                shadowOf(back.activity).callOnActivityResult(s.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (wasTop) {
                back.controller.restart().resume();
            }
        } else if (stack.isEmpty()) {
            System.out.println("  the app has closed");
        }
    }

    private void deliver(int code, Intent data) {
        Screen s = top();
        Intent pending = s.pending;
        s.pending = null;
        if (pending != null) {
            shadowOf(s.activity).callOnActivityResult(s.pendingCode, code, data);
        } else {
            s.activity.setResult(code, data);
            s.activity.finish();
        }
    }

    private void pickImage(String path) throws Exception {
        File file = new File(path).getAbsoluteFile();
        Intent pending = top().pending;
        Uri out = pending == null ? null : (Uri) pending.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null && "content".equals(out.getScheme())) {
            // a camera request through a content provider of the app (e.g. FileProvider)
            try (OutputStream o = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out)) {
                o.write(Files.readAllBytes(file.toPath()));
            }
        } else if (out != null && out.getPath() != null) {
            // a camera request: the picture goes where the app asked for it
            Files.copy(file.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        Uri picked = Uri.fromFile(file);
        if (pending != null && Intent.ACTION_PICK.equals(pending.getAction())) {
            // a gallery pick: the picture joins the device's images and comes back as one of them
            android.content.ContentValues values = new android.content.ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream o = app.getContentResolver().openOutputStream(picked)) {
                o.write(Files.readAllBytes(file.toPath()));
            }
        }
        Intent data = new Intent().setData(picked);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        data.putStringArrayListExtra("SELECTED_PHOTOS", paths);
        deliver(Activity.RESULT_OK, data);
    }

    /** The phone's contacts: one contact a pick, read through the contacts provider as the app asks. */
    public static class PhoneContacts extends android.content.ContentProvider {
        static final List<String[]> CONTACTS = new ArrayList<>();

        /**
         * The cursor always has the same two fixed columns, _id and display_name for a contact, or
         * contact_id and data1 for its number. Any projection, selection args or sort order the
         * caller passes are ignored, unlike the Android contacts provider, which returns the
         * columns it is asked for. An id past the end of CONTACTS throws IndexOutOfBoundsException
         * here, where the real provider gives an empty cursor.
         */
        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().startsWith("/contacts/")) {
                String[] c = CONTACTS.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
                android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_id", "display_name"});
                cursor.addRow(new Object[]{uri.getLastPathSegment(), c[0]});
                return cursor;
            }
            // phone numbers: the app selects "contact_id = N"
            String id = selection.substring(selection.lastIndexOf('=') + 1).trim();
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"contact_id", "data1"});
            cursor.addRow(new Object[]{id, CONTACTS.get(Integer.parseInt(id) - 1)[1]});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Gives no MIME type for any URI, unlike the contacts provider, which reports an item or
         * directory type for its contact and data URIs.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        /**
         * Removes nothing and always reports 0 rows; update below does the same. The contacts
         * provider changes its rows and returns how many were affected.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static android.webkit.WebView findWebView(View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = findWebView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    private void pickContact(String name, String number) {
        if (PhoneContacts.CONTACTS.isEmpty()) {
            Robolectric.buildContentProvider(PhoneContacts.class).create(android.provider.ContactsContract.AUTHORITY);
        }
        PhoneContacts.CONTACTS.add(new String[]{name, number});
        deliver(Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(
                android.provider.ContactsContract.Contacts.CONTENT_URI, String.valueOf(PhoneContacts.CONTACTS.size()))));
    }

    /**
     * The face SDK stays unlicensed, so no liveness check completes by itself: hands the face liveness screen
     * in front a completed check (status OK) with the picture at path as its best face image.
     */
    private void face(String path) throws Exception {
        java.util.HashMap<String, String> images = new java.util.HashMap<>();
        images.put("bestImage0", android.util.Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), android.util.Base64.NO_WRAP));
        ((com.baidu.idl.face.platform.ui.FaceLivenessActivity) top().activity)
                .onLivenessCompletion(com.baidu.idl.face.platform.FaceStatusEnum.OK, "活体检测完成", images);
    }

    /** A finger on the middle of v (through its window), moved by dx, dy and lifted after ms. */
    private static void touch(View v, float dx, float dy, long ms) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0 || dy != 0) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + ms / 2, android.view.MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + ms, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A PNG file of a QR code holding text. */
    private static String qrPicture(String text) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text,
                com.google.zxing.BarcodeFormat.QR_CODE, 300, 300,
                java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        javax.imageio.ImageIO.write(img, "png", file);
        return file.getPath();
    }

    private void result(String arg) {
        String[] w = arg.trim().split("\\s+");
        Intent data = new Intent();
        for (int i = 1; i < w.length; i++) {
            String k = w[i].substring(0, w[i].indexOf('='));
            String v = w[i].substring(w[i].indexOf('=') + 1);
            if (v.equals("true") || v.equals("false")) {
                data.putExtra(k, Boolean.parseBoolean(v));
            } else {
                data.putExtra(k, v);
            }
        }
        deliver(Integer.parseInt(w[0]), data);
    }

    // ---- time ----

    /** An OkHttp call is running: its thread carries the request's address as its name. */
    private static boolean callInFlight() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** Lets at least ms pass (app clock and real time), then until no call runs and the main looper is quiet. */
    private void settle(long ms) {
        long end = System.nanoTime() + ms * 1_000_000L;
        long quietSince = System.nanoTime();
        long give = System.nanoTime() + Math.max(ms, 20000) * 1_000_000L;
        while (System.nanoTime() < give) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (View root : roots()) {
                frame(root);
            }
            // busy: a call runs, or work is due within a frame (an animation runs); a cursor's blink is not
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            boolean busy = callInFlight() || (next != 0 && next - android.os.SystemClock.uptimeMillis() <= 20);
            follow();
            if (busy) {
                quietSince = System.nanoTime();
            }
            if (System.nanoTime() > end && System.nanoTime() - quietSince > 200_000_000L) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * What drawing a frame does for scrolling views (a pager's page change, a list's fling):
     * Robolectric draws no frames by itself.
     */
    private static void frame(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                frame(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    // ---- windows and views ----

    /** The windows of the foreground activity (its own, dialogs, popups), bottom first. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (stack.isEmpty()) {
            return roots;
        }
        Activity a = top().activity;
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            // an activity's own window has a context of its own (DecorContext), hence the first test
            if (root != null && root.getVisibility() == View.VISIBLE
                    && (root == a.getWindow().getDecorView() || activityOf(root.getContext()) == a)) {
                roots.add(root);
            }
        }
        if (roots.isEmpty()) {
            roots.add(a.getWindow().getDecorView());
        }
        return roots;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(name, "id", "android");
        }
        if (id == 0) {
            throw new IllegalArgumentException("no id " + name);
        }
        return id;
    }

    /** The shown view with that id name, topmost window first. */
    private View find(String name) {
        int id = id(name);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findShown(roots.get(i), id);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalStateException("no shown view " + name);
    }

    private static View findShown(View v, int id) {
        if (!shown(v)) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findShown(g.getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private View findText(String text) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findText(roots.get(i), text);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalStateException("no shown text " + text);
    }

    private static View findText(View v, String text) {
        if (!shown(v)) {
            return null;
        }
        if (v instanceof TextView && (text.equals(String.valueOf(((TextView) v).getText()).trim())
                || text.equals(String.valueOf(((TextView) v).getText()).split("\n")[0].trim()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Clicks v, its nearest clickable parent, or the list row it is in. */
    private static void click(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable() && c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (c.isClickable()) {
                c.performClick();
                return;
            }
        }
        v.performClick();
    }

    private static boolean isRecycler(View v) {
        for (Class<?> c = v.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getSimpleName().equals("RecyclerView")) {
                return true;
            }
        }
        return false;
    }

    /** Shown on the screen: visible up the tree and, once laid out, inside the window. */
    private static boolean shown(View v) {
        if (!v.isShown()) {
            return false;
        }
        if (v.getWidth() == 0 && v.getHeight() == 0) {
            return !v.isLaidOut();
        }
        return v.getGlobalVisibleRect(new Rect());
    }

    // ---- printing ----

    private void print() {
        if (stack.isEmpty()) {
            System.out.println("  (no activity)");
        } else {
            System.out.println("  activity: " + top().activity.getClass().getName());
            List<View> roots = roots();
            for (int i = 0; i < roots.size(); i++) {
                View root = roots.get(i);
                String kind = root == top().activity.getWindow().getDecorView() ? "window" : "dialog/popup";
                List<String> texts = new ArrayList<>();
                texts(root, texts);
                System.out.println("  " + kind + ": " + String.join(" | ", texts));
            }
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("  toast: " + toastText(toasts.get(toastsSeen)));
        }
    }

    private static void texts(View v, List<String> out) {
        if (!shown(v)) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = String.valueOf(t.getText()).trim();
            if (s.isEmpty() && v instanceof EditText && t.getHint() != null) {
                out.add("[" + t.getHint() + "]");
            } else if (!s.isEmpty()) {
                out.add(t.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod
                        ? s.replaceAll(".", "•") : s.replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
    }

    private static String toastText(Toast t) {
        Object text = ReflectionHelpers.getField(Shadow.extract(t), "text");
        if (text != null) {
            return text.toString();
        }
        List<String> texts = new ArrayList<>();
        if (t.getView() != null) {
            collect(t.getView(), texts);
        }
        return String.join(" | ", texts);
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    // ---- pictures ----

    private void shot(String name) throws Exception {
        String arch = System.getProperty("os.arch");
        if (!"amd64".equals(arch) && !"x86_64".equals(arch)) {
            System.out.println("  shot " + name + ": no picture taken (native graphics runs on x86_64 only; this is " + arch + ")");
            return;
        }
        List<View> roots = roots();
        View base = top().activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            int save = canvas.save();
            if (root != base) {
                int[] at = place(root, base);
                canvas.translate(at[0], at[1]);
            }
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        File dir = new File(System.getProperty("shots", "target/shots"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  shot: " + file.getPath());
    }

    /** Where a dialog or popup window sits on the screen. */
    private static int[] place(View root, View base) {
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        if (at[0] != 0 || at[1] != 0) {
            return at;
        }
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        int gravity = lp instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) lp).gravity : Gravity.CENTER;
        int x = lp instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) lp).x : 0;
        int y = lp instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) lp).y : 0;
        int h = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int v = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        at[0] = h == Gravity.CENTER_HORIZONTAL ? (base.getWidth() - root.getWidth()) / 2 + x
                : h == Gravity.RIGHT || h == Gravity.END ? base.getWidth() - root.getWidth() - x : x;
        at[1] = v == Gravity.CENTER_VERTICAL ? (base.getHeight() - root.getHeight()) / 2 + y
                : v == Gravity.BOTTOM ? base.getHeight() - root.getHeight() - y : y;
        return at;
    }
}
