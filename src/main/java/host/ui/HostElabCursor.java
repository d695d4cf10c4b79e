/*
 * Animates a window's cursor as a busy indicator by cycling four resize cursors every 250 ms on a
 * java.util.Timer thread, until stop restores the default cursor.
 */
package host.ui;

import java.awt.Cursor;
import java.awt.Window;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Classe cursore elaborazione JFrame
 */

public class HostElabCursor {

	private Timer timer1 = null;
	private Window window = null;
	private int ncursor = 1;

	/**
	 * Init
	 */
	public HostElabCursor(Window win) {
		window = win;
	}

	/**
	 * Start cursore elaborazione
	 */
	public void start() {
		// A second start while running does nothing. The cycle restarts at step 1 only after stop.
		if (timer1==null) {
			ncursor = 1;
			timer1 = new Timer();
			timer1.scheduleAtFixedRate(new TimerTask(){public void run(){
				switch(ncursor) {
				case 1: window.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR)); break;
				case 2: window.setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR)); break;
				case 3: window.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)); break;
				// Resetting to 0 lets the increment below bring the cycle back to step 1.
				case 4: window.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR)); ncursor=0; break;
				}
				ncursor++;
			}},0L,250L);
		}
	}

	/**
	 * Stop cursore elaborazione
	 */
	public void stop() {
		timer1=stop(timer1); 
		window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	private Timer stop(Timer timer) {
		if(timer!=null) {
			timer.cancel();
			timer=null;
		}
		return timer;
	}

}
