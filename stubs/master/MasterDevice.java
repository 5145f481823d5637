// Stand-in for the master scoreboard, a program on another machine that commands the judges'
// tablets: it listens on this machine, prints each message a tablet sends, and sends each line
// typed to it to the tablet that connected last, ended by CR LF.
// Run: java stubs/master/MasterDevice.java <port>
package master;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class MasterDevice {
	private static volatile OutputStream tablet;

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
			System.out.println("Master device listening on 127.0.0.1:" + port);
			Thread typing = new Thread(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
					for (String line; (line = in.readLine()) != null; ) {
						OutputStream out = tablet;
						if (out == null) {
							System.out.println("(no tablet connected)");
							continue;
						}
						out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
						out.flush();
					}
				} catch (Exception e) {
					System.out.println("Typing stopped: " + e);
				}
			});
			typing.setDaemon(true);
			typing.start();
			while (true) {
				Socket s = server.accept();
				System.out.println("Tablet connected from " + s.getRemoteSocketAddress());
				tablet = s.getOutputStream();
				new Thread(() -> {
					try (Socket c = s; InputStream in = c.getInputStream()) {
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) > 0; )
							System.out.println(new String(buffer, 0, n, StandardCharsets.UTF_8).replace("\r", ""));
					} catch (Exception e) {
						System.out.println("Connection error: " + e);
					}
					System.out.println("Tablet disconnected from " + s.getRemoteSocketAddress());
				}).start();
			}
		}
	}
}
