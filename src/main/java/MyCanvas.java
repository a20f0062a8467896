import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's screen and loop: keys, pages, levels, the camera and the sprite tables of the
 * shared images. Everything handed to Hero, Enemy and Elements is a screen position: the world
 * scrolls and the hero stays at HeroXposOnScr and a fixed screen y.
 */
public class MyCanvas extends Canvas implements Runnable {

	// Pages. Hero sets PAGE_DIED when the death animation ends and skips its input on PAGE_CLEARED.
	static final int PAGE_MENU = 0;
	static final int PAGE_GAME = 1;
	static final int PAGE_PAUSE = 2;
	static final int PAGE_GAME_OVER = 3;
	static final int PAGE_COMPLETE = 4;
	static final int PAGE_DIED = 9;		// hero died, the shutter closes
	static final int PAGE_CLEARED = 18;	// level cleared, the shutter closes

	// Key bits: 1 up, 2 jump right, 4 right, 16 down, 64 left, 128 jump left, 256 fire,
	// 2048 gun toggle, and either soft key.
	static final int KEY_SOFT = 4096;
	/**
	 * The loop sleeps for whatever is left of this after a tick. It never sleeps less than 10 ms.
	 */
	static final int TICK = 80;				// ms a tick
	static final int DOUBLE_PRESS = 300;	// ms between the two presses of a double press

	public static int canvasWidth, canvasHeight;
	public static int gameLevel = 1;
	public static Image effectsImg, obsEleImg;

	// The hero's contact flags, worked out after each move
	public static boolean isGroundTouched, isReadyToClimb, isReadyToGetDown, isLeftSideCollided, isRightSideCollided;

	public Hero hero;
	public Vector vectorElement = new Vector();
	public Vector vectorElementTopLayer = new Vector();
	public Vector vectorEnemy = new Vector();
	public Elements elements;

	// Movement the hero asks for this tick; applied and reset by step()
	public int moveCamByX, moveCamByY;
	public int HeroXposOnScr;
	public int ladderOffX, ladderOffY;
	public int currPage;
	public int shutterY, shutterMaxY;
	public boolean lockScreen;
	public int life, score;
	public boolean soundOn;

	MySound mySound;
	int menuItem;
	// World position of the screen's top left corner
	int camX, camY;
	private int heroScrY;
	// The current level, one char a 16 px tile (see LEVELS)
	char[][] map;
	// Tiles wholly on screen last tick: a spawn tile acts when it comes into view
	private int viewCol0, viewCol1, viewRow0, viewRow1;
	// Element -> {col, row, char} of the tile it came from, put back when it is dropped
	private Hashtable elementTiles = new Hashtable();

	private static Random rnd = new Random();
	/**
	 * keyEvent runs on the key callbacks and latchKeys runs on the game loop. Both are
	 * synchronized on the class, so a tick reads one consistent set; game code reads only the
	 * latched copies.
	 */
	private static int keysDown, keysPressedNext, keysReleasedNext;
	private static int keysHeld, keysPressed, keysReleased, keysDouble;
	/**
	 * This holds the time of each key's last press, indexed by bit position. The 13 slots reach
	 * KEY_SOFT, 4096, at index 12.
	 */
	private static long[] lastPress = new long[13];

	public MyCanvas() {
		setFullScreenMode(true);
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		try {
			effectsImg = Image.createImage("/effects.png");
			obsEleImg = Image.createImage("/obstacles.png");
		} catch (Exception e) {
			System.out.println("Error in Canvas Image Creation :" + e.toString());
		}
		mySound = new MySound(this);
		showMenu();
	}

	public void run() {
		// Ends once the MIDlet lets go of this canvas (GMidlet.destroyApp)
		while (GMidlet.canvas == this) {
			long start = System.currentTimeMillis();
			latchKeys();
			try {
				tick();
			} catch (Exception e) {
				System.out.println("err in tick>>" + e);
			}
			// Once destroyed, the host services no more repaints: serviceRepaints would wait forever
			if (GMidlet.canvas != this)
				break;
			repaint();
			serviceRepaints();
			long wait = TICK - (System.currentTimeMillis() - start);
			try {
				// A 75 ms tick still sleeps 10 ms, not 5.
				Thread.sleep(wait > 10 ? wait : 10);
			} catch (InterruptedException e) {
			}
		}
	}

