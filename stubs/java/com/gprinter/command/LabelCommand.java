/*
 * Stand-in for the Gprinter label-printer SDK (com.gprinter.*), which no registry serves: only
 * what ContractSignDetailActivity references, under the names it uses.
 */
package com.gprinter.command;

import java.nio.charset.Charset;
import java.util.Vector;

/** A TSC label program, one command a line. */
public class LabelCommand {

    public enum DIRECTION { FORWARD, BACKWARD }

    public enum MIRROR { NORMAL, MIRROR }

    public enum EEC { LEVEL_L, LEVEL_M, LEVEL_Q, LEVEL_H }

    public enum ROTATION { ROTATION_0, ROTATION_90, ROTATION_180, ROTATION_270 }

    /**
     * This stub lists only two fonts here and two scale factors in FONTMUL, where the Gprinter
     * SDK's enums list more.
     */
    public enum FONTTYPE { FONT_1, SIMPLIFIED_CHINESE }

    public enum FONTMUL { MUL_1, MUL_2 }

    public enum FOOT { F2, F5 }

    private final StringBuilder program = new StringBuilder();

    private void add(String line) {
        program.append(line).append("\r\n");
    }

    private static int degrees(ROTATION r) {
        return r.ordinal() * 90;
    }

    /** addSize (mm). */
    public void a(int width, int height) {
        add("SIZE " + width + " mm," + height + " mm");
    }

    /** addGap (mm). */
    public void a(int gap) {
        add("GAP " + gap + " mm,0 mm");
    }

    /** addDirection. */
    public void a(DIRECTION direction, MIRROR mirror) {
        add("DIRECTION " + direction.ordinal() + "," + mirror.ordinal());
    }

    /** addReference. */
    public void b(int x, int y) {
        add("REFERENCE " + x + "," + y);
    }

    /** addTear. */
    public void a(EscCommand.ENABLE enable) {
        add("SET TEAR " + enable.name());
    }

    /** addCls. */
    public void a() {
        add("CLS");
    }

    /** addQRCode. */
    public void a(int x, int y, EEC level, int cellWidth, ROTATION rotation, String data) {
        add("QRCODE " + x + "," + y + "," + level.name().substring(6) + "," + cellWidth + ",A," + degrees(rotation) + ",\"" + data + "\"");
    }

    /** addText. */
    public void a(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xMul, FONTMUL yMul, String text) {
        add("TEXT " + x + "," + y + ",\"" + (font == FONTTYPE.SIMPLIFIED_CHINESE ? "TSS24.BF2" : "1") + "\"," + degrees(rotation)
                + "," + (xMul.ordinal() + 1) + "," + (yMul.ordinal() + 1) + ",\"" + text + "\"");
    }

    /** addPrint. */
    public void c(int sets, int copies) {
        add("PRINT " + sets + "," + copies);
    }

    /** addSound. */
    public void d(int level, int interval) {
        add("SOUND " + level + "," + interval);
    }

    /** addCashdrwer. */
    public void a(FOOT foot, int t1, int t2) {
        add("CASHDRAWER " + foot.ordinal() + "," + t1 + "," + t2);
    }

    /** getCommand: the program's bytes (GB2312, as the printer reads Chinese text). */
    public Vector<Byte> b() {
        Vector<Byte> bytes = new Vector<>();
        for (byte b : program.toString().getBytes(Charset.forName("GB2312"))) {
            bytes.add(b);
        }
        return bytes;
    }
}
