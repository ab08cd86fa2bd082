/*
 * Creates SSLSocketFactory instances whose sockets speak only TLS 1.2. An SSLContext for TLSv1.2
 * supplies the real factory, and the private Tls12SocketFactory wraps it, rewriting the enabled
 * protocols of every socket it returns. A failure to get or initialise the context surfaces as
 * IllegalStateException, which callers such as SecurityProviderUpdater catch.
 */
package com.pelbevan.core.network.tls;

import com.ensighten.Ensighten;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS 1.2 for devices that support it but do not enable it on their sockets (before Lollipop).
 */
public class TlsConfig {

    private static final String TLS_V12 = "TLSv1.2";

    public SSLSocketFactory createTlsSocketFactory() {
        Ensighten.evaluateEvent(this, "createTlsSocketFactory", null);
        try {
            SSLContext sslContext = SSLContext.getInstance(TLS_V12);
            // Null key managers, trust managers and random source make the context use the
            // platform default for each.
            sslContext.init(null, null, null);
            return new Tls12SocketFactory(sslContext.getSocketFactory());
        } catch (GeneralSecurityException e) {
            // NoSuchAlgorithmException and KeyManagementException are both
            // GeneralSecurityExceptions, so either one lands here.
            throw new IllegalStateException("TLS 1.2 is not available", e);
        }
    }

    /**
     * Enables TLS 1.2 on every socket the wrapped factory creates.
     */
    private static class Tls12SocketFactory extends SSLSocketFactory {

        private final SSLSocketFactory delegate;

        Tls12SocketFactory(SSLSocketFactory delegate) {
            this.delegate = delegate;
        }

        /**
         * Replaces the enabled list rather than adding to it: a socket that enables TLSv1, TLSv1.1
         * and TLSv1.2 leaves with only TLSv1.2. Plain sockets pass through untouched.
         */
        private Socket enableTls(Socket socket) {
            if (socket instanceof SSLSocket) {
                ((SSLSocket) socket).setEnabledProtocols(new String[]{TLS_V12});
            }
            return socket;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            // Cipher suites are forwarded unchanged; only protocols are altered.
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            // Layers TLS over an already connected socket; autoClose decides whether closing the
            // TLS socket also closes s.
            return enableTls(delegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return enableTls(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return enableTls(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return enableTls(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return enableTls(delegate.createSocket(address, port, localAddress, localPort));
        }
    }
}