	private void tick() {
		switch (currPage) {
		case PAGE_MENU:
			if (haveKeyPressed(1)) {
				// Up moves one item back and wraps, so 0 goes to 2.
				menuItem = (menuItem + 2) % 3;
			} else if (haveKeyPressed(16)) {
				menuItem = (menuItem + 1) % 3;
			} else if (haveKeyPressed(256)) {
				if (menuItem == 0) {
					newGame();
				} else if (menuItem == 1) {
					toggleSound();
				} else {
					exit();
				}
			}
			break;
		case PAGE_GAME:
			// No step runs on the tick that pauses.
			if (haveKeyPressed(KEY_SOFT)) {
				pause();
				break;
			}
			// the world runs on page 18 too, without input
		case PAGE_CLEARED:
			dropHidden();
			hero.update();
			step();
			// The shutter closes over 30 ticks, about 2.4 s, before the next level loads. Level 5
			// is the last and ends the game.
			if (currPage == PAGE_CLEARED && ++shutterY >= shutterMaxY) {
				if (gameLevel == 5) {
					currPage = PAGE_COMPLETE;
				} else {
					loadLevel(gameLevel + 1);
					currPage = PAGE_GAME;
					playSound(1);
				}
			}
			break;
		case PAGE_DIED:
			dropHidden();
			if (++shutterY >= shutterMaxY)
				currPage = PAGE_GAME_OVER;
			break;
		case PAGE_PAUSE:
			if (haveKeyPressed(256)) {
				currPage = PAGE_GAME;
				playSound(1);
			} else if (haveKeyPressed(KEY_SOFT)) {
				showMenu();
			}
			break;
		case PAGE_GAME_OVER:
		case PAGE_COMPLETE:
			// Any newly pressed key leaves these pages.
			if (keysPressed != 0)
				showMenu();
			break;
		}
	}

	private void showMenu() {
		currPage = PAGE_MENU;
		menuItem = 0;
		playSound(0);
	}

	private void newGame() {
		score = 0;
		loadLevel(1);
		currPage = PAGE_GAME;
		playSound(1);
	}

	private void pause() {
		currPage = PAGE_PAUSE;
		mySound.stopPlayer(1);
	}

	protected void hideNotify() {
		if (currPage == PAGE_GAME)
			pause();
	}

	private void toggleSound() {
		if (soundOn) {
			soundOn = false;
			mySound.stopSound(0);
			mySound.clearSounds();
		} else {
			mySound.loadSounds();
			playSound(0);
		}
	}

	private void exit() {
		mySound.stopSound(0);
		mySound.clearSounds();
		GMidlet.instance.destroyApp(true);
	}

	public void playSound(int n) {
		switch (n) {
		case 0: mySound.sound0(); break;
		case 1: mySound.sound1(); break;
		case 2: mySound.sound2(); break;
		case 3: mySound.sound3(); break;
		case 4: mySound.sound4(); break;
		case 5: mySound.sound5(); break;
		case 6: mySound.sound6(); break;
		case 7: mySound.sound7(); break;
		case 8: mySound.sound8(); break;
		case 9: mySound.sound9(); break;
		case 10: mySound.sound10(); break;
		}
	}

	/* ---------------- Keys ---------------- */

	public static boolean haveKeyPressed(int k) {
		return (keysPressed & k) != 0;
	}

	public static boolean haveKeyHold(int k) {
		return (keysHeld & k) != 0;
	}

	public static boolean haveKeyReleased(int k) {
		return (keysReleased & k) != 0;
	}

	public static boolean haveKeyDoublePressed(int k) {
		return (keysDouble & k) != 0;
	}

	protected void keyPressed(int keyCode) {
		keyEvent(keyBit(keyCode), true);
	}

	protected void keyReleased(int keyCode) {
		keyEvent(keyBit(keyCode), false);
	}

	/**
	 * A key with no bit gives 0, which keyEvent ignores. The codes -6 and -7 are taken as soft
	 * keys before any game action is asked for.
	 */
	private int keyBit(int keyCode) {
		switch (keyCode) {
		case KEY_NUM2: return 1;
		case KEY_NUM3: return 2;
		case KEY_NUM6: return 4;
		case KEY_NUM8: return 16;
		case KEY_NUM4: return 64;
		case KEY_NUM1: return 128;
		case KEY_NUM5: return 256;
		case KEY_NUM0: return 2048;
		case -6:
		case -7: return KEY_SOFT;
		}
		try {
			switch (getGameAction(keyCode)) {
			case UP: return 1;
			case RIGHT: return 4;
			case DOWN: return 16;
			case LEFT: return 64;
			case FIRE: return 256;
			}
		} catch (Exception e) {
			// not a key of this device
		}
		return 0;
	}

	private static synchronized void keyEvent(int bit, boolean down) {
		if (bit == 0)
			return;
		if (down) {
			int i = 0;
			// i is the index of the single set bit, so 256 gives 8. A zero bit never shifts down
			// to 1, which is why zero returns early.
			while ((bit >> i) != 1)
				i++;
			long now = System.currentTimeMillis();
			// A double press is the key's last two presses coming close together
			if (now - lastPress[i] < DOUBLE_PRESS)
				keysDouble |= bit;
			else
				keysDouble &= ~bit;
			lastPress[i] = now;
			keysDown |= bit;
			keysPressedNext |= bit;
		} else {
			keysDown &= ~bit;
			keysReleasedNext |= bit;
		}
	}

	// Pressed and released last the one tick after the event; held follows the key; a double
	// press lasts DOUBLE_PRESS after its second press. A key pressed and released within one
	// tick is held for that tick and released the next, so every press is followed by its release.
	private static synchronized void latchKeys() {
		long now = System.currentTimeMillis();
		// A double press expires DOUBLE_PRESS after the key's last press, even if no new event
		// comes.
		for (int i = 0; i < lastPress.length; i++)
			if (now - lastPress[i] >= DOUBLE_PRESS)
				keysDouble &= ~(1 << i);
		keysPressed = keysPressedNext;
		// A release that arrives in the same tick as a press of that key is not reported now. It
		// stays in keysReleasedNext and shows on the next tick.
		keysReleased = keysReleasedNext & ~keysPressedNext;
		keysHeld = keysDown | keysPressedNext;
		keysReleasedNext &= keysPressedNext;
		keysPressedNext = 0;
	}

