/*
 * Drives the score-entry screen end to end under Robolectric. Each test opens it through the
 * config and main screens, and a loopback ServerSocket stands in for the master device and accepts
 * the app's TCP connection. A reader thread appends every byte the app sends to received. The
 * helpers count "|Ok|" replies, wait for a given number of them after writing commands, and
 * compare one pixel of a view with the same pixel of an asset. open() picks the judge number
 * together with a free port, and close() releases both sockets after every test.
 */
package garnotor.kyorugi.score;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowWifiManager;

/** Score entry as main opens it, with a ServerSocket on this machine playing the master device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoreEntryTest {
	Host h;
	ServerSocket master;
	Socket tablet;
	/**
	 * A StringBuffer, because the reader thread appends to it while the test thread reads it
	 * inside until() conditions; only reconnectsAfterTheMasterCloses ever clears it.
	 */
	final StringBuffer received = new StringBuffer();
	/**
	 * court stays 1; judge starts at 1 and open() raises it for each port already taken, and the
	 * tests expect that same number in every "C1|J<judge>|" prefix.
	 */
	int court = 1, judge = 1;

	/** Sets the master device, court and judge through config, then opens score entry from main. */
	void open() throws Exception {
		open(true);
	}

	/**
	 * With listening false the port is still chosen and the judge typed to match, but the socket
	 * is closed before score entry opens, so nothing answers the app's connection.
	 */
	void open(boolean listening) throws Exception {
		h = new Host().start();
		while (master == null) {
			try {
				// The port is court*10 + 8990 + judge, so court 1 and judge 1 give 9001; if that
				// is bound, judge becomes 2 and 9002 is tried, and so on. The backlog of 1 and the
				// loopback address keep one pending connection on this machine.
				master = new ServerSocket(court * 10 + 8990 + judge, 1, InetAddress.getLoopbackAddress());
			} catch (java.net.BindException e) {
				judge++;
			}
		}
		h.tap("btnConfig").step(100);
		((TextView) h.view("edtJudge")).setText("" + judge);
		// Closing before btnSave and btnScoreEntry leaves the port free when score entry makes its
		// first attempt.
		if (!listening)
			master.close();
		h.tap("btnSave").tap("btnScoreEntry").step(100);
	}

	/**
	 * Waits up to 5 s for the app's connection, or fails with SocketTimeoutException. It then
	 * starts a thread that copies each chunk into received until read returns 0 or less or throws,
	 * which happens once either socket closes.
	 */
	void accept() throws Exception {
		master.setSoTimeout(5000);
		tablet = master.accept();
		final InputStream in = tablet.getInputStream();
		new Thread(() -> {
			byte[] b = new byte[4096];
			try {
				for (int n; (n = in.read(b)) > 0; )
					received.append(new String(b, 0, n, StandardCharsets.UTF_8));
			} catch (Exception e) {
				// closed
			}
		}).start();
		// "Ready..." is part of the app's first packet, so every caller starts with the handshake
		// already in received.
		assertTrue(h.until(() -> received.toString().contains("|Ready..."), 5000));
	}

	/** Sends the commands in one packet and waits for the given number of Ok answers. */
	void send(String commands, int answers) throws Exception {
		// Oks are counted before writing, so the wait is relative to earlier answers: after 9 Oks,
		// send(..., 4) waits until there are 13.
		int oks = count("|Ok|");
		tablet.getOutputStream().write(commands.getBytes(StandardCharsets.UTF_8));
		assertTrue(h.until(() -> count("|Ok|") == oks + answers, 3000));
		h.step(100);
	}

	int count(String s) {
		// A limit of -1 keeps trailing empty pieces, so a match at the very end still counts:
		// "a|Ok|" splits into ["a", ""], giving 1. Pattern.quote stops | being read as regex
		// alternation.
		return received.toString().split(java.util.regex.Pattern.quote(s), -1).length - 1;
	}

	String text(String id) {
		return ((TextView) h.view(id)).getText().toString();
	}

	int pixel(String id) {
		// Reads pixel (1,1) of the view's bitmap, to be compared with asset() at the same spot; a
		// drawable that is not a BitmapDrawable fails with ClassCastException.
		return ((BitmapDrawable) ((ImageView) h.view(id)).getDrawable()).getBitmap().getPixel(1, 1);
	}

	int asset(String name) throws Exception {
		// Decodes the packaged asset itself, so the expected value comes from the file and not
		// from a fixed colour.
		try (InputStream in = h.app.getAssets().open(name)) {
			return BitmapFactory.decodeStream(in).getPixel(1, 1);
		}
	}

	@After
	public void close() throws Exception {
		// The null checks cover tests that never accept a connection or never open a socket, such
		// as emptyMasterDeviceOpensConfig; closing tablet also ends the reader thread's blocking
		// read.
		if (tablet != null)
			tablet.close();
		if (master != null)
			master.close();
	}

	@Test
	public void opensWholeAndConnects() throws Exception {
		open();
		accept();
		// The first packet carries the court and judge prefix, the app name and Ready, each field
		// ended by "|".
		assertTrue(received.toString().startsWith("C1|J" + judge + "|Kyorugi scoreboard|Ready...\r|"));
		assertTrue(ShadowToast.showedToast("Connected to 127.0.0.1"));
		assertEquals("c1 / j" + judge, text("lblJudge"));
		assertEquals("Body Tollyo Chagi Headkick", text("btnChong1") + " " + text("btnChong2") + " " + text("btnHong3"));
		// Chong's buttons start left of Hong's; in masterCommandsChangeTheScreen, redblue swaps
		// the sides and bluered swaps them back.
		assertTrue(h.view("btnChong1").getLeft() < h.view("btnHong1").getLeft());
		assertTrue(h.view("lblConnected").isShown());
		// The status icons are checked only after a 250 ms step, the same wait that
		// statusShowsBatteryAndWifi uses.
		h.step(250);
		assertNotNull(((ImageView) h.view("imgWifi")).getDrawable());
		assertNotNull(((ImageView) h.view("imgBattery")).getDrawable());
		// Opening score entry is expected to hold a wake lock, set the system brightness to the
		// maximum 255, and raise the system stream volume to its maximum.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(255, Settings.System.getInt(h.app.getContentResolver(), "screen_brightness"));
		AudioManager audio = (AudioManager) h.app.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM), audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
		assertTrue(h.services.containsKey(pe.class));
		assertTrue(((View) h.view("lblChong").getParent()).getBackground() instanceof android.graphics.drawable.GradientDrawable);
	}

	@Test
	public void scorePressIsSentWithFeedback() throws Exception {
		open();
		accept();
		// The system brightness starts at 40 and the saved level is 120, so the 255 after the tap
		// shows the raise, and the 120 later shows the restore.
		Settings.System.putInt(h.app.getContentResolver(), "screen_brightness", 40);
		global.brightness = 120;
		h.tap("btnChong2");
		assertEquals(255, Settings.System.getInt(h.app.getContentResolver(), "screen_brightness"));
		// Each press is sent as the prefix plus the side and the button's number, for example
		// "Chong 2", ended by "\r|".
		assertTrue(h.until(() -> received.toString().contains("C1|J" + judge + "|Chong 2\r|"), 3000));
		h.step(500);
		// The press's feedback is a 200 ms vibration.
		assertEquals(200, shadowOf((android.os.Vibrator) h.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// After 20 s of stepped time, the brightness is back at global.brightness.
		h.step(20000);
		assertEquals(120, Settings.System.getInt(h.app.getContentResolver(), "screen_brightness"));
		// a write that fails while the socket is connected is tried once more, then logged
		scoreentry._tcpstreams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
		h.tap("btnChong1");
		// A count of 2 is the first write plus its single retry.
		assertEquals(2, ShadowLog.getLogsForTag("B4A").stream().filter(l -> l.msg.equals("tcpStreams.write Error")).count());
		// while reconnecting a press is not sent
		scoreentry._reconnecting = true;
		h.tap("btnHong1");
		// A real sleep, so that any bytes the app did send would already have reached the reader
		// thread before the check.
		Thread.sleep(300);
		h.step(500);
		// This check holds only because nothing received earlier in the test contains "Hong".
		assertFalse(received.toString().contains("Hong"));
	}

	@Test
	public void masterCommandsChangeTheScreen() throws Exception {
		open();
		accept();
		// Nine CRLF-ended commands go out in one write, and each is answered with its own Ok.
		send("setchongpoints 4.9\r\nsethongpoints 2\r\nsetcategory Senior -68kg\r\nfightnumber 12\r\n"
				+ "competitornamechong Kim\r\ncompetitornamehong Lee\r\nheadnotok\r\nblockpres\r\nredblue\r\n", 9);
		assertEquals(9, count("|Ok|"));
		// setchongpoints 4.9 shows as 4, so the fraction is dropped rather than rounded.
		assertEquals("4 2", text("lblChong") + " " + text("lblHong"));
		// The texts come back lower-cased: "Senior -68kg" shows as "senior -68kg" and "Kim" as
		// "kim".
		assertEquals("senior -68kg 12 kim lee", text("lblCategory") + " " + text("lblFightNumber") + " "
				+ text("lblCompetitorNameChong") + " " + text("lblCompetitorNameHong"));
		// After headnotok and blockpres, lblHead is shown, btnChong3 is hidden and btnChong1 is
		// disabled; headok and releasepres undo these below.
		assertTrue(h.view("lblHead").isShown());
		assertFalse(h.view("btnChong3").isShown());
		assertFalse(h.view("btnChong1").isEnabled());
		assertTrue(h.view("btnHong1").getLeft() < h.view("btnChong1").getLeft());
		// These are the reverse commands plus reset, so send() waits for four Oks on top of the
		// nine.
		send("headok\r\nreleasepres\r\nbluered\r\nreset\r\n", 4);
		assertEquals(13, count("|Ok|"));
		assertTrue(h.view("btnChong3").isShown());
		assertTrue(h.view("btnHong3").isEnabled());
		assertTrue(h.view("btnChong1").getLeft() < h.view("btnHong1").getLeft());
		assertEquals("0 0", text("lblChong") + " " + text("lblHong"));
	}

	@Test
	public void masterCommandsEdgeCases() throws Exception {
		open();
		accept();
		// A level of 45 on a scale of 50 gives 45*100/50 = 90, which getbattery later answers as
		// "Battery 90".
		h.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
				.putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_PLUGGED, 1));
		h.step(10);
		// a bad number is logged and skipped; the lines after it still run
		send("setchongpoints x\r\nsethongpoints 3\r\ngetbattery\r\n", 2);
		// The logged text is matched exactly, including the trailing spaces after the command.
		assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("Command error: setchongpoints x          ")));
		assertEquals("3", text("lblHong"));
		// The battery value arrives as its own line before getbattery's Ok.
		assertTrue(received.toString().contains("|Battery 90\r|C1|J" + judge + "|Ok|"));
		// KOR has an asset under flags/ in lower case, so Chong's flag shows it; XYZ has none, so
		// Hong's flag is hidden and a log line is written.
		send("competitorcountrycodechong KOR\r\ncompetitorcountrycodehong XYZ\r\n", 2);
		assertEquals(asset("flags/kor.gif"), pixel("imgFlagChong"));
		assertFalse(h.view("imgFlagHong").isShown());
		assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("No picture available for flag")));
		// These are written directly rather than through send(), because alive and ClearSettings
		// are checked by their toasts, not by counting Oks.
		tablet.getOutputStream().write("alive\r\nClearSettings\r\n".getBytes());
		assertTrue(h.until(() -> ShadowToast.showedToast("Settings have been cleared"), 3000));
		assertTrue(ShadowToast.showedToast("WIFI Connection Alive"));
		// ClearSettings puts the master device back to 192.168.1.1.
		assertEquals("192.168.1.1", global.masterDevice);
	}

	@Test
	public void reconnectsAfterTheMasterCloses() throws Exception {
		open();
		accept();
		// Closing the accepted socket ends the app's connection. Clearing received makes the next
		// accept() wait for a fresh Ready and not match the old one.
		tablet.close();
		received.setLength(0);
		assertTrue(h.until(() -> ShadowToast.showedToast("Connection to TaekoPlan terminated"), 3000));
		assertFalse(h.view("lblConnected").isShown());
		// The listener is still open, so the app's reconnect is accepted on the same port.
		accept();
		assertTrue(h.until(() -> h.view("lblConnected").isShown(), 3000));
	}

	@Test
	public void failedConnectRetriesThenWarns() throws Exception {
		open(false);
		// Allows up to 10 s for the app to fail its first attempts and switch to reconnecting.
		assertTrue(h.until(() -> scoreentry._reconnecting, 10000));
		assertTrue(ShadowToast.showedToast("Kyorugi scoreboard (Masterdevice) at 127.0.0.1 not available/reachable. Trying to (re)connect."));
		// Once reconnecting starts, the attempt counter is back at 0 and main's session flag is
		// off.
		assertEquals(0, scoreentry._reconnectattempts);
		assertFalse(main._sessionactive);
	}

	@Test
	public void emptyMasterDeviceOpensConfig() throws Exception {
		h = new Host().start();
		// The empty value is saved through global, so main reads an empty master device when score
		// entry is asked for.
		global.masterDevice = "";
		global.saveValues(main.processBA);
		h.tap("btnScoreEntry").step(100);
		assertTrue(ShadowToast.showedToast("No masterdevice available. Enter config first"));
		// config only has to be somewhere on the stack, not necessarily on top.
		assertTrue(h.stack.stream().anyMatch(c -> c.get() instanceof config));
	}

	@Test
	public void statusShowsBatteryAndWifi() throws Exception {
		open();
		h.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 1));
		// A signal of 0.55 is expected to show WIFI_50.png, so 55% falls into the 50 image.
		ShadowWifiManager.setSignalLevelInPercent(0.55f);
		h.step(250);
		assertEquals("100", text("lblBattery"));
		assertEquals(asset("Battery_100.png"), pixel("imgBattery"));
		assertEquals(asset("WIFI_50.png"), pixel("imgWifi"));
		h.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 95)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 1));
		// With the frame counter at 4, the next step shows frame 5 and the one after wraps to
		// frame 0, while the device charges at 95.
		scoreentry._chargeanimframe = 4;
		h.step(250);
		assertEquals(asset("battery_charge_anim5.png"), pixel("imgBattery"));
		h.step(250);
		assertEquals(asset("battery_charge_anim0.png"), pixel("imgBattery"));
		// lblTijd shows a 12-hour clock with AM or PM.
		assertTrue(text("lblTijd").matches("\\d{1,2}:\\d\\d [AP]M"));
	}

	@Test
	public void wifiReadingsGiveTheConnectedSignal() throws Exception {
		open();
		android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) h.app.getSystemService(Context.WIFI_SERVICE);
		android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
		// The scan result below gets the same BSSID as the connection, so its level is the
		// connected network's signal.
		shadowOf(info).setBSSID("02:00:00:00:00:01");
		shadowOf(wifi).setConnectionInfo(info);
		android.net.wifi.ScanResult r = new android.net.wifi.ScanResult();
		r.BSSID = "02:00:00:00:00:01";
		// Pairs of scan level in dBm and the expected global.ratio: -100 gives 0, -40 gives 100
		// and -75 gives 50.
		for (int[] levelRatio : new int[][] {{-100, 0}, {-40, 100}, {-75, 50}}) {
			r.level = levelRatio[0];
			shadowOf(wifi).setScanResults(java.util.List.of(r));
			h.app.sendBroadcast(new Intent(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			// the broadcast, then the event; the app's next scan is done at once here, so it is emptied
			shadowOf(Looper.getMainLooper()).runOneTask();
			shadowOf(Looper.getMainLooper()).runOneTask();
			assertEquals(levelRatio[1], global.ratio, 0);
			// Empties the results before idling, so the app's follow-up scan cannot change
			// global.ratio before the next pair.
			shadowOf(wifi).setScanResults(java.util.List.of());
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void exitBackResetAndClock() throws Exception {
		open();
		scoreentry se = (scoreentry) h.top();
		// Back is refused with a toast, and the screen stays open.
		h.top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		h.step(10);
		assertTrue(ShadowToast.showedToast("Back button pressed. Not allowed to stop this way. Close the screen with the EXIT button if you want to stop."));
		global.chongPoints = 5;
		h.tap("btnReset");
		assertEquals(0, global.chongPoints);
		assertEquals("0", text("lblChong"));
		h.tap("lblTijd");
		// Tapping the clock starts another app with the date settings action.
		assertEquals("android.settings.DATE_SETTINGS", h.others.get(0).getAction());
		h.tap("btnExit");
		android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The neutral button cancels, so the same scoreentry instance stays on top.
		d.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
		h.step(10);
		assertSame(se, h.top());
		h.tap("btnExit");
		d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The positive button confirms: main is back on top, pe is no longer among the services,
		// and the wake lock is released.
		d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		h.step(10);
		assertTrue(h.top() instanceof main);
		assertFalse(h.services.containsKey(pe.class));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void leavingWithoutExitBringsTheScreenBack() throws Exception {
		open();
		scoreentry se = (scoreentry) h.top();
		// Removes, pauses and stops the top activity, as leaving the app would. The app then
		// brings up a new scoreentry instance, hence assertNotSame.
		h.stack.remove(h.stack.size() - 1).pause().stop();
		h.step(100);
		assertTrue(ShadowToast.showedToast("App switch or home button pressed. Not allowed... Close the screen with the EXIT button if you want to stop."));
		assertTrue(h.top() instanceof scoreentry);
		assertNotSame(se, h.top());
	}
}
