/*
 * Checks how global's settings go to and come back from Kyorugi.ini in internal storage. It covers
 * the defaults written on the first read, a full save and read round trip, resetValues, and a read
 * that meets a value that is not a number. Tests reset global's statics with _process_globals
 * before reading, so that compared values can only come from the file.
 */
package garnotor.kyorugi.score;

import static org.junit.Assert.*;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The settings in Kyorugi.ini, through global. */
@RunWith(RobolectricTestRunner.class)
public class GlobalTest {
	BA ba;

	@Before
	public void newProcess() throws Exception {
		ba = new BA(RuntimeEnvironment.getApplication(), null, null, "garnotor.kyorugi.score", "garnotor.kyorugi.score.global");
		// Each test starts from the initial static values.
		global._process_globals();
	}

	Path ini() {
		return Paths.get(File.getDirInternal(), "Kyorugi.ini");
	}

	@Test
	public void firstRunWritesDefaultsAndEveryKeyReadsBack() throws Exception {
		global.readValues(ba);
		assertTrue(Files.exists(ini()));
		global.headAllowed = false;
		global.colorIndex = 1;
		global.blueRed = false;
		global.court = 7;
		// The read after the first write returns the defaults in the file, not the values just
		// set.
		global.readValues(ba);
		assertTrue(global.headAllowed);
		assertTrue(global.blueRed);
		assertEquals(0, global.colorIndex);
		assertEquals(1, global.court);
		assertEquals("192.168.1.1", global.masterDevice);
	}

	@Test
	public void saveThenReadGivesBackEveryKey() throws Exception {
		int i = 2;
		StringBuilder expected = new StringBuilder();
		for (Field f : global.class.getFields())
			if (Modifier.isStatic(f.getModifiers()) && !f.getName().matches("ratio|fightNumberText|(competitorName|countryCode)(Chong|Hong)")) {
				// Each field gets a distinct value: an int or long takes the counter, so the first
				// gets 2 and a following string gets "v3"; a boolean becomes true, and any other
				// type gets a string.
				Object v = f.getType() == int.class ? (Object) i++ : f.getType() == long.class ? (Object) (long) i++
						: f.getType() == boolean.class ? (Object) true : "v" + i++;
				f.set(null, v);
				expected.append(f.getName()).append('=').append(v).append(' ');
			}
		global.saveValues(ba);
		// Resetting before the read means every compared field must come from the file.
		global._process_globals();
		global.readValues(ba);
		StringBuilder read = new StringBuilder();
		for (Field f : global.class.getFields())
			if (Modifier.isStatic(f.getModifiers()) && !f.getName().matches("ratio|fightNumberText|(competitorName|countryCode)(Chong|Hong)"))
				read.append(f.getName()).append('=').append(f.get(null)).append(' ');
		assertEquals(expected.toString(), read.toString());
	}

	@Test
	public void resetValuesRestoresTheButtonsAndKeepsTheRest() throws Exception {
		global.readValues(ba);
		global.court = 4;
		global.chongButton1Desc = "X";
		global.hongButton2Value = 9;
		global.headAllowed = false;
		global.fightNumber = "7";
		// resetValues rewrites the button settings, headAllowed and fightNumber but keeps court,
		// so 4 survives the reread.
		global.resetValues(ba);
		global._process_globals();
		global.readValues(ba);
		assertEquals(4, global.court);
		assertEquals("Body / Technical Point", global.chongButton1Desc);
		assertEquals(2, global.hongButton2Value);
		assertTrue(global.headAllowed);
		assertEquals("", global.fightNumber);
	}

	@Test
	public void aValueThatIsNotANumberStopsTheRead() throws Exception {
		global.readValues(ba);
		global.court = 3;
		global.colorIndex = 1;
		global.saveValues(ba);
		// The saved file holds Judge=1 from the defaults; replacing it with "x" breaks the number
		// parse.
		Files.writeString(ini(), Files.readString(ini()).replace("Judge=1", "Judge=x"));
		global._process_globals();
		global.readValues(ba);
		// Court 3 comes before the bad Judge line and is read. Judge and the later colorIndex keep
		// their initial 0, so the read stops at the bad value and logs a line starting "ReadValues
		// - ".
		assertEquals(3, global.court);
		assertEquals(0, global.judge);
		assertEquals(0, global.colorIndex);
		assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.startsWith("ReadValues - ")));
	}
}
