/*
 * Uppercases the result of PinyinUtils.getAlpha and replaces an empty result with "#", so ASCII
 * names keep all their letters: "Bob" gives "BOB".
 */
package com.example.electronic.xixin.view;

/**
 * A name's pinyin initials in upper case, for grouping by first letter ("张三" gives "ZS"). A
 * name with none (null, empty, or no letter) gives "#".
 */
public class PinyinConverter {

    public static String convert(String name) {
        String alpha = PinyinUtils.getAlpha(name).toUpperCase();
        return alpha.isEmpty() ? "#" : alpha;
    }
}
