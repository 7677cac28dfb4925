/*
 * Creates every socket through the default TLS context and then limits each resulting SSLSocket to
 * whichever of TLS 1.2, 1.1 and 1.0 it supports. A client using this factory gets all of those
 * versions that the platform offers enabled, and any other protocol disabled.
 */
package de.dorrito.mall.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    private SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null arguments make the context use the platform's default key managers, trust managers
        // and random source.
        sslContext.init(null, null, null);
        this.delegate = sslContext.getSocketFactory();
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
     * Every createSocket overload passes its socket through restrictTlsProtocols, so no path
     * returns a socket with its default protocol set.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return restrictTlsProtocols(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return restrictTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return restrictTlsProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return restrictTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return restrictTlsProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Set enabled protocols to the supported TLS versions
     * @param socket to configure
     * @return configured socket
     */
    private Socket restrictTlsProtocols(Socket socket) {
        // Sockets that are not SSLSockets are returned untouched.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            String[] enabledProtocols = sslSocket.getSupportedProtocols();

            List<String> finalProtocols = new ArrayList<>(Arrays.asList(enabledProtocols));

            // retainAll keeps the supported list's own order and drops every protocol not named
            // here. If the socket supports none of the three, the enabled list becomes empty.
            finalProtocols.retainAll(Arrays.asList(new String[]{"TLSv1.2", "TLSv1.1", "TLSv1"}));

            sslSocket.setEnabledProtocols(finalProtocols.toArray(new String[finalProtocols.size()]));
        }
        return socket;
    }
}
