// Stand-in for the B4A core runtime's BA class (the B4A library is not served by any registry):
// holds a module's context and raises its event subs, the static "_name" methods, by name.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static final Handler handler = new Handler(Looper.getMainLooper());
	public static Context applicationContext;
	public static final Locale cul = Locale.US;

	public final Context context;
	public final Activity activity;
	public final BALayout layout;
	public final BA processBA;
	public final SharedProcessBA sharedProcessBA;
	private final HashMap<String, Method> subs;

	/** Shared by a process BA and the activity BAs made from it. */
	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
		boolean paused;
		Exception lastException;
		final ArrayList<Object[]> waiting = new ArrayList<Object[]>();
	}

	public BA(Context context, BALayout layout, BA processBA, String packageName, String className) {
		this.context = context;
		this.activity = context instanceof Activity ? (Activity) context : null;
		this.layout = layout;
		this.processBA = processBA;
		applicationContext = context.getApplicationContext();
		sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
		subs = processBA == null ? new HashMap<String, Method>() : processBA.subs;
	}

	public void loadHtSubs(Class<?> c) {
		for (Method m : c.getDeclaredMethods())
			if (m.getName().startsWith("_") && Modifier.isStatic(m.getModifiers()))
				subs.put(m.getName().toLowerCase(cul), m);
	}

	public boolean subExists(String sub) {
		return subs.containsKey("_" + sub.toLowerCase(cul));
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEventFromUI(Object sender, String event, Object... params) {
		return raiseEvent(sender, event, params);
	}

	/** A sub waiting (WaitFor) for this event from this sender is resumed; otherwise the event sub runs. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissedEvent, Object... params) {
		event = event.toLowerCase(cul);
		for (Object[] w : sharedProcessBA.waiting) {
			if (w[0].equals(event) && (w[1] == null || w[1] == sender)) {
				sharedProcessBA.waiting.remove(w);
				resume((ResumableSub) w[2], (BA) w[3], params);
				return null;
			}
		}
		Method m = subs.get("_" + event);
		if (m == null || (sharedProcessBA.paused && !allowDuringPause))
			return null;
		try {
			return m.invoke(null, params == null ? new Object[0] : params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Error in sub _" + event, e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event, final boolean throwErrorIfMissedEvent, final Object[] params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, false, event, throwErrorIfMissedEvent, params);
			}
		});
	}

	/** Registers a resumable sub to continue when the event comes (Common.WaitFor). */
	public void waitFor(String event, ResumableSub rs, Object sender) {
		sharedProcessBA.waiting.add(new Object[] {event.toLowerCase(cul), sender, rs, this});
	}

	public static void resume(ResumableSub rs, BA ba, Object[] result) {
		try {
			rs.resume(ba, result);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void setActivityPaused(boolean paused) {
		sharedProcessBA.paused = paused;
	}

	/** No hooks are registered by this app's libraries. */
	public boolean runHook(String hook, Object target, Object[] args) {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void setLastException(Exception e) {
		sharedProcessBA.lastException = e;
	}

	public Exception getLastException() {
		return sharedProcessBA.lastException;
	}

	public static void LogInfo(String msg) {
		Log(msg);
	}

	public static void Log(String msg) {
		Log.i("B4A", msg);
	}

	/** Only the B4A debugger's shell mode answers true; this app runs as a release build. */
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static boolean ObjectToBoolean(Object o) {
		return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
	}

	public static String NumberToString(long n) {
		return String.valueOf(n);
	}

	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++)
			if (values[i].equals(test))
				return i;
		return -1;
	}

	public static <T extends Enum<T>> T getEnumFromString(Class<T> c, String name) {
		return Enum.valueOf(c, name);
	}

	/** A sub that can wait (Sleep, WaitFor): a state machine resumed by the runtime. */
	public abstract static class ResumableSub {
		public int state;
		public int catchState;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Author {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Version {
		float value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface ShortName {
		String value();
	}
}
