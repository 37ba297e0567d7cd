/*
 * Wraps Glide calls that load a URL into an ImageView, with optional size reporting, an error
 * callback or a fixed decode size. It also builds an OkHttp client that trusts the certificates it
 * is given. The load methods return at once, and Glide delivers the image or the failure later
 * through the callbacks on the main thread. The client builder stands alone: nothing in this class
 * hands the client to Glide.
 */
package com.example.electronic.sealsignbao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Image loading through Glide.
 */
public class ImageLoader2 {

    /**
     * Answered once per load, with either the decoded bitmap's pixel size or a failure.
     */
    public interface SizeCallback {
        void onSizeReady(int width, int height);

        void onError();
    }

    public interface LoadCallback {
        void onError();
    }

    /**
     * An OkHttp client that trusts the certificates read from caCert (X.509, PEM or DER); the
     * stream is closed. A certificate that cannot be read or used is reported as an IOException.
     */
    public static OkHttpClient createHttpClient(InputStream caCert) throws IOException {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty keystore; setCertificateEntry throws on a keystore
            // that was never loaded.
            keyStore.load(null, null);
            int index = 0;
            for (Certificate certificate : factory.generateCertificates(caCert)) {
                // Each certificate gets its own alias (ca0, ca1, ...), so every certificate in a
                // bundle is kept and none overwrites another.
                keyStore.setCertificateEntry("ca" + index++, certificate);
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            // The factory for the default algorithm returns an X509TrustManager first. OkHttp
            // needs this same manager next to the socket factory.
            X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                    .build();
        } catch (GeneralSecurityException e) {
            // Wrapping the security errors keeps IOException as the method's only checked
            // exception.
            throw new IOException(e);
        } finally {
            // The stream is closed on success and on failure alike, so the caller must not read it
            // afterwards.
            caCert.close();
        }
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Loads the image at its original size into imageView, then reports that size; a failed load
     * calls onError.
     */
    public static void loadBitmapWithSize(Context context, String url, ImageView imageView, final SizeCallback callback) {
        // SIZE_ORIGINAL decodes the full image with no downscaling, so a large image costs its
        // full size in memory.
        Glide.with(context).load(url).asBitmap()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        // The super call puts the bitmap into the ImageView before the size is
                        // reported.
                        super.onResourceReady(resource, animation);
                        callback.onSizeReady(resource.getWidth(), resource.getHeight());
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        callback.onError();
                    }
                });
    }

    public static void loadImageWithErrorCallback(Context context, String url, ImageView imageView, final LoadCallback callback) {
        Glide.with(context).load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        callback.onError();
                        // Returning false lets Glide carry on with its normal failure handling
                        // after the callback, such as showing an error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false here too lets Glide set the image into the view as
                        // usual.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Loads the image decoded at width x height pixels.
     */
    public static void loadImageScaled(Context context, String url, ImageView imageView, int width, int height) {
        Glide.with(context).load(url).override(width, height).into(imageView);
    }
}
