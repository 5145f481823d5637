/*
 * Runs the app interactively under Robolectric rather than as an assertion test. The files folder
 * is first restored from the kept folder, a sticky battery broadcast is sent, and main is opened.
 * A daemon thread queues standard-input lines. The loop polls that queue every 10 ms, advances the
 * app by the real time that has passed, prints new toasts, other-app intents and B4A log lines,
 * runs at most one command, and then copies the files folder back to kept. It ends on quit, at the
 * end of input, or when the activity stack is empty.
 */
package garnotor.kyorugi.score;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start: Robolectric hosts it. Opens main, then takes lines on standard input (see the
 * README) while the main looper runs in step with real time. The app's internal folder is kept in
 * the folder named by -Dkept between runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private Host h;
	/**
	 * These count the toasts, log lines and other-app intents already printed, so report() prints
	 * only the new ones.
	 */
	private int toasts, logs, others;

	@Test
	public void run() throws Exception {
		File kept = new File(System.getProperty("kept", "target/internal"));
		kept.mkdirs();
		h = new Host();
		// The copy happens before start(), so main already sees the saved files when it opens.
		for (File f : kept.listFiles())
			Files.copy(f.toPath(), new File(h.app.getFilesDir(), f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// the device's battery
		h.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
		h.start();
		final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String l; (l = in.readLine()) != null; )
					lines.add(l);
			} catch (Exception e) {
				// no more input
			}
			// A final quit is queued when input ends or fails, so closing standard input stops the
			// loop.
			lines.add("quit");
		});
		// As a daemon, the reader blocked in readLine does not keep the JVM alive after run()
		// returns.
		reader.setDaemon(true);
		reader.start();
		System.out.println("Opened " + h.top().getClass().getSimpleName());
		long last = System.currentTimeMillis();
		while (!h.stack.isEmpty()) {
			// Waits at most 10 ms for a line, so the app keeps advancing even without input.
			String line = lines.poll(10, TimeUnit.MILLISECONDS);
			long now = System.currentTimeMillis();
			// Each step is the wall-clock time since the last one, so the app's timers run at real
			// speed.
			h.step(now - last);
			last = now;
			report();
			if (line == null)
				continue;
			// The line is split into at most three words, so "type edtJudge 2 3" keeps "2 3" as
			// the text.
			String[] w = line.trim().split(" ", 3);
			if (w[0].equals("quit"))
				break;
			try {
				if (!command(w))
					System.out.println("? tap <id or dialog button>, type <id> [text], back, home, wait <ms>, show, shot <file.png>, quit");
				// Each command is followed by 100 ms of real time, so its effects are reported
				// before the next line is read.
				pass(100);
			} catch (Exception e) {
				System.out.println("! " + e);
			}
			// Resetting last means the time spent in command() and pass(), which pass() already
			// stepped, is not stepped a second time.
			last = System.currentTimeMillis();
			// Files are copied back after every command, so kept holds the latest state even if
			// the process is killed.
			for (File f : h.app.getFilesDir().listFiles())
				Files.copy(f.toPath(), new File(kept, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		System.out.println(h.stack.isEmpty() ? "The app has closed." : "Quit.");
	}

	private boolean command(String[] w) throws Exception {
		Dialog d = ShadowDialog.getLatestDialog();
		boolean dialog = d instanceof AlertDialog && d.isShowing();
		// Switches on the word and the word count together: "tap2" is tap with one argument. A
		// wrong count falls through to false, which prints the usage line.
		switch (w[0] + w.length) {
			case "tap2":
				// AlertDialog buttons are -3 (neutral), -2 (negative) and -1 (positive); a dialog
				// button whose text equals the argument is clicked in preference to a view with
				// that id.
				for (int b = -3; dialog && b < 0; b++) {
					Button button = ((AlertDialog) d).getButton(b);
					if (button != null && button.getText().toString().equals(w[1])) {
						button.performClick();
						return true;
					}
				}
				View v = h.view(w[1]);
				// A hidden or disabled view is not clicked, as with a finger; the reason is
				// printed instead.
				if (!v.isShown() || !v.isEnabled())
					System.out.println("Not tapped: " + w[1] + (v.isShown() ? " is not enabled" : " is not shown"));
				else
					v.performClick();
				return true;
			case "type2":
			case "type3":
				((TextView) h.view(w[1])).setText(w.length == 3 ? w[2] : "");
				return true;
			case "back1":
				// A down event followed by an up event, as in a real key press.
				h.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				h.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				return true;
			case "home1":
				// Unlike back, home pauses and stops the top activity but leaves it on the stack.
				h.stack.get(h.stack.size() - 1).pause().stop();
				return true;
			case "wait2":
				pass(Long.parseLong(w[1]));
				return true;
			case "show1":
				System.out.println("Activity " + h.top().getClass().getSimpleName());
				show(h.top().getWindow().getDecorView());
				if (dialog)
					show(d.getWindow().getDecorView());
				return true;
			case "shot2":
				View root = h.top().getWindow().getDecorView();
				// The bitmap takes the decor view's laid-out size. A width or height of 0 makes
				// createBitmap throw, and run() prints that exception.
				Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(b);
				root.draw(c);
				if (dialog) {
					View dv = d.getWindow().getDecorView();
					// The dialog's decor is drawn centred over the activity, offset by half the
					// size difference on each axis.
					c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
					dv.draw(c);
				}
				try (FileOutputStream out = new FileOutputStream(w[1])) {
					b.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("Saved " + w[1]);
				return true;
		}
		return false;
	}

	/** Lets ms of real time pass, the app's time in step with it. */
	private void pass(long ms) throws Exception {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
			h.step(10);
			report();
		}
	}

	/** Each visible view with an id of the app or of a dialog: its id name and text. */
	private void show(View v) {
		if (!v.isShown())
			return;
		// Ids whose top byte is 0x7f belong to the app's package. Buttons and text views with
		// other ids, such as a dialog's, are listed too.
		if (v.getId() != View.NO_ID && (v.getId() >>> 24 == 0x7f || v instanceof Button || v instanceof TextView)) {
			String text = v instanceof TextView ? ": " + ((TextView) v).getText() : " (image)";
			System.out.println("  " + v.getResources().getResourceEntryName(v.getId()) + text);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				show(((ViewGroup) v).getChildAt(i));
	}

	/** Prints the toasts and the app's log lines that came since the last report. */
	private void report() throws Exception {
		List<Toast> shown = shadowOf(h.app).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			// ShadowToast keeps the text in a private field, so it is read through reflection.
			Field text = Class.forName("org.robolectric.shadows.ShadowToast").getDeclaredField("text");
			text.setAccessible(true);
			System.out.println("Toast: " + text.get(Shadow.extract(shown.get(toasts))));
		}
		// Each intent for another app is printed once, by its action.
		for (; others < h.others.size(); others++)
			System.out.println("Opened another app: " + h.others.get(others).getAction());
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("B4A");
		for (; logs < items.size(); logs++)
			System.out.println("Log: " + items.get(logs).msg);
	}
}
