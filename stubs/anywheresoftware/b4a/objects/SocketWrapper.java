// Stand-in for the B4A core runtime's Socket and ServerSocket objects: a TCP client that connects
// on its own thread and raises <event>_connected on the main thread.
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class SocketWrapper extends AbsObjectWrapper<Socket> {
	private String eventName;

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
		setObject(new Socket());
	}

	/** Each connect uses a new socket, as a socket that failed to connect can't be used again. */
	public void Connect(final BA ba, final String host, final int port, final int timeout) {
		final Socket s = new Socket();
		setObject(s);
		new Thread(new Runnable() {
			public void run() {
				boolean ok = true;
				try {
					s.connect(new InetSocketAddress(host, port), timeout);
				} catch (IOException e) {
					ba.setLastException(e);
					ok = false;
				}
				ba.raiseEventFromDifferentThread(SocketWrapper.this, null, 0, eventName + "_connected", false, new Object[] {ok});
			}
		}).start();
	}

	public boolean getConnected() {
		return getObject() != null && getObject().isConnected() && !getObject().isClosed();
	}

	public InputStream getInputStream() throws IOException {
		return getObject().getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return getObject().getOutputStream();
	}

	public void Close() throws IOException {
		if (getObject() != null)
			getObject().close();
	}

	public static class ServerSocketWrapper extends AbsObjectWrapper<ServerSocket> {
		/**
		 * The eventName argument is ignored and there is no Listen, so no _newconnection is ever
		 * raised, unlike B4A's ServerSocket.
		 */
		public void Initialize(BA ba, int port, String eventName) throws IOException {
			if (getObject() != null)
				getObject().close();
			setObject(new ServerSocket(port));
		}

		/** The first IPv4 address of this device that is not a loopback, else 127.0.0.1. */
		public String GetMyIP() throws IOException {
			for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress a : Collections.list(n.getInetAddresses()))
					if (a instanceof Inet4Address && !a.isLoopbackAddress())
						return a.getHostAddress();
			return "127.0.0.1";
		}
	}
}
