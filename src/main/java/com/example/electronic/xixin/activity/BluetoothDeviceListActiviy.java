/*
 * Lists Bluetooth devices in a dialog-style activity, lets the user pick one as the printer port,
 * and connects or disconnects it through a bound GpPrintService. onCreate builds the views, loads
 * the stored printer state, registers a status receiver and binds the service, and discovery
 * starts 500 ms later. Tapping a list item writes the device address into printerInfo and hands it
 * to a b instance under id "0". The connect button posts a message that messageHandler turns into
 * a connectToPrinter call. Status broadcasts then update the button and isIdle, which blocks the
 * back key and touch-outside dismissal while a connection is in progress.
 */
package com.example.electronic.xixin.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.xixinelectronic.R;
import com.gprinter.c.e;
import com.gprinter.command.GpCom;
import com.gprinter.e.b;
import com.gprinter.service.GpPrintService;

import java.util.Set;

public class BluetoothDeviceListActiviy extends Activity {

    private com.gprinter.a.a printService;
    private PrinterServiceConnection serviceConnection = null;
    private TextView selectedItemText;
    private TextView infoText;
    private Button connectButton;
    private e printerInfo;
    /**
     * Starts true. Any status broadcast sets it false, and only types 0, 5 and 4 set it back, so
     * after a type 2 or an unknown type the dialog stays locked.
     */
    private boolean isIdle = true;

    private BroadcastReceiver connectStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.connect.status".equals(intent.getAction())) {
                int type = intent.getIntExtra("connect.status", 0);
                int id = intent.getIntExtra("printer.id", 0);

                // Every broadcast first marks the screen busy; the branches below decide whether
                // it becomes idle again.
                isIdle = false;

                // 2: connecting, 0: closed, 5: connected, 4: unsupported printer
                if (type == 2) {
                    setProgressBarIndeterminateVisibility(true);
                    setConnectEnabled("disable");
                    printerInfo.a(false);
                    connectButton.setText("连接中");
                } else if (type == 0) {
                    setProgressBarIndeterminateVisibility(false);
                    setConnectEnabled("enable");
                    printerInfo.a(false);
                    connectButton.setText("连接");

                    isIdle = true;
                } else if (type == 5) {
                    setProgressBarIndeterminateVisibility(false);
                    setConnectEnabled("enable");
                    printerInfo.a(true);
                    connectButton.setText("断开");

                    isIdle = true;
                } else if (type == 4) {
                    setProgressBarIndeterminateVisibility(false);
                    setConnectEnabled("enable");

                    isIdle = true;

                    showToast("Please use Gprinter!");
                }

