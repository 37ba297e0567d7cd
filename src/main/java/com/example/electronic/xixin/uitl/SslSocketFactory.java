/*
 * Wraps a TLS socket factory whose trust is fixed at construction. With a CA given, only that
 * certificate anchors trust; with null, the platform's default trust store is used. The
 * constructor builds one TrustManagerFactory, exposes its first manager as trustManager and gives
 * the same managers to the SSLContext, so the sockets and that field check certificates alike.
 * Every SSLSocketFactory method then forwards to the context's factory.
 */
package com.example.electronic.xixin.uitl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS sockets that trust the given CA certificate (the system's CAs where it is null).
 */
public class SslSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;
    /** The trust manager of these sockets, for OkHttp's sslSocketFactory(factory, trustManager). */
    public final X509TrustManager trustManager;

    public SslSocketFactory(X509Certificate ca) throws NoSuchAlgorithmException, KeyManagementException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            KeyStore keyStore = null;
            // The keystore is loaded empty, so the system CAs are not added beside ca.
            if (ca != null) {
                keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);
            }
            // With a null keystore the factory falls back to the default trust store.
            tmf.init(keyStore);
        } catch (Exception e) {
            // Keystore errors surface as the KeyManagementException the constructor declares.
            throw new KeyManagementException(e);
        }
        // The cast requires the first manager to be an X509TrustManager.
        trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
        SSLContext context = SSLContext.getInstance("TLS");
        // Passing no key managers means no client certificate is offered; a null SecureRandom lets
        // the context use its default.
        context.init(null, tmf.getTrustManagers(), null);
        delegate = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * Layers TLS over an already connected socket, closing that socket with the TLS one when
     * autoClose is true.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
