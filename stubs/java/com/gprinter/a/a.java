/*
 * Stand-in for the Gprinter label-printer SDK (com.gprinter.*), which no registry serves: only
 * what ContractSignDetailActivity and BluetoothDeviceListActiviy reference, under the names they use.
 */
package com.gprinter.a;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * The printer service interface (GpService): a(id, type, address, port) = open port, a(id) = close port,
 * d = command type, a(id, timeout, code) = query status, b = connect status / send label.
 */
public interface a {

    int a(int printerId, int portType, String address, int portNumber) throws RemoteException;

    void a(int printerId) throws RemoteException;

    int d(int printerId) throws RemoteException;

    void a(int printerId, int timeout, int requestCode) throws RemoteException;

    int b(int printerId) throws RemoteException;

    int b(int printerId, String base64Command) throws RemoteException;

    /** GpService.Stub. */
    class a_2 {
        public static a a(IBinder binder) {
            return binder instanceof a ? (a) binder : null;
        }
    }
}
