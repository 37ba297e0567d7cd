/*
 * Stand-in for the Gprinter label-printer SDK (com.gprinter.*), which no registry serves: only
 * what ContractSignDetailActivity references, under the names it uses.
 */
package com.gprinter.command;

public class EscCommand {

    public enum ENABLE {
        OFF, ON
    }
}
