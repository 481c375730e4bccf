// Stand-in integration server: socket factories keeping RMI on the loopback interface.
package stubs.tdi;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;

/** Servers listen on loopback only and stubs always dial loopback, whatever host they name. */
public class Loopback implements RMIClientSocketFactory, RMIServerSocketFactory, Serializable {
    public static final Loopback FACTORY = new Loopback();

    public Socket createSocket(String host, int port) throws java.io.IOException {
        return new Socket(InetAddress.getLoopbackAddress(), port);
    }

    public ServerSocket createServerSocket(int port) throws java.io.IOException {
        return new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
    }

    public boolean equals(Object o) { return o instanceof Loopback; }
    public int hashCode() { return 1; }
}
