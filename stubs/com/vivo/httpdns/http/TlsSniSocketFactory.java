package com.vivo.httpdns.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the HTTP-DNS library's TLS socket factory for a connection made to a resolved IP: the
 * handshake names the original host (the connection's "Host" request property) for SNI and the
 * session, so the server presents that host's certificate.
 */
public class TlsSniSocketFactory extends SSLSocketFactory {

    private final HttpsURLConnection connection;
    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    public TlsSniSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        String peerHost = connection.getRequestProperty("Host");
        return delegate.createSocket(socket, peerHost == null ? host : peerHost, port, autoClose);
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

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
}