	/* ---------------- Helpers used by Hero, Enemy and Elements ---------------- */

	// Both ends included
	public static int random(int min, int max) {
		// The shift drops the sign, so the remainder is never negative and random(0, 2) gives 0, 1
		// or 2. This needs max >= min; max = min - 1 divides by zero.
		return min + (rnd.nextInt() >>> 1) % (max - min + 1);
	}

	public static boolean intersectsOfSprites(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// The boxes are half-open, so boxes that only share an edge do not intersect.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	// Degrees in, scaled by 255 out
	public static int sin(int deg) {
		// sin(90) is 255 and sin(30) is 127 after truncation.
		return (int) (Math.sin(Math.toRadians(deg)) * 255);
	}

	public static int cos(int deg) {
		return (int) (Math.cos(Math.toRadians(deg)) * 255);
	}

	// The rectangle touches the screen
	public boolean isInView(int x, int y, int w, int h) {
		// A rectangle that only touches the screen edge counts as in view.
		return x + w >= 0 && x <= canvasWidth && y + h >= 0 && y <= canvasHeight;
	}

	/* ---------------- Levels ---------------- */

	void loadLevel(int level) {
		gameLevel = level;
		// level runs from 1 to 5, one per entry of LEVELS.
		String[] rows = LEVELS[level - 1];
		map = new char[rows.length][];
		int px = 0, py = 0;
		for (int r = 0; r < rows.length; r++) {
			map[r] = rows[r].toCharArray();
			// Only the first 'P' in a row is taken, and a 'P' in a later row wins.
			int c = rows[r].indexOf('P');
			if (c >= 0) {
				map[r][c] = '.';
				// Tile to pixel: column 3 is x 48.
				px = c << 4;
				py = r << 4;
			}
		}
		vectorElement.removeAllElements();
		vectorElementTopLayer.removeAllElements();
		vectorEnemy.removeAllElements();
		elementTiles.clear();
		hero = new Hero(0, 0, 16, 25, 1, false, this);
		Hero.initResources();
		Enemy.initResources();
		life = 100;
		// The gun comes with level 3 (Hero loads its image there); the cannon stage has none
		if (level == 3 || level == 4)
			hero.bulletNos = 10;
		// Level 5 is the cannon stage: the screen stays put and the hero is the cannon
		lockScreen = level == 5;
		if (lockScreen) {
			hero.action = Hero.CANNON_STAND;
			hero.update();	// takes the cannon's image and frame before it is first drawn
		}
		// On a 240 px screen, a 16 px hero stands at x 104.
		HeroXposOnScr = (canvasWidth >> 1) - hero.width;
		heroScrY = canvasHeight * 5 / 8 - hero.height;
		// This puts the feet on the start tile's floor. With height 25, a start in row 7 gives a
		// top of 103 and feet at 128.
		py += 16 - hero.height;
		// The camera places the hero at HeroXposOnScr and heroScrY. On the cannon stage the
		// camera's x stays at 0.
		camX = lockScreen ? 0 : px - HeroXposOnScr;
		camY = py - heroScrY;
		hero.xPosition = px - camX;
		hero.yPosition = py - camY;
		moveCamByX = moveCamByY = 0;
		// The last view starts empty, so every tile wholly in view counts as new and spawns on the
		// first step.
		viewCol0 = viewRow0 = 1;
		viewCol1 = viewRow1 = 0;
		setFlags(px, py);
	}

	private char tile(int c, int r) {
		// Above and below the map is open, while left and right of it is solid. The hero can fall
		// out of the map but cannot walk out of it.
		if (r < 0 || r >= map.length)
			return '.';
		if (c < 0 || c >= map[r].length)
			return '#';
		return map[r][c];
	}

	private boolean isLadderTop(int c, int r) {
		return tile(c, r) == 'H' && tile(c, r - 1) != 'H';
	}

	// A solid tile, or with ladderTops a ladder's top, among columns c0..c1 and rows r0..r1
	private boolean blocked(int c0, int c1, int r0, int r1, boolean ladderTops) {
		for (int r = r0; r <= r1; r++)
			for (int c = c0; c <= c1; c++)
				if (tile(c, r) == '#' || (ladderTops && isLadderTop(c, r)))
					return true;
		return false;
	}

	/**
	 * Moves a box of the given size at pos by d along one axis, stopping at the first row or
	 * column of tiles that blocks it; a0..a1 are the tiles the box covers on the other axis.
	 * Only a downward move can land on a ladder's top.
	 */
	private int move(int pos, int size, int d, int a0, int a1, boolean vertical, boolean ladderTops) {
		if (d > 0) {
			// Only tiles starting before the new far edge are checked. For pos 100, size 16, d 20,
			// tile 8 (128..143) is checked; if it is blocked the result is 112, otherwise 120.
			for (int t = (pos + size + 15) >> 4; (t << 4) < pos + size + d; t++)
				if (vertical ? blocked(a0, a1, t, t, ladderTops) : blocked(t, t, a0, a1, false))
					return (t << 4) - size;
		} else {
			// This starts at the tile before the one holding pos; the box's own tile is taken as
			// free. A d of 0 checks nothing and returns pos.
			for (int t = (pos >> 4) - 1; ((t + 1) << 4) > pos + d; t--)
				if (vertical ? blocked(a0, a1, t, t, false) : blocked(t, t, a0, a1, false))
					return (t + 1) << 4;
		}
		return pos + d;
	}

	/**
	 * The canvas's part of a tick: applies the hero's movement against the map, scrolls the world
	 * (or, with lockScreen, moves the hero on screen), then works out the contact flags, death,
	 * the exit, pickups, ropes, bombs and the cannon, and spawns what came into view.
	 */
	private void step() {
		int w = hero.width, h = hero.height;
		// The hero's world box; Hero may have put him elsewhere on screen (ladder, rope)
		int hx = camX + hero.xPosition, hy = camY + hero.yPosition;
		// The move is horizontal first, then vertical across the columns of the new x. A climbing
		// hero passes through a ladder's top.
		hx = move(hx, w, moveCamByX, hy >> 4, (hy + h - 1) >> 4, false, false);
		hy = move(hy, h, moveCamByY, hx >> 4, (hx + w - 1) >> 4, true, hero.action != Hero.CLIMB);
		if (!lockScreen)
			shiftWorld(hx - HeroXposOnScr - camX, hy - heroScrY - camY);
		hero.xPosition = hx - camX;
		hero.yPosition = hy - camY;
		setFlags(hx, hy);

		boolean playing = currPage == PAGE_GAME && hero.action != Hero.DIE;
		// Out of the map means the hero's top is below the last row: 12 rows give 192.
		if (playing && (hy >= map.length << 4 || life <= 0)) {
			hero.action = Hero.DIE;
			hero.frame = 0;
			hero.frameCtr = 0;
			playing = false;
		}
		for (int r = hy >> 4; r <= (hy + h - 1) >> 4; r++) {
			for (int c = hx >> 4; c <= (hx + w - 1) >> 4; c++) {
				char t = tile(c, r);
				// A pickup is taken once. Its tile becomes '.' and a type 11 element appears where
				// it was.
				if (t == '$') {
					map[r][c] = '.';
					vectorElement.addElement(new Elements((c << 4) - camX, (r << 4) - camY, 16, 16, 0, 0, false, 11, this));
				} else if (t == 'E' && playing) {
					// Setting playing to false makes the exit act once and stops the cannon and
					// the empty-stage check for this tick.
					levelCleared();
					playing = false;
				}
			}
		}
		boolean inAir = hero.action == Hero.JUMP || hero.action == Hero.HIGHJUMP || hero.action == Hero.FALL;
		for (int i = 0; i < vectorElement.size(); i++) {
			elements = (Elements) vectorElement.elementAt(i);
			if (elements.type == 0 && inAir && !elements.collided && elements.angle != 0) {
				// The rope's end, worked out as Elements.draw does, against the hero's hands
				int ex = elements.xPosition + 40 * cos(elements.angle) / 255;
				int ey = elements.yPosition - 40 + 40 * sin(elements.angle) / 255;
				// The hands are the hero's top 8 px, and the rope's end is an 8 by 12 box around
				// its point.
				if (intersectsOfSprites(hero.xPosition, hero.yPosition, w, 8, ex - 4, ey - 8, 8, 12)) {
					elements.collided = true;
					hero.action = Hero.HANG;
					inAir = false;
				}
			} else if (elements.type == 17 && !elements.collided) {
				// A bomb that reaches solid ground sits on it and spreads its fire
				int bx = camX + elements.xPosition, by = camY + elements.yPosition + elements.height - 1;
				if (blocked(bx >> 4, (bx + elements.width - 1) >> 4, by >> 4, by >> 4, false)) {
					elements.collided = true;
					// This sets the bomb's bottom on the tile's top: a bottom row of 150 leaves
					// the bottom at 144.
					elements.yPosition = ((by >> 4) << 4) - elements.height - camY;
				}
			}
		}
		if (playing && hero.action == Hero.CANNON_STAND && haveKeyPressed(256))
			vectorElement.addElement(new Elements(hero.xPosition + w, hero.yPosition + 6, 10, 10, 8, 0, false, 6, this));
		spawn();
		// The cannon stage is cleared when none of its enemies is left
		if (playing && gameLevel == 5 && vectorEnemy.isEmpty())
			levelCleared();
		// The requested movement is used once; Hero has to ask again on the next tick.
		moveCamByX = 0;
		moveCamByY = 0;
	}

	private void levelCleared() {
		currPage = PAGE_CLEARED;
		lockScreen = true;
		shutterY = 0;
		shutterMaxY = 30;
	}

	// Moves the camera by dx, dy and every enemy and element the other way
	private void shiftWorld(int dx, int dy) {
		camX += dx;
		camY += dy;
		for (int i = 0; i < vectorEnemy.size(); i++) {
			Enemy e = (Enemy) vectorEnemy.elementAt(i);
			e.xPosition -= dx;
			e.yPosition -= dy;
		}
		shiftElements(vectorElement, dx, dy);
		shiftElements(vectorElementTopLayer, dx, dy);
	}

	private void shiftElements(Vector v, int dx, int dy) {
		for (int i = 0; i < v.size(); i++) {
			elements = (Elements) v.elementAt(i);
			elements.xPosition -= dx;
			elements.yPosition -= dy;
		}
	}

	private void setFlags(int hx, int hy) {
		int w = hero.width, feet = hy + hero.height;
		int c0 = hx >> 4, c1 = (hx + w - 1) >> 4, r0 = hy >> 4, r1 = (feet - 1) >> 4;
		// Ladders are looked for under the hero's middle
		int lc = (hx + (w >> 1)) >> 4;
		isReadyToClimb = false;
		for (int r = r0; r <= r1; r++)
			if (tile(lc, r) == 'H')
				isReadyToClimb = true;
		// This is the screen x that centres the hero on the ladder column. A 16 px hero gets the
		// column's own x.
		ladderOffX = (lc << 4) + ((16 - w) >> 1) - camX;
		// Feet within 15 px below a ladder's top, or on it; ladderOffY is what is left to climb
		isReadyToGetDown = isLadderTop(lc, feet >> 4);
		ladderOffY = feet & 15;
		// A ladder's top is floor; while climbing, the whole stretch he can step off from counts
		isGroundTouched = ((feet & 15) == 0 && blocked(c0, c1, feet >> 4, feet >> 4, true))
				|| (isReadyToGetDown && hero.action == Hero.CLIMB);
		// Side contact counts only when the hero is flush with a tile edge. Otherwise the move
		// itself stops him at the edge.
		isLeftSideCollided = (hx & 15) == 0 && blocked(c0 - 1, c0 - 1, r0, r1, false);
		isRightSideCollided = ((hx + w) & 15) == 0 && blocked(c1 + 1, c1 + 1, r0, r1, false);
	}

	// Drops hidden enemies and elements; an enemy far out of view while alive, and an element,
	// give their tile back so they come again when it is in view again.
	private void dropHidden() {
		for (int i = vectorEnemy.size() - 1; i >= 0; i--) {
			Enemy e = (Enemy) vectorEnemy.elementAt(i);
			// far means the enemy lies more than a whole screen beyond the screen's edge on some
			// side.
			boolean far = !isInView(e.xPosition - canvasWidth, e.yPosition - canvasHeight,
					e.width + 2 * canvasWidth, e.height + 2 * canvasHeight);
			// A dead enemy gives no tile back, so it never comes again.
			if (e.hidden || (far && !e.isDead)) {
				if (!e.isDead)
					map[e.tileY][e.tileX] = e.tileType;
				vectorEnemy.removeElementAt(i);
			}
		}
		dropHiddenElements(vectorElement);
		dropHiddenElements(vectorElementTopLayer);
	}

	private void dropHiddenElements(Vector v) {
		// The loop runs backwards so that removing one entry does not skip the next.
		for (int i = v.size() - 1; i >= 0; i--) {
			elements = (Elements) v.elementAt(i);
			if (elements.hidden) {
				v.removeElementAt(i);
				int[] t = (int[]) elementTiles.remove(elements);
				if (t != null)
					map[t[1]][t[0]] = (char) t[2];
			}
		}
	}

	// Spawns enemies and elements from the tiles that came wholly into view this tick
	private void spawn() {
		// These are the tiles wholly in view. With camX 20 on a 240 px screen, the columns are 2
		// to 15. A negative camera is clamped to 0 below.
		int c0 = (camX + 15) >> 4, c1 = ((camX + canvasWidth) >> 4) - 1;
		int r0 = (camY + 15) >> 4, r1 = ((camY + canvasHeight) >> 4) - 1;
		for (int r = Math.max(r0, 0); r <= r1 && r < map.length; r++)
			for (int c = Math.max(c0, 0); c <= c1 && c < map[r].length; c++)
				if (c < viewCol0 || c > viewCol1 || r < viewRow0 || r > viewRow1)
					spawnTile(c, r);
		viewCol0 = c0;
		viewCol1 = c1;
		viewRow0 = r0;
		viewRow1 = r1;
	}

	private void spawnTile(int c, int r) {
		char t = map[r][c];
		int x = (c << 4) - camX, y = (r << 4) - camY;
		// n indexes ENEMY_TYPE, ENEMY_SIZE and ENEMY_IMAGE, and it is passed on as the enemy's
		// frame block.
		int n = ENEMY_CHARS.indexOf(t);
		if (n >= 0) {
			int w = ENEMY_SIZE[n * 2], h = ENEMY_SIZE[n * 2 + 1];
			int ex = x + ((16 - w) >> 1);
			// Ground enemies stand on the tile's floor, the rope enemy drops from the top of the
			// screen and the swing starts where its tile is.
			int ey = t == 'n' ? -h : (t == 'w' ? y : y + 16 - h);
			// The enemy faces the hero: -1 when it spawns to his right.
			vectorEnemy.addElement(new Enemy(ex, ey, w, h, ex > hero.xPosition ? -1 : 1, 1, ENEMY_TYPE[n],
					ENEMY_IMAGE[n], n, this, c, r, t));
			// The tile is cleared so the enemy is not spawned twice. dropHidden writes it back if
			// the enemy leaves alive.
			map[r][c] = '.';
			return;
		}
		Elements e = null;
		switch (t) {
		case 'R':	// rope swing: the pivot is the tile's top middle, yPosition is 40 below it
			e = new Elements(x + 8, y + 40, 16, 16, 1, 0, false, 0, this);
			break;
		case 'F':	// fireball flying at the hero
			e = new Elements(x, y + 4, 12, 8, x > hero.xPosition ? -6 : 6, 0, false, 1, this);
			break;
		case 'B':	// blade trap; it cuts on its left
			e = new Elements(x, y, 32, 16, 0, 0, false, 7, this);
			break;
		case 'O':	// falling stone, xVel picks its sprite
			e = new Elements(x + 2, y, 12, 12, random(0, 2), 4, false, 9, this);
			break;
		case 'D':	// falling debris
			e = new Elements(x + 2, y, 12, 12, 0, 0, false, 14, this);
			break;
		}
		if (e != null) {
			vectorElement.addElement(e);
			// The tile is remembered so that dropHiddenElements can put it back.
			elementTiles.put(e, new int[] {c, r, t});
			map[r][c] = '.';
		}
	}

	/* ---------------- Drawing ---------------- */

	protected void paint(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		switch (currPage) {
		case PAGE_MENU:
			drawLines(g, new String[] {"New Game", soundOn ? "Sound: On" : "Sound: Off", "Exit"}, menuItem);
			break;
		case PAGE_PAUSE:
			drawLines(g, new String[] {"Paused", "5: resume", "soft key: menu"}, -1);
			break;
		case PAGE_GAME_OVER:
			drawLines(g, new String[] {"Game Over", "Score " + score}, -1);
			break;
		case PAGE_COMPLETE:
			drawLines(g, new String[] {"Game Complete", "Score " + score}, -1);
			break;
		default:
			drawGame(g);
		}
	}

	private void drawLines(Graphics g, String[] lines, int selected) {
		g.setColor(0x102040);
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		int lh = g.getFont().getHeight() + 6;
		// The lines are centred as one block.
		int y = (canvasHeight - lines.length * lh) >> 1;
		for (int i = 0; i < lines.length; i++, y += lh) {
			if (i == selected) {
				g.setColor(0xE0A020);
				g.fillRect(20, y - 2, canvasWidth - 40, lh - 2);
			}
			g.setColor(0xFFFFFF);
			g.drawString(lines[i], canvasWidth >> 1, y, Graphics.TOP | Graphics.HCENTER);
		}
	}

	// Enemies and elements move while they are drawn
	private void drawGame(Graphics g) {
		g.setColor(0x203050);
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		drawMap(g);
		drawElements(g, vectorElement);
		for (int i = 0; i < vectorEnemy.size(); i++)
			((Enemy) vectorEnemy.elementAt(i)).draw(g);
		hero.draw(g);
		drawElements(g, vectorElementTopLayer);
		g.setStrokeStyle(Graphics.SOLID);
		g.setColor(0xFFFFFF);
		g.drawString("Life " + life + "  Score " + score + (hero.bulletNos > 0 ? "  Gun " + hero.bulletNos : ""),
				2, 2, Graphics.TOP | Graphics.LEFT);
		if (currPage == PAGE_DIED || currPage == PAGE_CLEARED) {
			// At shutterMaxY each bar covers half the screen and the two bars meet. On a 320 px
			// screen each bar grows about 5 px a tick.
			int bar = (canvasHeight >> 1) * shutterY / shutterMaxY;
			g.setColor(0x000000);
			g.fillRect(0, 0, canvasWidth, bar);
			g.fillRect(0, canvasHeight - bar, canvasWidth, bar);
		}
	}

	private void drawElements(Graphics g, Vector v) {
		for (int i = 0; i < v.size(); i++) {
			elements = (Elements) v.elementAt(i);
			elements.draw(g);
		}
	}

	private void drawMap(Graphics g) {
		// Partly shown tiles at each edge are drawn too.
		for (int r = Math.max(camY >> 4, 0); r <= (camY + canvasHeight) >> 4 && r < map.length; r++) {
			for (int c = Math.max(camX >> 4, 0); c <= (camX + canvasWidth) >> 4 && c < map[r].length; c++) {
				int x = (c << 4) - camX, y = (r << 4) - camY;
				switch (map[r][c]) {
				case '#':
					g.setColor(0x6B4A2B);
					g.fillRect(x, y, 16, 16);
					g.setColor(0x8C6A44);
					g.drawLine(x, y, x + 15, y);
					break;
				case 'H':
					g.setColor(0xC09050);
					g.drawLine(x + 2, y, x + 2, y + 15);
					g.drawLine(x + 13, y, x + 13, y + 15);
					g.drawLine(x + 2, y + 4, x + 13, y + 4);
					g.drawLine(x + 2, y + 12, x + 13, y + 12);
					break;
				case 'E':
					g.setColor(0x302010);
					// The exit is drawn 32 px tall, reaching into the tile above.
					g.fillRect(x + 1, y - 16, 14, 32);
					g.setColor(0xE0C040);
					g.drawRect(x + 1, y - 16, 14, 32);
					break;
				case '$':
					g.setColor(0xF0D020);
					g.fillArc(x + 4, y + 4, 8, 8, 0, 360);
					break;
				}
			}
		}
	}

	/* ---------------- Level maps ---------------- */

	/*
	 * One char a 16 px tile: '#' solid, 'H' ladder (its top is floor), 'E' exit, '$' pickup,
	 * 'P' the hero's start. Elements: 'R' rope swing, 'F' flying fireball, 'B' blade trap,
	 * 'O' falling stone, 'D' falling debris. Enemies (ENEMY_CHARS): 'w' swing, 'a' and 'b'
	 * swordsmen, 'm' boomerang thrower, 'r' archer, 'o' bomber, 'n' rope enemy.
	 */
	static final String[][] LEVELS = {
		{
			"#......................................#",
			"#......................................#",
			"#......................................#",
			"#...........$..............R...........#",
			"#.......##H###.........................#",
			"#.........H............................#",
			"#.........H............................#",
			"#..P......H............................#",
			"#####.$...H.........................E..#",
			"##################..######.....#########",
			"##################..######.....#########",
			"##################..######.....#########",
		}, {
			"#..................................................#",
			"#..................................................#",
			"#....................................D.............#",
			"#..........$...................R...................#",
			"#.....##H####......................................#",
			"#.......H..........................................#",
			"#.......H..........................................#",
			"#.......H..........................................#",
			"#.P.$...H......a.....F..................B...m...E..#",
			"######################..######.....#################",
			"######################..######.....#################",
			"######################..######.....#################",
		}, {
			"#......................................................#",
			"#......................................................#",
			"#.................O.............................w......#",
			"#...........$................R.........................#",
			"#.....##H####..........................................#",
			"#.......H..............................................#",
			"#.......H..............................................#",
			"#.......H..............................................#",
			"#.P.$...H.......b...........................r...n...E..#",
			"####################..######.....#######################",
			"####################..######.....#######################",
			"####################..######.....#######################",
		}, {
			"#......................................................#",
			"#......................................................#",
			"#.............D...................D....................#",
			"#...........$................R.........................#",
			"#.....##H####..........................................#",
			"#.......H..............................................#",
			"#.......H..............................................#",
			"#.......H..............................................#",
			"#.P.$...H.......o.........F..........a......o...n...E..#",
			"####################..######.....#######################",
			"####################..######.....#######################",
			"####################..######.....#######################",
		}, {
			"#..........#",
			"#..........#",
			"#..........#",
			"#..........#",
			"#..........#",
			"#.........w#",
			"#..........#",
			"#..........#",
			"#P..r.n....#",
			"############",
			"############",
			"############",
		},
	};

	// Enemies by map char: Enemy type, width and height, image slot; the index is the frame block
	static final String ENEMY_CHARS = "wabmron";
	/**
	 * There is one entry per char of ENEMY_CHARS, in its order.
	 */
	static final int[] ENEMY_TYPE = {0, 3, 4, 5, 6, 9, 10};
	/**
	 * These are width, height pairs, so enemy n is at n * 2 and n * 2 + 1.
	 */
	static final int[] ENEMY_SIZE = {20, 30, 20, 30, 20, 30, 20, 30, 20, 30, 20, 30, 20, 30};
	static final int[] ENEMY_IMAGE = {0, 3, 4, 5, 8, 6, 9};

	/* ---------------- Sprite tables of the placeholder art ---------------- */

	// effectsImg: x, y, w, h, offsetX, offsetY a sprite
	public static final short[] effClip = {
		0, 0, 8, 6, 0, 0,			// 0 fireball, bullet
		8, 0, 4, 4, 0, 0,			// 1..3 trail
		12, 0, 4, 4, 0, 0,
		16, 0, 4, 4, 0, 0,
		20, 0, 4, 4, 0, 0,			// 4
		24, 0, 12, 6, 0, 0,			// 5..7 boomerang, shot
		36, 0, 12, 6, 0, 0,
		48, 0, 12, 6, 0, 0,
		60, 0, 16, 4, 0, 0,			// 8 arrow
		0, 8, 10, 10, 0, 0,			// 9..12 burst
		10, 8, 14, 14, 0, 0,
		24, 8, 18, 18, 0, 0,
		42, 8, 22, 22, 0, 0,
		64, 8, 3, 3, 0, 0,			// 13..15 particles
		67, 8, 3, 3, 0, 0,
		70, 8, 3, 3, 0, 0,
		0, 32, 12, 12, 2, 2,		// 16..18 pickup
		12, 32, 14, 14, 1, 1,
		26, 32, 16, 16, 0, 0,
		42, 32, 8, 8, 0, 0,			// 19
		50, 32, 16, 16, 0, 0,		// 20
		66, 32, 10, 20, 0, 0,		// 21..23 strike
		76, 32, 12, 24, 0, 0,
		88, 32, 14, 28, 0, 0,
		0, 60, 8, 8, -4, -4,		// 24 rope's weight, 25 on level 3
		8, 60, 8, 8, -4, -4,
	};

	// obsEleImg: x, y, w, h, offsetX, offsetY a sprite
	public static final short[] obsEleClip = {
		0, 0, 16, 16, 0, 0,			// 0 blade trap, 1..4 its blade
		16, 0, 8, 16, -8, 0,
		24, 0, 16, 16, -16, 0,
		40, 0, 16, 16, -16, 0,
		56, 0, 8, 16, -8, 0,
		64, 0, 8, 8, 0, 0,			// 5..8
		72, 0, 8, 8, 0, 0,
		64, 8, 8, 8, 0, 0,
		72, 8, 8, 8, 0, 0,
		0, 16, 10, 10, 0, 0,		// 9..11 cannon ball
		10, 16, 10, 10, 0, 0,
		20, 16, 10, 10, 0, 0,
		30, 16, 8, 8, 0, 0,			// 12..15
		38, 16, 8, 8, 0, 0,
		46, 16, 8, 8, 0, 0,
		54, 16, 8, 8, 0, 0,
		0, 32, 12, 12, 0, 0,		// 16..18 falling stone
		12, 32, 12, 12, 0, 0,
		24, 32, 12, 12, 0, 0,
		36, 32, 12, 12, 0, 0,		// 19 debris
		48, 32, 8, 8, 0, 0,			// 20..24
		56, 32, 8, 8, 0, 0,
		64, 32, 8, 8, 0, 0,
		72, 32, 8, 8, 0, 0,
		48, 40, 8, 8, 0, 0,
		56, 40, 12, 12, 0, 0,		// 25 debris on level 4
		0, 48, 7, 7, 0, 0,			// 26 bomb, 27..29 its fire
		7, 48, 7, 7, 0, 0,
		14, 48, 7, 7, 0, 0,
		21, 48, 7, 7, 0, 0,
	};

	// First frame of each enemy's block, indexed by its actionFrmPtr (the ENEMY_CHARS index)
	public static final byte[] enemyFramePos = {0, 7, 15, 23, 29, 35, 42};

	// x, y, w, h a frame; frames sit 36 px apart on each enemy image
	public static final short[] enemyClipping = {
		0, 0, 20, 30, 36, 0, 20, 30, 72, 0, 20, 30,				// swing: flying
		108, 0, 20, 30, 144, 0, 10, 10, 180, 0, 10, 10, 216, 0, 10, 10,	// cut, pieces
		0, 0, 20, 30, 36, 0, 20, 30, 72, 0, 20, 30,				// sword: walk
		108, 0, 20, 30, 144, 0, 24, 30, 180, 0, 34, 30,			// ready, raise, strike
		216, 0, 20, 30, 252, 0, 30, 12,							// dying
		0, 0, 20, 30, 36, 0, 20, 30, 72, 0, 20, 30,				// sword 2: idle, walk
		108, 0, 20, 30, 144, 0, 34, 30, 180, 0, 34, 30,			// walk, strikes
		216, 0, 20, 30, 252, 0, 30, 12,							// dying
		0, 0, 20, 30, 36, 0, 22, 30, 72, 0, 28, 30,				// boomerang: idle, wind up, throw
		108, 0, 20, 30, 144, 0, 20, 30, 180, 0, 30, 12,			// dying
		0, 0, 20, 30, 36, 0, 20, 30, 72, 0, 24, 30,				// archer: idle, draw
		108, 0, 26, 30, 144, 0, 20, 30, 180, 0, 30, 12,			// shoot, dying
		0, 0, 20, 30, 36, 0, 20, 30, 72, 0, 20, 20,				// bomber: watch, roll
		108, 0, 20, 20, 144, 0, 20, 30, 180, 0, 24, 20,			// roll, dying
		216, 0, 30, 12,
		0, 0, 20, 30, 36, 0, 24, 30, 72, 0, 20, 30,				// rope enemy: hang, fire, dying
		108, 0, 24, 20, 144, 0, 30, 12,
	};

	// x, y offset a frame facing right (the image mirrored): wider frames reach right
	public static final byte[] enemyPlacingRt = {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 10, 10, 5, 20,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 18,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 18,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 18,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 18,
		0, 0, 0, 0, 0, 10, 0, 10, 0, 0, 0, 10, 0, 18,
		0, 0, 0, 0, 0, 0, 0, 10, 0, 18,
	};

	// x, y offset a frame facing left (the image as drawn): wider frames reach left
	public static final byte[] enemyPlacingLf = {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 10, 10, 5, 20,
		0, 0, 0, 0, 0, 0, 0, 0, -4, 0, -14, 0, 0, 0, -10, 18,
		0, 0, 0, 0, 0, 0, 0, 0, -14, 0, -14, 0, 0, 0, -10, 18,
		0, 0, -2, 0, -8, 0, 0, 0, 0, 0, -10, 18,
		0, 0, 0, 0, -4, 0, -6, 0, 0, 0, -10, 18,
		0, 0, 0, 0, 0, 10, 0, 10, 0, 0, -4, 10, -10, 18,
		0, 0, -4, 0, 0, 0, -4, 10, -10, 18,
	};
}
