/*
 * Plays level 1 through key taps on the live canvas and checks the hero's moves, the pickup,
 * ladder, rope, exit and death, plus the pause and menu flow. Positions are world coordinates,
 * camera plus hero offset, and tile numbers times 16 give pixels. Each test waits on the hero's
 * action and the current page rather than on fixed delays, and asserts exact pixel results once he
 * stands again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// Level 1 played through the keys: the start stands on a step at tile 3, a pickup at tile 6,
// a ladder at tile 10 up to a platform, a gap at tiles 18-19, a rope over tiles 26-30, the exit
// at tile 36.
public class HeroTest extends GameDriver {

	/**
	 * The tests in this class share one MIDlet, so each one first returns to the menu from
	 * wherever the last test ended and starts a fresh level 1 game.
	 */
	@Before
	public void newGame() {
		newGame(1);
	}

	@Test
	public void pauseStopsTheMusicFireResumesAndASoftKeyGoesToTheMenu() {
		// Sound 1 is the game's music and sound 0 the menu's.
		waitFor("the game's music", () -> playing(1));
		// Calling hideNotify directly, as the host does when the canvas is hidden, must switch to
		// the pause page at once, before any tick runs.
		canvas.hideNotify();
		assertEquals(MyCanvas.PAGE_PAUSE, canvas.currPage);
		waitFor("the music to stop", () -> !playing(1));
		tap(FIRE);
		waitFor("the game again, with its music", () -> canvas.currPage == MyCanvas.PAGE_GAME && playing(1));
		// From the game the first SOFT pauses, and SOFT on the pause page leaves for the menu.
		tap(SOFT);
		waitFor("the pause", () -> canvas.currPage == MyCanvas.PAGE_PAUSE);
		tap(SOFT);
		waitFor("the menu with its music", () -> canvas.currPage == MyCanvas.PAGE_MENU && playing(0));
	}

	@Test
	public void runsBothWaysAndStopsAtAWall() {
		int startX = heroX();
		// The wall stops the hero at world x 16, and holding LEFT four more ticks must not move
		// him past it.
		holdUntil(LEFT, "the left wall", () -> MyCanvas.isLeftSideCollided);
		int wallX = heroX();
		assertEquals(16, wallX);
		canvas.keyPressed(LEFT);
		sleep(4 * MyCanvas.TICK);
		canvas.keyReleased(LEFT);
		assertEquals(wallX, heroX());
		// walkTo stops only once the hero passes the target, so he may overshoot it, hence the >=
		// check.
		walkTo(startX);
		assertTrue(heroX() >= startX);
	}

	@Test
	public void jumpsUpAndLandsWhereItStarted() {
		int x = heroX(), y = heroY();
		tap(UP);
		// UP alone jumps straight up at least 21 pixels and must land on the very pixel he left.
		waitFor("the rise", () -> canvas.hero.action == Hero.JUMP && heroY() <= y - 21);
		waitForStand();
		assertEquals(y, heroY());
		assertEquals(x, heroX());
	}

	@Test
	public void jumpsRightWithThreeAndLeftWithOne() {
		int x = heroX();
		// Key 3 jumps right and key 1 jumps left, each covering more than 20 pixels.
		tap(JUMP_RIGHT);
		waitFor("a jump", () -> canvas.hero.action == Hero.JUMP);
		waitForStand();
		int right = heroX();
		assertTrue(right > x + 20);
		tap(JUMP_LEFT);
		waitFor("a jump", () -> canvas.hero.action == Hero.JUMP);
		waitForStand();
		assertTrue(heroX() < right - 20);
	}

	@Test
	public void quickDoublePressMakesAHighJump() {
		// Two UP taps half a tick apart form a double press, which must give a HIGHJUMP within two
		// seconds.
		tap(UP);
		sleep(MyCanvas.TICK / 2);
		tap(UP);
		waitFor("a high jump", () -> canvas.hero.action == Hero.HIGHJUMP, 2000);
		waitForStand();
	}

	@Test
	public void crouchesWhileDownIsHeld() {
		// The crouch must last while DOWN stays down, here three ticks, and end in a stand on
		// release.
		canvas.keyPressed(DOWN);
		waitFor("the crouch", () -> canvas.hero.action == Hero.CROUCH);
		sleep(3 * MyCanvas.TICK);
		assertEquals(Hero.CROUCH, canvas.hero.action);
		canvas.keyReleased(DOWN);
		waitForStand();
	}

	@Test
	public void walksOffTheStepFallsAndLands() {
		// The start step is one tile high, so falling off it lands 16 pixels lower.
		int y = heroY();
		holdUntil(RIGHT, "the fall off the step", () -> canvas.hero.action == Hero.FALL);
		waitForStand();
		assertEquals(y + 16, heroY());
	}

	@Test
	public void takesAPickupForFifty() {
		// Walking to x 112 crosses the pickup at tile 6, which adds 50 to the score and turns its
		// map cell into '.'.
		walkTo(7 * 16);
		assertEquals(50, canvas.score);
		assertEquals('.', canvas.map[8][6]);
	}

	@Test
	public void climbsTheLadderUpAndDown() {
		// UP at the ladder snaps the hero to its x, tile 10; holding UP ends standing at y
		// 4*16-25, and holding DOWN returns him to the ground y he left.
		holdUntil(RIGHT, "the ladder", () -> MyCanvas.isReadyToClimb);
		waitForStand();
		int groundY = heroY();
		tap(UP);
		waitFor("climbing", () -> canvas.hero.action == Hero.CLIMB);
		assertEquals(10 * 16, heroX());
		holdUntil(UP, "standing on the ladder's top", () -> canvas.hero.action == Hero.STAND);
		assertEquals(4 * 16 - 25, heroY());
		waitForStand();
		tap(DOWN);
		waitFor("climbing down", () -> canvas.hero.action == Hero.CLIMB);
		holdUntil(DOWN, "the ground", () -> canvas.hero.action == Hero.STAND);
		assertEquals(groundY, heroY());
	}

	@Test
	public void catchesTheRopeSwingsAndJumpsOff() {
		// The rope must swing him more than a tile from where he caught it before he jumps off and
		// lands past tile 31 at y 8*16+16-25.
		catchRope();
		int hangX = heroX();
		waitFor("the swing", () -> Math.abs(heroX() - hangX) > 16);
		jumpOffRope();
		assertTrue(heroX() >= 31 * 16);
		assertEquals(8 * 16 + 16 - 25, heroY());
	}

	@Test
	public void exitClearsTheLevelAndLoadsTheNext() {
		// The exit shows the cleared page with the screen locked, then level 2 loads with life
		// 100, and the 50 from the pickup passed on the way carries over.
		catchRope();
		jumpOffRope();
		holdUntil(RIGHT, "the exit", () -> canvas.currPage == MyCanvas.PAGE_CLEARED);
		assertTrue(canvas.lockScreen);
		waitFor("level 2", () -> canvas.currPage == MyCanvas.PAGE_GAME && MyCanvas.gameLevel == 2);
		assertEquals(100, canvas.life);
		assertEquals(50, canvas.score);
	}

	@Test
	public void fallingInAGapEndsTheGameAndAKeyGoesToTheMenu() {
		// Holding RIGHT past tile 18 drops him into the gap; death runs through DIE, the died
		// shutter and game over, where a key, here UP, returns to the menu.
		holdUntil(RIGHT, "the fall into the gap", () -> heroX() > 18 * 16 && canvas.hero.action == Hero.FALL);
		waitFor("the death", () -> canvas.hero.action == Hero.DIE);
		waitFor("the shutter", () -> canvas.currPage == MyCanvas.PAGE_DIED);
		waitFor("game over", () -> canvas.currPage == MyCanvas.PAGE_GAME_OVER);
		tap(UP);
		waitFor("the menu", () -> canvas.currPage == MyCanvas.PAGE_MENU);
	}
}
