/*
 * Starts the game, picks the menu item two steps down with FIRE, and checks that the MIDlet drops
 * its canvas and that both the canvas and sound threads have ended.
 */
import org.junit.Test;

public class ExitTest extends GameDriver {

	/**
	 * A thread counts as running while any frame on its stack is the named class's run method, so
	 * this stays true until that run returns.
	 */
	static boolean running(String className) {
		for (StackTraceElement[] trace : Thread.getAllStackTraces().values())
			for (StackTraceElement e : trace)
				if (e.getClassName().equals(className) && e.getMethodName().equals("run"))
					return true;
		return false;
	}

	@Test
	public void exitClosesTheMidletAndEndsItsThreads() {
		start();
		waitFor("the canvas thread", () -> running("MyCanvas"));
		tap(DOWN);
		tap(DOWN);
		tap(FIRE);
		waitFor("the MIDlet to let go of its canvas", () -> GMidlet.canvas == null);
		waitFor("the canvas and sound threads to end", () -> !running("MyCanvas") && !running("MySound"));
	}
}
