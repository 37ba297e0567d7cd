// Stand-in for com.gj.base.lib.util.StringUtils of the project's com.gj.base.lib module, which no registry serves.
package com.gj.base.lib.util;

public class StringUtils {
    /** True for a blank name or one holding a character no file name may hold: \ / : * ? " < > | */
    public static boolean isInvalidFileName(String name) {
        return name == null || name.trim().isEmpty() || name.matches("(?s).*[\\\\/:*?\"<>|].*");
    }
}
