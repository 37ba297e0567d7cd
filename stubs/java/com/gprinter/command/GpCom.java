/*
 * Stand-in for the Gprinter label-printer SDK (com.gprinter.*), which no registry serves: only
 * what ContractSignDetailActivity and BluetoothDeviceListActiviy reference, under the names they use.
 */
package com.gprinter.command;

public class GpCom {

    /** The service's int results are ordinals of this enum. */
    public enum ERROR_CODE {
        SUCCESS, FAILED, INVALID_DEVICE_PARAMETERS, DEVICE_ALREADY_OPEN, BLUETOOTH_IS_NOT_SUPPORT,
        OPEN_BLUETOOTH, PORT_IS_NOT_OPEN
    }

    /** getErrorText. */
    public static String a(ERROR_CODE code) {
        switch (code) {
            case SUCCESS:
                return "成功";
            case INVALID_DEVICE_PARAMETERS:
                return "设备参数错误";
            case DEVICE_ALREADY_OPEN:
                return "设备已打开";
            case BLUETOOTH_IS_NOT_SUPPORT:
                return "设备不支持蓝牙";
            case OPEN_BLUETOOTH:
                return "请打开蓝牙";
            case PORT_IS_NOT_OPEN:
                return "打印机未连接";
            default:
                return "失败";
        }
    }
}
