/*
 * Runs main and config through Host under Robolectric. It checks which activity is on top after
 * each tap, what a refused save leaves in the settings file, and the scaled size of a score entry
 * button.
 */
package garnotor.kyorugi.score;

import static org.junit.Assert.*;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** main and config, as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	@Test
	public void mainOpensScoreEntry() throws Exception {
		Host h = new Host().start();
		assertTrue(h.top() instanceof main);
		// step(100) lets the looper run so that Host launches the activity main asked for.
		h.tap("btnScoreEntry").step(100);
		assertTrue(h.top() instanceof scoreentry);
	}

	@Test
	public void mainOpensConfigAndExits() throws Exception {
		Host h = new Host().start();
		h.tap("btnConfig").step(100);
		assertTrue(h.top() instanceof config);
		// The fields hold the stored defaults, which pass the number check, so the save finishes
		// config.
		h.tap("btnSave");
		assertTrue(h.top() instanceof main);
		h.tap("btnExit");
		assertTrue(main._exitrequested);
		assertTrue(h.stack.isEmpty());
	}

	@Test
	public void configSavesNothingWithoutAJudge() throws Exception {
		Host h = new Host().start();
		h.tap("btnConfig").step(100);
		((TextView) h.view("edtCourt")).setText("4");
		((TextView) h.view("edtJudge")).setText("");
		h.tap("btnSave");
		assertTrue(ShadowToast.showedToast("Enter a court and a judge number"));
		assertTrue(h.top() instanceof config);
		// Rereading the file shows the court still at its default of 1, not the typed 4.
		global.readValues(main.processBA);
		assertEquals(1, global.court);
	}

	@Test
	@Config(qualifiers = "w480dp-h300dp-land")
	public void scoreEntryIsScaledToTheScreen() throws Exception {
		Host h = new Host().start();
		h.tap("btnScoreEntry").step(100);
		assertEquals(60, h.view("btnExit").getWidth());
		assertEquals(415, h.view("btnExit").getLeft());
		assertEquals(25, h.view("btnExit").getHeight());
	}
}
