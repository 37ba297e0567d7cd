/*
 * Keeps local HTML copies of templates: shouldSave compares a fresh copy with the stored one, and
 * saveHtml writes it as UTF-8.
 */
package com.example.electronic.xixincontract.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The local copies of contract templates (HTML files).
 */
public class ContractFileUtil {

    public static boolean fileExists(String path) {
        return new File(path).isFile();
    }

    /** True when there is no copy at path yet or it differs from html. */
    public static boolean shouldSave(String html, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return true;
        }
        try {
            // Reads the whole file and compares it as UTF-8 text; a file that cannot be read
            // counts as different, so it gets rewritten.
            return !html.equals(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return true;
        }
    }

    public static void saveHtml(String html, String path) {
        File file = new File(path);
        // Creates any missing parent directories first, or the write would fail.
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), html.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write is only printed; the caller is not told.
            e.printStackTrace();
        }
    }
}
