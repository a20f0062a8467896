import static org.junit.Assert.fail;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.microemu.app.Headless;

/**
 * Starts GMidlet in MicroEmulator's headless host, as the host does, and plays its live canvas
 * through its keys. Each test class runs in a JVM of its own (see the pom).
 */
class GameDriver {
	static final int UP = Canvas.KEY_NUM2, JUMP_RIGHT = Canvas.KEY_NUM3, RIGHT = Canvas.KEY_NUM6,
			DOWN = Canvas.KEY_NUM8, LEFT = Canvas.KEY_NUM4, JUMP_LEFT = Canvas.KEY_NUM1,
			FIRE = Canvas.KEY_NUM5, GUN = Canvas.KEY_NUM0, SOFT = -6;

	/**
	 * This is set by start(), and every key helper calls it, so start() must come first.
	 */
	static MyCanvas canvas;

	interface Check {
		boolean ok();
	}

	static MyCanvas start() {
		// The host is launched only once per JVM; later calls find GMidlet.canvas already set and
		// reuse the running MIDlet.
		if (GMidlet.canvas == null)
			Headless.main(new String[] {"--appclassloader", "system", "GMidlet"});
		waitFor("the canvas", () -> GMidlet.canvas != null);
		canvas = GMidlet.canvas;
		return canvas;
	}

	static void waitFor(String what, Check check) {
		waitFor(what, check, 15000);
	}

	static void waitFor(String what, Check check, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!check.ok()) {
			// The deadline is checked only after a failed check, so a check that passes late still
			// counts.
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			sleep(5);
		}
	}

	static void sleep(long ms) {
		try {
			// An interrupt just ends the pause early and is dropped.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	static void tap(int key) {
		canvas.keyPressed(key);
		// Holding the key for one and a half ticks lets at least one game tick see it down before
		// the release.
		sleep(MyCanvas.TICK * 3 / 2);
		canvas.keyReleased(key);
	}

	// Holds the key until the check passes
	static void holdUntil(int key, String what, Check check) {
		canvas.keyPressed(key);
		try {
			waitFor(what, check);
		} finally {
			// The key is released even when the wait fails, so a timed-out test doesn't leave it
			// held for the next test in this JVM.
			canvas.keyReleased(key);
		}
	}

	static boolean playing(int sound) {
		Player p = canvas.mySound.playerArr[sound];
		return p != null && p.getState() == Player.STARTED;
	}

	static int heroX() {
		// The hero's position is relative to the camera; adding the camera gives world pixels.
		return canvas.camX + canvas.hero.xPosition;
	}

	static int heroY() {
		return canvas.camY + canvas.hero.yPosition;
	}

	static void waitForStand() {
		waitFor("the hero standing", () -> canvas.hero.action == Hero.STAND && MyCanvas.isGroundTouched);
	}

	// Walks until the hero's world x passes x, then waits until he stands
	static void walkTo(int x) {
		if (x > heroX())
			holdUntil(RIGHT, "x " + x, () -> heroX() >= x);
		else
			holdUntil(LEFT, "x " + x, () -> heroX() <= x);
		waitForStand();
	}

	// From any page back to the menu, then "New Game"; with level > 1 the game is paused
	// while that level loads, as the game loads it after a cleared one.
	static void newGame(int level) {
		start();
		// Other pages, such as transitions, are simply waited out.
		while (canvas.currPage != MyCanvas.PAGE_MENU) {
			int page = canvas.currPage;
			if (page == MyCanvas.PAGE_GAME || page == MyCanvas.PAGE_PAUSE)
				tap(SOFT);
			else if (page == MyCanvas.PAGE_GAME_OVER || page == MyCanvas.PAGE_COMPLETE)
				tap(FIRE);
			else
				sleep(100);
		}
		while (canvas.menuItem != 0)
			tap(UP);
		tap(FIRE);
		waitFor("a new game", () -> canvas.currPage == MyCanvas.PAGE_GAME);
		if (level > 1) {
			tap(SOFT);
			waitFor("the pause", () -> canvas.currPage == MyCanvas.PAGE_PAUSE);
			// The level is loaded directly while the game is paused; FIRE then resumes into it.
			canvas.loadLevel(level);
			tap(FIRE);
			waitFor("the game", () -> canvas.currPage == MyCanvas.PAGE_GAME);
		}
		waitFor("the level start", () -> canvas.hero.action == Hero.STAND || canvas.hero.action == Hero.CANNON_STAND);
	}

	// On level 1: jumps the first gap and catches the rope over the second
	static void catchRope() {
		// Tiles are 16 px wide, so this is 17 * 16 - 12 = 260, a run-up just short of the gap at
		// tiles 18-19.
		walkTo(17 * 16 - 12);
		tap(JUMP_RIGHT);
		waitFor("landing past the gap", () -> heroX() > 20 * 16 && canvas.hero.action == Hero.STAND);
		walkTo(25 * 16 - 12);
		tap(JUMP_RIGHT);
		// A catch should come quickly, so the timeout is only 3 seconds.
		waitFor("the hero hanging", () -> canvas.hero.action == Hero.HANG, 3000);
	}

	// Waits until the rope swings the hero forward (frame 1), then jumps off it to the right
	static void jumpOffRope() {
		waitFor("the forward swing", () -> canvas.hero.frame == 1);
		tap(JUMP_RIGHT);
		// RIGHT stays held so the hero carries on until he lands past 31 * 16 = 496, beyond the
		// rope's tiles.
		canvas.keyPressed(RIGHT);
		try {
			waitFor("landing past the rope", () -> MyCanvas.isGroundTouched && heroX() > 31 * 16);
		} finally {
			canvas.keyReleased(RIGHT);
		}
	}
}
