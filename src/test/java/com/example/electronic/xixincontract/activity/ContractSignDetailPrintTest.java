/*
 * Robolectric tests for the print and Bluetooth buttons of the QR dialog on contract 3001's
 * detail. setUp turns on the Bluetooth adapter with a single bonded device, builds GpPrintService,
 * and registers its binder so that a bindService call for that component receives it. One test
 * presses print with nothing connected and follows the Bluetooth button to the device list. The
 * other test goes through the service's binder before printing, then reads the label text the
 * service recorded for the bonded device.
 */
package com.example.electronic.xixincontract.activity;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.example.electronic.testutil.Await;
import com.example.electronic.testutil.TestLogin;
import com.example.electronic.xixin.activity.BluetoothDeviceListActiviy;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;
import com.gprinter.service.GpPrintService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ContractSignDetailPrintTest {

    /**
     * ADDRESS is the address of the single bonded device. The print test passes it to the binder
     * and later looks the printer up by it.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private Application app;
    private GpPrintService service;

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        app = RuntimeEnvironment.getApplication();
        StubServer.start().reset();
        TestLogin.as(app, "13800000001", "123456");
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        service = Robolectric.setupService(GpPrintService.class);
        // Without this registration the activity's binding to GpPrintService would get no binder
        // in Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GpPrintService.class), service.onBind(null));
    }

    private Dialog openQrDialog() {
        Intent intent = new Intent(app, ContractSignDetailActivity.class).putExtra("processId", "3001").putExtra("applyId", "A3001");
        ContractSignDetailActivity a = Robolectric.buildActivity(ContractSignDetailActivity.class, intent).setup().get();
        a.findViewById(R.id.ic_qrcode).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void printingWithoutPrinterAsksToConnectOne() {
        Dialog qr = openQrDialog();
        qr.findViewById(R.id.tv_print).performClick();
        assertEquals("请连接打印设备", ShadowToast.getTextOfLatestToast());
        qr.findViewById(R.id.tv_bluetooth).performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(BluetoothDeviceListActiviy.class.getName(), list.getComponent().getClassName());
        // The device list receives a 20-entry connect.status array even though no printer is
        // connected.
        assertEquals(20, list.getBooleanArrayExtra("connect.status").length);
    }

    @Test
    public void labelHoldsTheContractsApplyId() throws Exception {
        // The arguments 0, 4, ADDRESS and 0 are passed to a as they stand. After the main looper
        // idles, b(0) must return 3 before the print button is pressed.
        com.gprinter.a.a port = com.gprinter.a.a.a_2.a(service.onBind(null));
        port.a(0, 4, ADDRESS, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, port.b(0));
        openQrDialog().findViewById(R.id.tv_print).performClick();
        // The print runs asynchronously, so the test waits until the service holds an entry for
        // ADDRESS. The label is passed as the assertion message so that a failure shows its full
        // text.
        Await.until(() -> service.printers.containsKey(ADDRESS));
        String label = service.printers.get(ADDRESS).labels().get(0);
        // The QR payload is the applyId given in openQrDialog, A3001, preceded by a space.
        assertTrue(label, label.contains("QRCODE 210,180,L,7,A,180,\" A3001\""));
        assertTrue(label.contains("PRINT 1,1"));
    }
}
