/*
 * Walks the text one char at a time. ASCII is appended lowercased; any other char is encoded to
 * GB2312, and its two bytes become a zone-and-position code, which is looked up in STARTS to pick
 * a letter from INITIALS.
 */
package com.example.electronic.xixin.view;

import java.nio.charset.Charset;

/**
 * Pinyin initials of Chinese names. GB2312 orders its first-level hanzi (zones 16-55) by pinyin,
 * so a character's GB2312 code, compared with the first code of each initial, gives its initial.
 * Other characters (letters, digits) are kept, lowercased; second-level hanzi are left out.
 */
public class PinyinUtils {

    private static final Charset GB2312 = Charset.forName("GB2312");
    /** The first GB2312 code (zone * 100 + position) of each initial in INITIALS, and the end. */
    private static final int[] STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * Holds 23 letters with no i, u or v; STARTS holds one more entry, the end bound read as
     * STARTS[i + 1].
     */
    private static final String INITIALS = "abcdefghjklmnopqrstwxyz";

    /** "张三" gives "zs", "Bob" gives "bob"; null gives "". */
    public static String getAlpha(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (char ch : text.toCharArray()) {
            if (ch < 128) {
                sb.append(Character.toLowerCase(ch));
                continue;
            }
            byte[] gb = String.valueOf(ch).getBytes(GB2312);
            // Chars that GB2312 cannot encode come out as a single replacement byte and are
            // skipped here.
            if (gb.length != 2) {
                continue;
            }
            // Each byte minus 0xA0 gives zone and position: bytes 0xB0 0xA1 give 16 * 100 + 1 =
            // 1601, which lies in [STARTS[0], STARTS[1]) and so gives 'a'.
            int code = ((gb[0] & 0xff) - 0xa0) * 100 + (gb[1] & 0xff) - 0xa0;
            for (int i = 0; i < INITIALS.length(); i++) {
                // A code below the first bound or at or above the last matches no range and adds
                // nothing.
                if (code >= STARTS[i] && code < STARTS[i + 1]) {
                    sb.append(INITIALS.charAt(i));
                    break;
                }
            }
        }
        return sb.toString();
    }
}