                // Runs after every branch, so touching outside closes the dialog only while idle.
                BluetoothDeviceListActiviy.this.setFinishOnTouchOutside(isIdle);
            }
        }
    };
    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            printService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Until this runs, and again after onServiceDisconnected, printService is null and
            // connectToPrinter returns without doing anything.
            printService = com.gprinter.a.a.a_2.a(service);
        }
    }
    private void bindPrintService() {
        serviceConnection = new PrinterServiceConnection();
        Intent intent = new Intent(this, GpPrintService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the binding is released in
        // onDestroy.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFinishOnTouchOutside(isIdle);

        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.dialog_bluetooth_list);

        // Must run before loadPrinterState, which writes into infoText and connectButton.
        initViews();

        loadPrinterState();

        registerStatusReceiver();

        bindPrintService();
    }

    private void registerStatusReceiver() {
        IntentFilter statusIntentFilter = new IntentFilter();
        statusIntentFilter.addAction("action.connect.status");
        this.registerReceiver(connectStatusReceiver, statusIntentFilter);
    }

    private void loadPrinterState() {
        // Only index 0 of this array is read; it is the flag passed to printerInfo.a below.
        boolean[] states = this.getIntent().getBooleanArrayExtra("connect.status");
        b printerStaus = new b(this);

        printerInfo = new e();

        printerInfo = printerStaus.a("0");
        printerInfo.a(states[0]);

        infoText
                .setText(describePrinter(printerInfo));

        // The button label follows printerInfo.f(), the same test connectToPrinter uses to choose
        // between connecting and disconnecting.
        if (!printerInfo.f()) {
            connectButton.setText("连接");
        } else {
            connectButton.setText("断开");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a connection is in progress the back key is consumed and a toast is shown instead
        // of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isIdle) {
            ToastManager.getInstance().show(this, "正在连接中，请勿操作");

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        this.unregisterReceiver(connectStatusReceiver);

        if (serviceConnection != null) {
            this.unbindService(serviceConnection);
        }

        // Discovery runs on the shared adapter and is not tied to this activity, so it is
        // cancelled explicitly here.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }

        // One unregister removes both of the filters that setupDeviceList registered for this
        // receiver.
        if (discoveryReceiver != null) {
            this.unregisterReceiver(discoveryReceiver);
        }
    }

    private void initViews() {
        selectedItemText = findViewById(R.id.tvOperationItem);
        infoText = findViewById(R.id.tvInfo);

        connectButton = findViewById(R.id.btTestConnect);
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = CONN_ACTION;
                // arg1 becomes the printer id in connectToPrinter; this button always uses 0.
                message.arg1 = 0;
                messageHandler.sendMessage(message);
            }
        });

        newDevicesText = findViewById(R.id.tvNewDevices);
        newDevicesList = findViewById(R.id.lvNewDevices);

        setupDeviceList();

        // Discovery starts 500 ms after the views are set up, posted on the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                startDiscovery();
            }
        }, 500);

    }

    protected void setupDeviceList() {
        // Paired devices are added first, each as "name\naddress"; deviceClickListener depends on
        // that format.
        deviceAdapter = new ArrayAdapter<String>(this, R.layout.bluetooth_device_name_item);

        newDevicesList.setAdapter(deviceAdapter);
        newDevicesList.setOnItemClickListener(deviceClickListener);

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver handles both found-device and discovery-finished broadcasts.
        this.registerReceiver(discoveryReceiver, filter);

        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(discoveryReceiver, filter);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        for (BluetoothDevice device : pairedDevices) {
            deviceAdapter.add(device.getName() + "\n" + device.getAddress());
        }
    }

    private void startDiscovery() {
        setProgressBarIndeterminateVisibility(true);
        setTitle("正在扫描。。。");
        newDevicesText.setVisibility(View.VISIBLE);
        newDevicesList.setVisibility(View.VISIBLE);

        // A scan that is already running is cancelled before a new one starts.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }

    /**
     * With d() equal to 4 the result is the Bluetooth label followed by the value of a(); any
     * other port type gives a fixed "not set / unknown" text.
     */
    private String describePrinter(e info) {
        String state = new String();

        // port type 4: bluetooth
        if (info.d() == 4) {
            state = "接口:" + "蓝牙";
            state += "  地址:";
            state += info.a();
        } else {
            state = "接口:未设定 地址:不详";
        }
        return state;
    }

    private TextView newDevicesText;

    private ListView newDevicesList;

    private BluetoothAdapter bluetoothAdapter;

    private ArrayAdapter<String> deviceAdapter;


    private static final int CONN_ACTION = 1;

    public Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CONN_ACTION:
                    connectToPrinter(msg.arg1);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; the default
            // Handler does nothing with the message.
            return false;
        }
    });


    private AdapterView.OnItemClickListener deviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // Discovery is stopped before connecting, since an active scan slows Bluetooth
            // connections.
            bluetoothAdapter.cancelDiscovery();

            String info = ((TextView) v).getText().toString();

            // These are placeholder rows, not devices, so a tap on one does nothing.
            if (info.equals("没有配对的设备") || info.equals("没有找到蓝牙设备")) {
                return;
            }

            // the last 17 characters are the device's MAC address
            selectedItemText.setText(info.substring(0, info.length() - 17));
            // For "P1\n" followed by a 17-character address (20 chars), substring(0, 3) gives
            // "P1\n" for the label and substring(3) gives the address.
            String address = info.substring(info.length() - 17);

            // The fixed values and the tapped address are all written into printerInfo before the
            // validity check below.
            printerInfo.c("192.168.123.100");
            printerInfo.b(Integer.valueOf("9100"));
            printerInfo.a(4);
            printerInfo.a(address);

            showPrinterInfo(printerInfo);

            // isPrinterConfigValid is checked before anything is passed to b. On failure, only a
            // toast is shown and printerInfo keeps the new values.
            if (isPrinterConfigValid(printerInfo)) {
                b printerStaus = new b(BluetoothDeviceListActiviy.this);

                printerStaus.b("0");
                printerStaus.a(0, printerInfo);
            } else {
                showToast("端口参数错误！");
            }
        }
    };

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Bonded devices are already listed from getBondedDevices, so only unbonded ones
                // are added here, which avoids duplicate rows.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    deviceAdapter.add(device.getName() + "\n" + device.getAddress());
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                setProgressBarIndeterminateVisibility(false);
                setTitle("选择蓝牙设备");
                // The placeholder is added only when neither paired nor discovered devices were
                // listed.
                if (deviceAdapter.getCount() == 0) {
                    deviceAdapter.add("没有找到蓝牙设备");
                }
            }
        }
    };


    void showPrinterInfo(e info) {
        infoText.setText(describePrinter(info));
    }


    void setConnectEnabled(String mode) {
        if (mode.equals("enable")) {
            connectButton.setEnabled(true);
        } else {
            connectButton.setEnabled(false);
        }
    }

    /**
     * Takes one of two paths depending on printerInfo.f(). One path makes service calls and maps
     * the returned int to an error code. The other path sets the busy UI and calls
     * printService.a(id); the later status broadcast re-enables the button.
     */
    void connectToPrinter(int id) {
        int result = 0;

        // Before the print service is bound there is nothing to connect through.
        if (printService == null) {
            return;
        }

        Log.e("SamleApp", String.valueOf(printerInfo.f()));

        if (!printerInfo.f()) {

            if (isPrinterConfigValid(printerInfo)) {
                try {
                    // This call comes first on the connect path, before the port-specific call. A
                    // RemoteException is only logged, and execution continues.
                    printService.a(0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // Only port type 4 makes the call. For any other type, result stays 0 and is still
                // mapped through ERROR_CODE below.
                switch (printerInfo.d()) {
                    case 4:
                        try {

                            result = printService.a(id, printerInfo.d(),
                                    printerInfo.a(), 0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                }

                // The int from the service is used as an ordinal into GpCom.ERROR_CODE.
                GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[result];
                Log.e("SamleApp", "result :" + r);
                // On SUCCESS nothing changes here; the button and text are updated later by the
                // status broadcast.
                if (r != GpCom.ERROR_CODE.SUCCESS) {
                    // An already open device is treated as connected and the UI is updated at
                    // once, since no status broadcast is relied on for this case.
                    if (r == GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN) {
                        printerInfo.a(true);
                        connectButton.setText("断开");
                        infoText.setText(describePrinter(printerInfo));
                    } else {
                        showToast(GpCom.a(r));
                    }
                }
            } else {
                showToast("端口参数错误！");
            }
        } else {
            Log.d("SamleApp", "DisconnectToDevice ");
            // The UI is put into its busy state before the service call, and the status broadcast
            // restores it.
            setProgressBarIndeterminateVisibility(true);
            setConnectEnabled("disable");
            connectButton.setText("连接中");
            infoText.setText(describePrinter(printerInfo));
            try {
                printService.a(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Type 4 needs a non-empty a(), type 3 a non-empty c() and a non-zero e(), and type 2 a
     * non-empty b(); any other type is invalid. For example, after a list tap, type 4 with a
     * 17-character address passes.
     */
    Boolean isPrinterConfigValid(e info) {
        boolean ret;
        int type;

        // port types: 4 bluetooth, 3 network, 2 usb
        type = info.d();
        if (type == 4) {
            ret = !(info.a().equals(""));
        } else if (type == 3) {
            ret = !(info.c().equals("") || (info.e() == 0));
        } else if (type == 2) {
            ret = !(info.b().equals(""));
        } else {
            ret = false;
        }

        return ret;
    }

    private void showToast(String content) {
        // The application context keeps the toast independent of this activity's window, which may
        // be closing.
        Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }
}
