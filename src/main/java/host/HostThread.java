/*
 * Runs a subclass's runThread under a lock flag that the subclass exposes through
 * HostThreadInterface. run checks getLock once per second until the flag is free or maxtime
 * milliseconds pass, then sets the flag, runs the work, and clears it in a finally block. A
 * subclass that does not implement the interface does nothing when started.
 */
package host;

import javax.swing.JDialog;

/********************************************************************************
* La classe HostThread implementa i metodi per l'esecuzione del protocollo in multithread
********************************************************************************/
public class HostThread extends Thread {
	protected JDialog dlg = null;
	/**
	 * In milliseconds; a negative constructor argument keeps this default.
	 */
	private int maxtime = 21000;
	
	public HostThread() {
		super();
	}

	public HostThread(JDialog dlg) {
		this(dlg,-1);
	}
	
	public HostThread(JDialog dlg, int maxtime) {
		super();
		this.dlg = dlg;
		if(maxtime >= 0) this.maxtime = maxtime;
	}

	public synchronized void run() {
		
		if(!(this instanceof HostThreadInterface)) {
			return;
		}
		
		HostThreadInterface mythread = (HostThreadInterface) this;
		try {
			long inizioAttesa = System.currentTimeMillis() ;
			while(mythread.getLock()) {
				if((System.currentTimeMillis()-inizioAttesa) >= maxtime)
					throw new Exception(HostLang.getInstance().getTranslation("MsgErrRunThread"));
				// wait and notify use this thread object as the monitor, so the notify below wakes
				// only waiters on the same instance.
				wait(1000);
			}
			mythread.setLock(true);
			try {
				mythread.runThread();
			} finally {
				mythread.setLock(false);
				notify();
			}
		} catch(Exception ex) {
		System.out.println("HostThread.run(): "+ex.toString());
		}
	}
	
}
