/*
 * Calls the ABWifi, BGAudio, Brightness and ClickSound libraries against Robolectric's wifi and
 * audio shadows. ABWifi is initialized with the event prefix "Wifi" on a BA whose subs are this
 * class's static methods. Its wifienabled and foundreadings events therefore land in the static
 * events list, which each test inspects. The brightness test starts main through Host because
 * setting window brightness takes an activity BA.
 */
package garnotor.kyorugi.score;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import com.AB.ABWifi.ABWifi;
import com.DalreVex.BGaudio.BGAudio;

import flm.b4a.brightness.Brightness;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import sylalio.click.sound.ClickSound;

/** The bundled B4A libraries, called as a B4A module calls them, with this class's subs as its events. */
@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {
	/**
	 * Static because the event subs are static; it is cleared before each test so that only that
	 * test's events are seen.
	 */
	static final ArrayList<Object> events = new ArrayList<>();
	final Application app = RuntimeEnvironment.getApplication();
	final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	final ABWifi ab = new ABWifi();
	BA ba;

	/**
	 * Found by name: the lower-case "Wifi" prefix given to Initialize plus the event name.
	 */
	public static void _wifi_wifienabled(boolean enabled) {
		events.add(enabled);
	}

	public static void _wifi_foundreadings(List readings) {
		events.add(readings);
	}

	@Before
	public void module() {
		events.clear();
		// A fresh BA for each test, with this class's subs loaded so that events raised on it
		// reach the methods above.
		ba = new BA(app, null, null, "garnotor.kyorugi.score", "garnotor.kyorugi.score.LibrariesTest");
		ba.loadHtSubs(LibrariesTest.class);
		ab.Initialize(ba, "Wifi");
	}

	/**
	 * Builds a scan result with only the BSSID and the signal level set, the two values the
	 * readings test checks.
	 */
	ScanResult result(String bssid, int level) {
		ScanResult r = new ScanResult();
		r.BSSID = bssid;
		r.level = level;
		return r;
	}

	@Test
	public void abWifiStartAndStop() {
		// Stopping before any start must not throw.
		ab.StopWifi();
		// Wifi is on in the shadow, so the start succeeds.
		assertTrue(ab.StartWifi());
		ab.DisableWifi();
		assertFalse(wifi.isWifiEnabled());
		ab.EnableWifi();
		assertTrue(wifi.isWifiEnabled());
		ab.StopWifi();
		// After StopWifi, a scan results broadcast raises no event.
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events.isEmpty());
	}

	@Test
	public void abWifiStopEndsAPendingScanAndAFailedStart() {
		shadowOf(wifi).setScanResults(java.util.List.of(result("a", -70)));
		ab.StartWifi();
		ab.GetNewReadingWifi();
		// Stopping before the looper runs drops the pending scan, so only the second request below
		// adds an event.
		ab.StopWifi();
		shadowOf(Looper.getMainLooper()).idle();
		ab.StartWifi();
		ab.GetNewReadingWifi();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, events.size());
		ab.StopWifi();
		wifi.setWifiEnabled(false);
		// With wifi off and not modifiable, StartWifi cannot turn it on and returns false.
		shadowOf(wifi).setWifiModifiable(false);
		assertFalse(ab.StartWifi());
		ab.StopWifi();
		// Neither receiver may stay registered after the failed start and the stop.
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)));
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)));
	}

	@Test
	public void abWifiTurnsWifiOn() {
		wifi.setWifiEnabled(false);
		// StartWifi returns false while wifi is off, but it turns wifi on; the state broadcast
		// then raises wifienabled with true.
		assertFalse(ab.StartWifi());
		assertTrue(wifi.isWifiEnabled());
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(java.util.List.of(true), events);
	}

	@Test
	public void abWifiReadings() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID("b");
		shadowOf(wifi).setConnectionInfo(info);
		// b is the connected network and ties with c at -60.
		shadowOf(wifi).setScanResults(java.util.List.of(result("a", -70), result("b", -60), result("c", -60)));
		ab.StartWifi();
		ab.GetNewReadingWifi();
		// Two requests before the looper runs produce one foundreadings event.
		ab.GetNewReadingWifi();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, events.size());
		List r = (List) events.get(0);
		assertEquals(3, r.getSize());
		for (int i = 0; i < 3; i++) {
			// Only the reading at index 1, b, is marked connected and best signal, so the tie with
			// c goes to b.
			assertEquals(i == 1, ((ABWifi.ABWifiReading) r.Get(i)).IsConnected);
			assertEquals(i == 1, ((ABWifi.ABWifiReading) r.Get(i)).IsBestSignal);
		}
		shadowOf(wifi).setScanResults(java.util.List.of());
		// An empty scan still raises an event, with zero readings.
		ab.GetNewReadingWifi();
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((List) events.get(1)).getSize());
	}

	@Test
	public void bgAudioSetsMusicToMax() {
		new BGAudio().SetMax(ba);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void brightnessOfScreenAndWindow() throws Exception {
		// MODE_AUTOMATIC reads back as 1.
		Brightness.SetScreenBrightnessMode(Brightness.MODE_AUTOMATIC);
		assertEquals(1, Brightness.GetScreenBrightnessMode());
		Brightness.SetScreenBrightness(77);
		assertEquals(77, Brightness.GetScreenBrightness());
		new Host().start();
		// Window brightness is set through the activity BA of the running main and read back
		// through the process BA.
		Brightness.SetWindowBrightness(main.mostCurrent.activityBA, 0.25f);
		assertEquals(0.25f, Brightness.GetWindowBrightness(main.processBA), 0);
	}

	@Test
	public void clickSoundEffectsReturnTheSystemVolume() {
		// Each click effect is expected to return the system stream volume, 3 here.
		audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 3, 0);
		ClickSound c = new ClickSound();
		c.Initialize(ba);
		int[] volumes = {c.keyclickFx(1), c.spacebarFx(1), c.returnFx(1), c.standardFx(1), c.deleteFx(1),
				c.navUpFx(1), c.navDownFx(1), c.navLeftFx(1), c.navRightFx(1)};
		assertArrayEquals(new int[] {3, 3, 3, 3, 3, 3, 3, 3, 3}, volumes);
	}
}
