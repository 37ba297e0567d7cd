/*
 * Stand-in for the Gprinter label-printer SDK (com.gprinter.*), which no registry serves: only
 * what ContractSignDetailActivity needs to compile (it starts BluetoothDeviceListActiviy); the
 * printer issue extends it.
 */
package com.gprinter.c;

/** PortParameters: one printer's port (type, Bluetooth address, IP and port) and whether it is open. */
public class e {

    private boolean open;
    private String ipAddr = "";
    private int portNumber;
    private int portType;
    private String bluetoothAddr = "";

    /** setPortOpenState. */
    public void a(boolean open) {
        this.open = open;
    }

    /** getPortOpenState. */
    public boolean f() {
        return open;
    }

    /** setIpAddr. */
    public void c(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    /** setPortNumber. */
    public void b(int portNumber) {
        this.portNumber = portNumber;
    }

    /** setPortType. */
    public void a(int portType) {
        this.portType = portType;
    }

    /** setBluetoothAddr. */
    public void a(String bluetoothAddr) {
        this.bluetoothAddr = bluetoothAddr;
    }

    /** getPortType. */
    public int d() {
        return portType;
    }

    /** getBluetoothAddr. */
    public String a() {
        return bluetoothAddr;
    }

    /** getIpAddr. */
    public String c() {
        return ipAddr;
    }

    /** getPortNumber. */
    public int e() {
        return portNumber;
    }

    /** getUsbDeviceName. */
    public String b() {
        return "";
    }
}
