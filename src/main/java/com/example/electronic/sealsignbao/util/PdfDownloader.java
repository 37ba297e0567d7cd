/*
 * Runs the download on a new thread and writes the body to a file in the app's own external
 * Download folder. It then goes back to the activity's UI thread to either open the file through
 * FileProvider or show a failure toast. Only the first toast is shown from the calling thread.
 */
package com.example.electronic.sealsignbao.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a PDF into the app's Download folder and opens it with a PDF viewer.
 */
public class PdfDownloader {

    public static void download(final String url, final Context context, final String fileName, final Activity activity) {
        ToastManager.getInstance().show(context, "正在下载…");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A download with the same file name writes over the earlier file.
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
                boolean ok;
                // try-with-resources closes the response on every path. A new OkHttpClient is
                // built for each download.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    // A status outside 2xx counts as failure, and nothing is written.
                    ok = response.isSuccessful();
                    if (ok) {
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            // bytes() reads the whole body into memory before it is written.
                            out.write(response.body().bytes());
                        }
                    }
                } catch (IOException e) {
                    ok = false;
                }
                final boolean done = ok;
                // Toasts and startActivity need the UI thread, so the outcome is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            open(activity, file);
                        } else {
                            ToastManager.getInstance().show(context, "下载失败");
                        }
                    }
                });
            }
        }).start();
    }

    private static void open(Activity activity, File file) {
        ToastManager.getInstance().show(activity, "已下载到" + file.getAbsolutePath());
        // The content URI plus the read grant let the viewer app open a file in this app's storage
        // without being given a file path.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastManager.getInstance().show(activity, "请安装PDF阅读器");
        }
    }
}
