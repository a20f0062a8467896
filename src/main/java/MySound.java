import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Plays queued sound indices on one low-priority worker thread, so player setup runs off the
 * caller's thread.
 */
public class MySound implements Runnable{
	
	public static final String[] soundName = 
	{"/sound/menu.mid",//0
	 "/sound/ingame.mid",//1
	 "/sound/sfx2.mid",//2
	 "/sound/sfx3.mid",//3
	 "/sound/sfx4.mid",//4
	 "/sound/sfx5.mid",//5
	 "/sound/sfx6.mid",//6
	 "/sound/sfx7.mid",//7
	 "/sound/sfx8.mid",//8
	 "/sound/sfx9.mid",//9
	 "/sound/sfx10.mid"//10
	};
	
	public static final String[] soundType = 
	{"audio/midi",//0
	 "audio/midi",//1
	 "audio/midi",//2
	 "audio/midi",//3
	 "audio/midi",//4
	 "audio/midi",//5
	 "audio/midi",//6
	 "audio/midi",//7
	 "audio/midi",//8
	 "audio/midi",//9
	 "audio/midi"//10
	};
	
	public Player[] playerArr;
	private int prevPlayerNo;

	private MyCanvas canvas;
	private Vector soundVector;
	private boolean running;
	
	static long soundDuration = 0;
	static long soundStartTime = 0;
	
	MySound(MyCanvas canvas){
		playerArr = new  Player[soundName.length];
		
		this.canvas = canvas;
		soundVector = new Vector(11);
		loadSounds();
	}
	
	public void loadSounds(){
		try {
			// -1 marks that no player is open.
			prevPlayerNo = -1;
			
			running = true;
			canvas.soundOn = true;
			Thread pt = new Thread(this);
			pt.setPriority(Thread.MIN_PRIORITY);
			pt.start();
			
		} catch (Exception e) {
			System.out.println("err in loadSounds>>"	+ e);
			canvas.soundOn = false;
			
			for(int k=0;k<playerArr.length;k++){
				playerArr[k] = null;
			}
			prevPlayerNo = -1;
		}
	}

	public synchronized void sound0() {
		if (canvas.soundOn) {
			soundVector.addElement(new Integer(0));
			super.notify();
		}
	}
	public synchronized void sound1() {
		if (canvas.soundOn) {
			soundVector.addElement(new Integer(1));
			super.notify();
		}
	}
	public synchronized void sound2() {
		if (canvas.soundOn) {
			soundVector.addElement(new Integer(2));
			super.notify();
		}
	}
	public synchronized void sound3() {
		if (canvas.soundOn) {
			soundVector.addElement(new Integer(3));
			super.notify();
		}
	}
	public synchronized void sound4() {
		if (canvas.soundOn) {
			soundVector.addElement(new Integer(4));
			super.notify();
		}
	}
	public synchronized void sound5() {
		if (canvas.soundOn) {
			soundVector.addElement(new Integer(5));
			super.notify();
		}
	}
	public synchronized void sound6() {
		if (canvas.soundOn) {
			soundVector.addElement(new Integer(6));
			super.notify();
		}
	}
	public synchronized void sound7() {
		// only queued when nothing else is waiting
		if (canvas.soundOn && soundVector.size()==0) {
			soundVector.addElement(new Integer(7));
			super.notify();
		}
	}
	
	public synchronized void sound8() {
		// Same rule as sound7: dropped while any request is pending.
		if (canvas.soundOn && soundVector.size()==0) {
			soundVector.addElement(new Integer(8));
			super.notify();
		}
	}
	
	public synchronized void sound9() {
		if (canvas.soundOn && soundVector.size()==0) {
			soundVector.addElement(new Integer(9));
			super.notify();
		}
	}
	
	public synchronized void sound10() {
		if (canvas.soundOn && soundVector.size()==0) {
			soundVector.addElement(new Integer(10));
			super.notify();
		}
	}
	private void PlaySound(int p) {
		// A request arriving before soundStartTime+soundDuration is dropped, not deferred; both
		// start at 0, so nothing is dropped until they are set.
		if(System.currentTimeMillis()<(soundStartTime+soundDuration)){
			return;
		}

		try{
			// Only one player is open at a time: the previous one is stopped, closed and its slot
			// cleared first. Only a started one is stopped: the host closes a player at the end of
			// its media, and stop throws on a closed one.
			if(prevPlayerNo!=-1 && playerArr[prevPlayerNo] != null){
				stopPlayer(prevPlayerNo);
				playerArr[prevPlayerNo].close();
				playerArr[prevPlayerNo] = null;
			}
			
			{
				playerArr[p] = CreatePlayer(soundName[p], soundType[p]);
				// Recorded before start, so a player whose start fails is still closed next time.
				prevPlayerNo = p;
				try {
					playerArr[p].setMediaTime(0);
				} catch (Exception e2) {
					System.out.println("err in playSound>>"	+ e2);
				}
				try {
					playerArr[p].prefetch();
				} catch (Exception e2) {
					System.out.println("err in playSound1>>"	+ e2);
				}

				// The music (0 menu, 1 in game) loops.
				if (p <= 1) {
					playerArr[p].setLoopCount(-1);
				}
				playerArr[p].start();
			
			}			
			
		} catch (Exception e) 
		{
			System.out.println("err in PlaySound>>"	+ e);
		}
	}

	public void run() {
		Integer playI = null;
		pt:while (true) {
			synchronized (this) {
				try {
					// The loop re-checks after each wakeup; stopSound clears running and notifies to
					// end the thread.
					while (running && soundVector.isEmpty()) {
						super.wait();
					}
					if (!running)
						break pt;
					playI = (Integer) soundVector.firstElement();
					soundVector.removeElementAt(0);
				} catch (InterruptedException ex) {
					System.out.println("err in run>>"+ ex);
				}
			}
			// More than three requests still waiting means the current sound is cut off before the
			// next plays.
			if(soundVector.size()>3){
				clearSounds();
			}
			PlaySound(playI.intValue());
		}
	}

	public synchronized void stopSound(int s) {
		if (soundVector!= null) {
			soundVector.removeAllElements();
		}
		// Ends the worker loop; loadSounds must run again to start a new thread.
		running = false; 
		super.notify();
	}
	
	public synchronized void stopPlayer(int s) {
		try {
			if (playerArr[s] != null && playerArr[s].getState() == Player.STARTED) {
				playerArr[s].stop();
			}
		} catch (MediaException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			// The host closed it at the end of its media after its state was read: nothing to stop.
		}
	}

	private Player CreatePlayer(String path, String contentType) {
		Player player = null;
		InputStream inputStream = null;
		try {
			// Any failure returns null; the later calls in PlaySound then throw and are caught and
			// logged there.
			inputStream = getClass().getResourceAsStream(path);
			player = Manager.createPlayer(inputStream, contentType);
			player.setLoopCount(1);
			player.realize();
		} catch (Exception e) {
			// A player that was never made leaves its stream to be closed here.
			try {
				if (player == null && inputStream != null)
					inputStream.close();
			} catch (Exception e2) {
			}
		}
		return player;
	}
	
	public synchronized void clearSounds(){
		try{
			soundStartTime = 0;
			soundDuration = 0;
			if(prevPlayerNo!=-1){
				stopPlayer(prevPlayerNo);
				playerArr[prevPlayerNo].close();
				playerArr[prevPlayerNo] = null;
				prevPlayerNo = -1;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
