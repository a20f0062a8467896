/*
 * Starts the game: startApp builds one shared canvas, shows it and runs it on its own thread;
 * destroyApp blanks the display and drops the canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GMidlet extends MIDlet {
	
	static MyCanvas canvas;
	static GMidlet instance;
	
	public GMidlet(){
		super();
		instance = this;
	}
	
	public void startApp() {
		// startApp is called again on resume, so this check stops a second canvas and thread from
		// being made.
		if (canvas == null) {
			canvas = new MyCanvas();
			Display.getDisplay(this).setCurrent(canvas);
			(new Thread(canvas)).start();
		}
	}

	public void destroyApp(boolean uncondition) {
		Display.getDisplay(this).setCurrent(null);
		notifyDestroyed();
		canvas = null;
	}

	public void pauseApp() {
		notifyPaused();
	}
}
