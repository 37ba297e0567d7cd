/*
 * Tests the printer picker BluetoothDeviceListActiviy. The shadowed adapter is on and has one
 * bonded device, and GpPrintService is bound through its real binder. Tests pick the listed
 * device, connect and disconnect with the button, and send the connect.status broadcast by hand to
 * drive the button state and the back key. Connection results arrive later on the main looper, so
 * state changes are awaited.
 */
package com.example.electronic.xixin.activity;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import com.example.electronic.testutil.Await;
import com.example.xixinelectronic.R;
import com.gprinter.service.GpPrintService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BluetoothDeviceListActiviyTest {

    /**
     * Address of the only bonded device. Its list row shows the device name and this address on
     * two lines.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private Application app;

    @Before
    public void setUp() {
        Reset.statics();
        app = RuntimeEnvironment.getApplication();
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(printer).setName("GP-2120TU");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        // Robolectric creates the service, and its binder is registered so that the activity's
        // bindService receives it.
        GpPrintService service = Robolectric.setupService(GpPrintService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GpPrintService.class), service.onBind(null));
    }

    private BluetoothDeviceListActiviy open() {
        // The activity receives a boolean array of twenty entries, all false, under
        // "connect.status".
        Intent intent = new Intent(app, BluetoothDeviceListActiviy.class).putExtra("connect.status", new boolean[20]);
        return Robolectric.buildActivity(BluetoothDeviceListActiviy.class, intent).setup().get();
    }

    private static void pickFirst(BluetoothDeviceListActiviy a) {
        ListView list = a.findViewById(R.id.lvNewDevices);
        // performItemClick needs a row view, so one is made from the adapter for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    @Test
    public void pickedPairedPrinterConnectsAndDisconnects() {
        BluetoothDeviceListActiviy a = open();
        ListView list = a.findViewById(R.id.lvNewDevices);
        assertEquals("GP-2120TU\n" + ADDRESS, list.getAdapter().getItem(0));
        pickFirst(a);
        assertEquals(ADDRESS, new com.gprinter.e.b(app).a("0").a());
        Button connect = a.findViewById(R.id.btTestConnect);
        connect.performClick();
        // The button text changes once connected. A second click disconnects, and the button
        // returns to its first text and is enabled again.
        Await.until(() -> "断开".equals(connect.getText().toString()));
        connect.performClick();
        Await.until(() -> "连接".equals(connect.getText().toString()) && connect.isEnabled());
    }

    @Test
    public void backKeyIsRefusedWhileConnecting() {
        BluetoothDeviceListActiviy a = open();
        // This status broadcast for printer 0 disables the button. While it is disabled, the back
        // key is consumed and a toast is shown.
        a.sendBroadcast(new Intent("action.connect.status").putExtra("connect.status", 2).putExtra("printer.id", 0));
        Await.until(() -> !a.findViewById(R.id.btTestConnect).isEnabled());
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("正在连接中，请勿操作", ShadowToast.getTextOfLatestToast());
        // A later status for printer 0 shows another toast. After that, back shows no toast, as
        // the unchanged count proves.
        a.sendBroadcast(new Intent("action.connect.status").putExtra("connect.status", 4).putExtra("printer.id", 0));
        Await.until(() -> "Please use Gprinter!".equals(ShadowToast.getTextOfLatestToast()));
        int toasts = ShadowToast.shownToastCount();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void connectingWithBluetoothOffShowsTheErrorText() {
        BluetoothDeviceListActiviy a = open();
        pickFirst(a);
        // Bluetooth is turned off after the pick, so the connect attempt fails with the toast
        // asserted below.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        a.findViewById(R.id.btTestConnect).performClick();
        Await.until(() -> "请打开蓝牙".equals(ShadowToast.getTextOfLatestToast()));
    }
}
