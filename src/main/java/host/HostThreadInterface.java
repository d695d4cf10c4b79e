package host;

/********************************************************************************
* HostThreadInterface definisce i metodi specializzati per gestire i protocolli in multithread
********************************************************************************/
public interface HostThreadInterface  {
	/**
	 * HostThread.run sets the lock flag before runThread and clears it afterwards.
	 */
	public boolean getLock();
	public void setLock(boolean valore);
	public void runThread();
}
