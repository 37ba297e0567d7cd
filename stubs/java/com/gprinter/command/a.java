/*
 * Stand-in for the Gprinter label-printer SDK (com.gprinter.*), which no registry serves: only
 * what ContractSignDetailActivity references, under the names it uses.
 */
package com.gprinter.command;

import java.util.Vector;

/** GpUtils. */
public class a {

    /** ByteTo_byte. */
    public static byte[] a(Vector<Byte> bytes) {
        byte[] out = new byte[bytes.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = bytes.get(i);
        }
        return out;
    }
}
