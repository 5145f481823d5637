package garnotor.kyorugi.score;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	@Test
	public void mainOpensScoreEntry() throws Exception {
		Host h = new Host().start();
		assertTrue(h.top() instanceof main);
		h.tap("btnScoreEntry");
		h.step(500);
		assertTrue(h.top() instanceof scoreentry);
	}
}
