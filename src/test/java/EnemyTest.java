/*
 * Plays levels through the shared canvas to check enemy fights end to end. Each test starts a
 * level, holds right until an enemy is near, then taps keys and asserts on kills, score, life,
 * bullets, sound players and page changes. The helpers always look at the first enemy in
 * vectorEnemy.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Level 2 opens with a swordsman at tile 15, level 3 with another at tile 16, level 4 with a
// bomber at tile 16; level 5 is the cannon stage.
public class EnemyTest extends GameDriver {

	static Enemy firstEnemy() {
		waitFor("an enemy", () -> !canvas.vectorEnemy.isEmpty());
		return (Enemy) canvas.vectorEnemy.elementAt(0);
	}

	// Horizontal distance between the middles of the hero and the enemy
	static int distance(Enemy e) {
		// Uses integer halves: a hero at x 40, width 16 has its middle at 48, and an enemy at x
		// 60, width 20 has its middle at 70, giving 22.
		return Math.abs(e.xPosition + e.width / 2 - canvas.hero.xPosition - canvas.hero.width / 2);
	}

	static Enemy walkUpTo(int dist) {
		holdUntil(RIGHT, "an enemy within " + dist, () -> !canvas.vectorEnemy.isEmpty() && distance(firstEnemy()) <= dist);
		waitForStand();
		return firstEnemy();
	}

	@Test
	public void swordStrokeKillsAnEnemy() {
		newGame(2);
		Enemy e = walkUpTo(22);
		int score = canvas.score;
		// At most 20 strokes, so a fight that never ends fails the assert below instead of looping
		// forever.
		for (int i = 0; i < 20 && !e.isDead; i++) {
			tap(FIRE);
			waitForStand();
		}
		assertTrue(e.isDead);
		assertEquals(score + 100, canvas.score);
		waitFor("the death sound", () -> canvas.mySound.playerArr[5] != null || canvas.mySound.playerArr[6] != null);
		waitFor("the enemy gone", () -> canvas.vectorEnemy.isEmpty());
	}

	// A rope enemy put on level 1 past the ladder: once dead, further strokes score nothing
	@Test
	public void ropeEnemyScoresOnceForItsDeath() {
		newGame(1);
		// Column 12 of row 8 is floor two tiles past the ladder at column 10, so spawnTile turns
		// it into the 'n' enemy, which has Enemy type 10.
		canvas.map[8][12] = 'n';
		Enemy e = walkUpTo(22);
		assertEquals(10, e.type);
		int score = canvas.score;
		for (int i = 0; i < 40 && !e.isDead; i++) {
			tap(FIRE);
			waitForStand();
		}
		assertTrue(e.isDead);
		// Three more strokes on the dead enemy must leave the score at one kill.
		for (int i = 0; i < 3; i++) {
			tap(FIRE);
			waitForStand();
		}
		assertEquals(score + 100, canvas.score);
	}

	@Test
	public void enemyStrikeCostsTenLife() {
		newGame(2);
		walkUpTo(22);
		waitFor("a strike", () -> canvas.life < 100);
		assertEquals(90, canvas.life);
	}

	@Test
	public void bombLandsAndSpreadsFireOnTheGround() {
		newGame(4);
		assertEquals(9, firstEnemyType());
		walkUpTo(60);
		// Type 18 is checked as the bomb's fire: its bottom must be at world y 144, the top of
		// solid row 9.
		waitFor("fire", () -> {
			for (int i = 0; i < canvas.vectorElement.size(); i++) {
				Elements el = (Elements) canvas.vectorElement.elementAt(i);
				if (el.type == 18)
					return canvas.camY + el.yPosition + el.height == 9 * 16;
			}
			return false;
		});
	}

	static int firstEnemyType() {
		holdUntil(RIGHT, "an enemy", () -> !canvas.vectorEnemy.isEmpty());
		return firstEnemy().type;
	}

	@Test
	public void bulletKillsAnEnemyFromAfar() {
		newGame(3);
		// loadLevel gives 10 bullets on levels 3 and 4, and one shot should leave 9.
		assertEquals(10, canvas.hero.bulletNos);
		waitForStand();
		Enemy e = walkUpTo(100);
		int score = canvas.score;
		tap(GUN);
		waitFor("the gun", () -> canvas.hero.isGun);
		waitForStand();
		tap(FIRE);
		waitFor("the kill", () -> e.isDead);
		assertEquals(score + 100, canvas.score);
		assertEquals(9, canvas.hero.bulletNos);
	}

	@Test
	public void cannonClearsLevelFiveAndTheGameIsComplete() {
		newGame(5);
		assertEquals(Hero.CANNON_STAND, canvas.hero.action);
		// step adds a cannon ball only on a fresh press, so FIRE is tapped on every poll; the
		// stage clears once vectorEnemy is empty.
		waitFor("the cannon stage cleared", () -> {
			if (canvas.currPage == MyCanvas.PAGE_GAME)
				tap(FIRE);
			return canvas.currPage == MyCanvas.PAGE_CLEARED;
		}, 60000);
		waitFor("game complete", () -> canvas.currPage == MyCanvas.PAGE_COMPLETE);
		// the swing, the archer and the rope enemy, each scored once
		assertEquals(300, canvas.score);
		// On PAGE_COMPLETE any pressed key goes back to the menu.
		tap(FIRE);
		waitFor("the menu", () -> canvas.currPage == MyCanvas.PAGE_MENU);
	}
}
