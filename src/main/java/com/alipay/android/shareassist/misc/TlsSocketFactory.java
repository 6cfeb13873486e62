/*
 * An Apache HttpClient SSL socket factory that makes its sockets from its own TLS SSLContext, set
 * up with the default key managers, trust managers and random source. The truststore goes only to
 * the parent constructor, not to sslContext. The layered overload checks the host name with the
 * parent's verifier before it returns the socket.
 */
package com.alipay.android.shareassist.misc;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TlsSocketFactory extends SSLSocketFactory {
    javax.net.ssl.SSLContext sslContext = javax.net.ssl.SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        this.sslContext.init(null, null, null);
        // Never runs; only references ClassVerifier.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host,int port, boolean autoClose) throws IOException {
        javax.net.ssl.SSLSocket sslSocket = (javax.net.ssl.SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws an IOException on a host mismatch, so a socket for the wrong host is not
        // returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
