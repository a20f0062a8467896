/*
 * Checks MyCanvas's static helpers without starting the MIDlet: random includes both bounds, boxes
 * that only share an edge do not overlap, and integer sin and cos take degrees.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The rules Hero, Enemy and Elements take from MyCanvas
public class RulesTest {

	@Test
	public void randomIncludesBothEnds() {
		boolean low = false, high = false;
		for (int i = 0; i < 1000; i++) {
			int r = MyCanvas.random(0, 4);
			assertTrue(r >= 0 && r <= 4);
			low |= r == 0;
			high |= r == 4;
		}
		assertTrue(low && high);
	}

	@Test
	public void spritesThatOnlyTouchDoNotOverlap() {
		assertTrue(MyCanvas.intersectsOfSprites(0, 0, 10, 10, 9, 9, 10, 10));
		assertFalse(MyCanvas.intersectsOfSprites(0, 0, 10, 10, 10, 0, 10, 10));
		assertFalse(MyCanvas.intersectsOfSprites(0, 0, 10, 10, 0, 10, 10, 10));
	}

	@Test
	public void sinAndCosTakeDegreesAndScaleBy255() {
		// 255 times sin 45 degrees is about 180.3, and 255 times cos 135 degrees about -180.3, so
		// only the integer part is kept.
		assertEquals(255, MyCanvas.sin(90));
		assertEquals(0, MyCanvas.cos(90));
		assertEquals(-180, MyCanvas.cos(135));
		assertEquals(180, MyCanvas.sin(45));
	}
}
