/*
 * Stand-in for the Gprinter label-printer SDK (com.gprinter.*), which no registry serves: only
 * what ContractSignDetailActivity references, under the names it uses; the printer issue extends it.
 */
package com.gprinter.command;

public class GpCom {

    public enum ERROR_CODE {
        SUCCESS, FAILED, DEVICE_ALREADY_OPEN
    }

    /** getErrorText. */
    public static String a(ERROR_CODE code) {
        return code == ERROR_CODE.SUCCESS ? "成功" : "失败";
    }
}
