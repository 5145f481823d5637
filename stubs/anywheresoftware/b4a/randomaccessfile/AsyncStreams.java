// Stand-in for the B4A RandomAccessFile library's AsyncStreams: reads on its own thread and raises
// <event>_newdata, <event>_terminated (the other side closed) or <event>_error on the main thread;
// writes in order on a second thread.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import anywheresoftware.b4a.BA;

public class AsyncStreams {
	private BA ba;
	private String eventName;
	private Object session;
	private ExecutorService writer;
	private OutputStream out;

	/** A new session: events of the streams given before are no longer raised. */
	public void Initialize(BA ba, final InputStream in, OutputStream out, String eventName) {
		this.out = out;
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		final Object s = session = new Object();
		if (writer != null)
			writer.shutdown();
		writer = Executors.newSingleThreadExecutor();
		new Thread(new Runnable() {
			public void run() {
				byte[] buffer = new byte[8192];
				try {
					int n;
					while ((n = in.read(buffer)) > 0)
						raise(s, "_newdata", Arrays.copyOf(buffer, n));
					raise(s, "_terminated");
				} catch (IOException e) {
					fail(s, e);
				}
			}
		}).start();
	}

	private void fail(Object s, IOException e) {
		ba.setLastException(e);
		raise(s, "_error");
	}

	private void raise(final Object s, final String event, final Object... params) {
		BA.handler.post(new Runnable() {
			public void run() {
				if (s == session)
					ba.raiseEvent(AsyncStreams.this, eventName + event, params);
			}
		});
	}

	/**
	 * Returns nothing, unlike B4A's Write, which returns False when its queue is full.
	 */
	public void Write(final byte[] data) {
		final Object s = session;
		final OutputStream o = out;
		writer.execute(new Runnable() {
			public void run() {
				try {
					o.write(data);
					o.flush();
				} catch (IOException e) {
					fail(s, e);
				}
			}
		});
	}
}
