/*
 * Stand-in for the Gprinter label-printer SDK (com.gprinter.*), which no registry serves: only
 * what ContractSignDetailActivity and BluetoothDeviceListActiviy reference, under the names they use.
 */
package com.gprinter.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.gprinter.command.GpCom;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The printer service the screens bind: opens and closes a port (printer id 0..19) to a Bluetooth
 * label printer through Android's BluetoothAdapter (serial port profile), tells of each change with
 * the broadcast "action.connect.status" (extras "connect.status": 2 connecting, 5 connected to a
 * label printer, 0 closed; "printer.id"), answers status queries with "action.device.real.status"
 * ("printer.request_code", "action.printer.real.status": 0 ready, 1 offline) and sends label programs
 * to the printer. The printers are stand-ins too: each keeps the labels it printed (printers, by
 * Bluetooth address) and tells of them on standard output. Only Bluetooth ports open: no network or
 * USB printer is ever contacted.
 */
public class GpPrintService extends Service {

    public static final String ACTION_CONNECT_STATUS = "action.connect.status";
    public static final String CONNECT_STATUS = "connect.status";
    public static final String PRINTER_ID = "printer.id";
    public static final String ACTION_DEVICE_REAL_STATUS = "action.device.real.status";
    public static final String EXTRA_PRINTER_REQUEST_CODE = "printer.request_code";
    public static final String EXTRA_PRINTER_REAL_STATUS = "action.printer.real.status";

    static final int STATE_NONE = 0;
    static final int STATE_CONNECTING = 2;
    static final int STATE_CONNECTED = 3;
    static final int STATE_VALID_PRINTER = 5;
    static final int PORT_BLUETOOTH = 4;
    static final int LABEL_COMMAND = 1;
    static final int STATUS_READY = 0;
    static final int STATUS_OFFLINE = 1;

    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** A stand-in label printer: what it printed, each label's command bytes. */
    public static class Printer {
        public final List<byte[]> printed = new ArrayList<>();

        /** The label programs printed, as text. */
        public List<String> labels() {
            List<String> labels = new ArrayList<>();
            for (byte[] label : printed) {
                labels.add(new String(label, Charset.forName("GB2312")));
            }
            return labels;
        }
    }

    /** The printers this service has printed on, by Bluetooth address. */
    public final Map<String, Printer> printers = new HashMap<>();

    private static class Port {
        BluetoothDevice device;
        BluetoothSocket socket;
        int state;
    }

    private final Port[] ports = new Port[20];
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IBinder binder = new PrinterBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void broadcast(int id, int state) {
        sendBroadcast(new Intent(ACTION_CONNECT_STATUS).putExtra(CONNECT_STATUS, state).putExtra(PRINTER_ID, id));
    }

    private void connect(int id, Port port) {
        if (ports[id] != port) {
            return;
        }
        try {
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            port.socket = port.device.createRfcommSocketToServiceRecord(SERIAL_PORT);
            port.socket.connect();
            port.state = STATE_CONNECTED;
            broadcast(id, STATE_VALID_PRINTER);
        } catch (IOException e) {
            ports[id] = null;
            broadcast(id, STATE_NONE);
        }
    }

    private class PrinterBinder extends Binder implements com.gprinter.a.a {

        @Override
        public int a(int id, int portType, String address, int portNumber) {
            if (id < 0 || id >= ports.length) {
                return GpCom.ERROR_CODE.INVALID_DEVICE_PARAMETERS.ordinal();
            }
            if (ports[id] != null) {
                return GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN.ordinal();
            }
            if (portType != PORT_BLUETOOTH) {
                return GpCom.ERROR_CODE.FAILED.ordinal();
            }
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return GpCom.ERROR_CODE.BLUETOOTH_IS_NOT_SUPPORT.ordinal();
            }
            if (!adapter.isEnabled()) {
                return GpCom.ERROR_CODE.OPEN_BLUETOOTH.ordinal();
            }
            if (!BluetoothAdapter.checkBluetoothAddress(address)) {
                return GpCom.ERROR_CODE.INVALID_DEVICE_PARAMETERS.ordinal();
            }
            final Port port = new Port();
            port.device = adapter.getRemoteDevice(address);
            port.state = STATE_CONNECTING;
            ports[id] = port;
            broadcast(id, STATE_CONNECTING);
            final int printerId = id;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connect(printerId, port);
                }
            });
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }

        @Override
        public void a(int id) {
            Port port = id < 0 || id >= ports.length ? null : ports[id];
            if (port == null) {
                return;
            }
            ports[id] = null;
            if (port.socket != null) {
                try {
                    port.socket.close();
                } catch (IOException e) {
                    // closed anyway
                }
            }
            broadcast(id, STATE_NONE);
        }

        @Override
        public int b(int id) {
            Port port = id < 0 || id >= ports.length ? null : ports[id];
            return port == null ? STATE_NONE : port.state;
        }

        @Override
        public int d(int id) {
            return b(id) == STATE_CONNECTED ? LABEL_COMMAND : 0;
        }

        @Override
        public void a(int id, int timeout, int requestCode) {
            sendBroadcast(new Intent(ACTION_DEVICE_REAL_STATUS).putExtra(EXTRA_PRINTER_REQUEST_CODE, requestCode)
                    .putExtra(EXTRA_PRINTER_REAL_STATUS, b(id) == STATE_CONNECTED ? STATUS_READY : STATUS_OFFLINE));
        }

        @Override
        public int b(int id, String base64Command) {
            if (b(id) != STATE_CONNECTED) {
                return GpCom.ERROR_CODE.PORT_IS_NOT_OPEN.ordinal();
            }
            String address = ports[id].device.getAddress();
            Printer printer = printers.get(address);
            if (printer == null) {
                printer = new Printer();
                printers.put(address, printer);
            }
            byte[] label = Base64.decode(base64Command, Base64.DEFAULT);
            printer.printed.add(label);
            System.out.println("label printer " + address + " printed:\n" + new String(label, Charset.forName("GB2312")));
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }
    }
}
