package garnotor.kyorugi.score;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Android's part for the app under Robolectric: starts main, creates each activity the app starts,
 * resumes the one below when one finishes, runs the services it starts and stops, and lets the
 * main looper run in step with real time.
 */
public class Host {
	public final Application app = RuntimeEnvironment.getApplication();
	public final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
	public final HashMap<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
	/** Intents for other apps, such as the system's date settings. */
	public final ArrayList<Intent> others = new ArrayList<>();

	/** The master device of every run: this machine. */
	public static final String MASTER = "127.0.0.1";

	/**
	 * A new process: the app's static state as the class loader first gave it. No socket may leave
	 * this machine: a connect to any other address fails.
	 */
	public Host() throws Exception {
		// Every connect through the default ProxySelector is checked, so a connect to any other
		// host fails with this exception.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				if (!uri.getHost().equals(MASTER) && !uri.getHost().equals("localhost"))
					throw new IllegalArgumentException("Not on this machine: " + uri);
				return List.of(Proxy.NO_PROXY);
			}

			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		// Clears each static that outlives a test, by field name, so every Host starts like a
		// fresh process.
		for (Class<?> c : new Class<?>[] {main.class, scoreentry.class, config.class, pe.class}) {
			for (Field f : c.getDeclaredFields()) {
				f.setAccessible(true);
				switch (f.getName()) {
					case "processBA": case "mostCurrent": case "previousOne": f.set(null, null); break;
					case "isFirst": f.set(null, true); break;
					case "processGlobalsRun": case "afterFirstLayout": f.set(null, false); break;
				}
			}
		}
	}

	/** Opens main with the master device set to this machine, as config would. */
	public Host start() throws Exception {
		// 100 ms covers the 5 ms layout polls until main's create event has run.
		launch(new Intent(app, main.class));
		step(100);
		// The first read writes the ini with defaults; only the master device is changed after it.
		global.readValues(main.processBA);
		global.masterDevice = MASTER;
		global.saveValues(main.processBA);
		return this;
	}

	public Activity top() {
		// null when every activity has finished.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent) {
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null)
			below.pause();
		stack.add(Robolectric.buildActivity((Class<? extends Activity>) classOf(intent), intent).setup());
		if (below != null)
			below.stop();
	}

	/** Lets ms of app time pass on the main looper, then does what the app asked of the system. */
	@SuppressWarnings("unchecked")
	public Host step(long ms) {
		// idleFor runs the posts that fall due within ms, such as the 5 ms layout polls.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		// One pass can start or finish another activity or service, so passes repeat until one
		// changes nothing.
		for (boolean changed = true; changed; ) {
			changed = false;
			Intent i;
			while ((i = shadowOf(app).getNextStartedActivity()) != null) {
				changed = true;
				// Intents without a component name go to other apps and are only recorded.
				if (i.getComponent() != null)
					launch(i);
				else
					others.add(i);
			}
			while ((i = shadowOf(app).getNextStoppedService()) != null) {
				// A stop for a service that is not running is ignored.
				ServiceController<? extends Service> s = services.remove(classOf(i));
				if (s != null)
					s.destroy();
			}
			while ((i = shadowOf(app).getNextStartedService()) != null) {
				ServiceController<? extends Service> s = services.get(classOf(i));
				if (s == null)
					services.put(classOf(i), s = Robolectric.buildService((Class<? extends Service>) classOf(i), i).create());
				s.startCommand(0, 1);
			}
			// Walked from the top down, so removing an entry leaves the lower indices valid.
			for (int k = stack.size() - 1; k >= 0; k--) {
				ActivityController<? extends Activity> c = stack.get(k);
				if (c.get().isFinishing()) {
					changed = true;
					boolean wasTop = k == stack.size() - 1;
					stack.remove(k);
					// Only the top one is still resumed; lower ones were paused and stopped when
					// they were covered.
					if (wasTop)
						c.pause().stop();
					c.destroy();
					// The one now on top is brought back, as Android does when the one above
					// finishes.
					if (wasTop && !stack.isEmpty())
						stack.get(stack.size() - 1).restart().resume();
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		return this;
	}

	private static Class<?> classOf(Intent i) {
		try {
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Steps in real time until the condition holds; false after timeoutMs. */
	public boolean until(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(10);
			step(10);
		}
		return true;
	}

	/** The view of the top activity with this id name. */
	public View view(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		// null for an unknown id name, or for a view not in the top activity.
		return id == 0 ? null : top().findViewById(id);
	}

	public Host tap(String idName) {
		// An unknown id name ends in a NullPointerException here.
		view(idName).performClick();
		return step(10);
	}
}
