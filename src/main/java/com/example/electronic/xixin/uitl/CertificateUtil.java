/*
 * Parses the CA certificate stored in the asset named by UrlConfig.caCertificate.
 */
package com.example.electronic.xixin.uitl;

import android.content.Context;

import com.example.electronic.xixin.api.UrlConfig;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * The CA certificate of the app's servers, from the asset that UrlConfig names.
 */
public class CertificateUtil {

    /** The certificate, or null where the asset cannot be read. */
    public static X509Certificate getCertificate(Context context) {
        // try-with-resources closes the asset stream whether parsing succeeds or throws.
        try (InputStream in = context.getAssets().open(UrlConfig.caCertificate)) {
            // An X.509 factory produces X509Certificate instances, so the cast holds for any
            // certificate it accepts.
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
