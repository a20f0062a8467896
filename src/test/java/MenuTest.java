/*
 * Checks the menu's sound toggle and the per-tick key flags MyCanvas keeps as bit masks. The game
 * starts once for the whole class, so every test reuses the same canvas and its state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest extends GameDriver {

	@BeforeClass
	public static void startGame() {
		start();
	}

	@Test
	public void startShowsTheMenuWithItsMusic() {
		assertEquals(MyCanvas.PAGE_MENU, canvas.currPage);
		assertTrue(canvas.soundOn);
		waitFor("the menu music", () -> playing(0));
	}

	@Test
	public void soundOffStopsTheMusicAndSoundOnBringsItBack() {
		waitFor("the menu music", () -> playing(0));
		// One DOWN then FIRE turns sound off; while it is off, player 0 stays null even after
		// playSound(0), and a second FIRE turns it back on.
		tap(DOWN);
		tap(FIRE);
		waitFor("sound off", () -> !canvas.soundOn);
		assertNull(canvas.mySound.playerArr[0]);
		canvas.playSound(0);
		sleep(300);
		assertNull(canvas.mySound.playerArr[0]);
		tap(FIRE);
		waitFor("the menu music again", () -> canvas.soundOn && playing(0));
	}

	@Test
	public void pressedAndReleasedLastOneTickAndHoldLastsWhileDown() {
		// GUN sets bit 2048: pressed and released each last one tick, and hold lasts from the
		// press until the release.
		canvas.keyPressed(GUN);
		waitFor("the press", () -> MyCanvas.haveKeyPressed(2048));
		waitFor("the press to pass", () -> !MyCanvas.haveKeyPressed(2048), 500);
		sleep(3 * MyCanvas.TICK);
		assertTrue(MyCanvas.haveKeyHold(2048));
		canvas.keyReleased(GUN);
		waitFor("the release", () -> MyCanvas.haveKeyReleased(2048));
		assertFalse(MyCanvas.haveKeyHold(2048));
		waitFor("the release to pass", () -> !MyCanvas.haveKeyReleased(2048), 500);
	}

	@Test
	public void aTapWithinOneTickIsHeldOneTickThenReleased() {
		// A press and release that fall within one tick must still show one held tick before the
		// release.
		canvas.keyPressed(GUN);
		canvas.keyReleased(GUN);
		waitFor("the press, held", () -> MyCanvas.haveKeyPressed(2048) && MyCanvas.haveKeyHold(2048));
		waitFor("the release", () -> MyCanvas.haveKeyReleased(2048) && !MyCanvas.haveKeyHold(2048));
	}

	@Test
	public void onlyAQuickSecondPressIsADoublePress() {
		// A second press counts as double only within DOUBLE_PRESS of the one before, and the flag
		// clears once that window and two more ticks have passed.
		tap(GUN);
		sleep(MyCanvas.DOUBLE_PRESS + 100);
		tap(GUN);
		assertFalse(MyCanvas.haveKeyDoublePressed(2048));
		tap(GUN);
		assertTrue(MyCanvas.haveKeyDoublePressed(2048));
		sleep(MyCanvas.DOUBLE_PRESS + 2 * MyCanvas.TICK);
		assertFalse(MyCanvas.haveKeyDoublePressed(2048));
	}
}
