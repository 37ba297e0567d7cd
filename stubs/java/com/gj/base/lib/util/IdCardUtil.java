// Stand-in for com.gj.base.lib.util.IdCardUtil of the project's com.gj.base.lib module, which no registry serves:
// checks a mainland China resident ID number (GB 11643-1999, 18 characters).
package com.gj.base.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IdCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    /**
     * True unless idCard is 17 digits and a check character: a 6-digit area code (first digit 1-9), a real
     * birth date yyyyMMdd from 1900 up to today, a 3-digit sequence number, and the ISO 7064 MOD 11-2 check
     * character (0-9 or X, x accepted).
     */
    public static boolean isInvalid(String idCard) {
        if (idCard == null || !idCard.matches("[1-9]\\d{16}[0-9Xx]")) {
            return true;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date birth = format.parse(idCard.substring(6, 14));
            if (birth.before(format.parse("19000101")) || birth.after(new Date())) {
                return true;
            }
        } catch (ParseException e) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CHARS.charAt(sum % 11) != Character.toUpperCase(idCard.charAt(17));
    }
}
