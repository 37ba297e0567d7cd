/*
 * Stand-in for the Gprinter label-printer SDK (com.gprinter.*), which no registry serves: only
 * what BluetoothDeviceListActiviy references, under the names it uses.
 */
package com.gprinter.c;

/**
 * PortParameters: a printer's port. Port types: 4 Bluetooth (address), 3 network (IP address and
 * port number), 2 USB (device name).
 */
public class e {

    private boolean portOpenState;
    private String ipAddr = "";
    private int portNumber;
    private int portType;
    private String bluetoothAddr = "";
    private String usbDeviceName = "";

    /** setPortOpenState. */
    public void a(boolean open) {
        portOpenState = open;
    }

    /** getPortOpenState. */
    public boolean f() {
        return portOpenState;
    }

    /** setIpAddr. */
    public void c(String ip) {
        ipAddr = ip;
    }

    /** getIpAddr. */
    public String c() {
        return ipAddr;
    }

    /** setPortNumber. */
    public void b(int port) {
        portNumber = port;
    }

    /** getPortNumber. */
    public int e() {
        return portNumber;
    }

    /** setPortType. */
    public void a(int type) {
        portType = type;
    }

    /** getPortType. */
    public int d() {
        return portType;
    }

    /** setBluetoothAddr. */
    public void a(String address) {
        bluetoothAddr = address;
    }

    /** getBluetoothAddr. */
    public String a() {
        return bluetoothAddr;
    }

    /** setUsbDeviceName. */
    public void b(String name) {
        usbDeviceName = name;
    }

    /** getUsbDeviceName. */
    public String b() {
        return usbDeviceName;
    }
}
