/*
 * Gives the whole program one static link to the serial port owned by HostSerial. Opening reuses
 * HostSerial's stream when this class already holds it and the port is still open; otherwise it
 * opens the port at 57600, applies the signal sequence and stores the parameters. The static
 * ioStream and open flag are shared by all callers, and the single instance's monitor serializes
 * open and close. Byte I/O runs on that instance and polls with timeouts. Open, or adopt through
 * setSerialStartParam, before any I/O.
 */
package host.byme;

import gnu.io.SerialPort;

import host.HostLang;
import host.HostSerial;
import host.SerialIOStream;
import host.tracciati.RecSerialParam;

public class ByMeSerial {


    private static final boolean DEBUG_CODE = false;

    /**
     * Returned by receiveTimed when no byte arrives in time or a read fails.
     */
    public static final int TIMEDOUT = -1;

    private static final RecSerialParam recByMeParam = new RecSerialParam(57600, "ByMeSerial", null, true);

    /**
     * Null until opened or adopted; the I/O and signal methods below dereference it without a
     * check.
     */
    private static SerialIOStream ioStream = null;

    /**
     * Set when this class opens or adopts the port; cleared only by closeSerial.
     */
    private static boolean open = false;

    private static ByMeSerial myByMeSerial = new ByMeSerial();


    public SerialPort getSerialPort() {
        return ioStream.getSerialPort();
    }

    public static void openComunication() throws Exception {

        // Refuses only when HostSerial is already open with a different baud rate or signal
        // setting; a closed port or matching settings lets the call proceed.
        if (HostSerial.isOpen() && ( !recByMeParam.isEqualOpenBaudRate() || !recByMeParam.isEqualOpenSignal())) {
            throw new Exception(HostLang.getInstance().getTranslation("MsgComunicazioneAperta"));
        }

        myByMeSerial.myopenComunication();
    }

    private synchronized void myopenComunication() throws Exception {
        openSerial();
    }

    public static void closeComunication() throws Exception {
        closeComunication(false);
    }

    /**
     * The no-argument form passes false, which leaves the port open.
     */
    public static void closeComunication(boolean close) throws Exception {
        myByMeSerial.mycloseComunication(close);
    }

    /**
     * notify() wakes one thread waiting on this instance's monitor, if any; it is called while
     * holding the monitor, as notify requires.
     */
    private synchronized void mycloseComunication(boolean close) throws Exception {
        if (close) {
            closeSerial();
        }
        notify();
    }

    /**
     * Passes false, so the port stays open; any exception is discarded.
     */
    public static void closeComunicationError() {
        try {
            closeComunication(false);
        }
        catch (Exception ex) {
        }
    }

    private static void openSerial() throws Exception {
        try {
            // When both flags say open, this adopts HostSerial's current stream only if its input
            // or output stream differs.
            if (open && HostSerial.isOpen()) {

                if (!ioStream.isEqual(HostSerial.getStream())) {
                    ioStream = HostSerial.getStream();
                }
            }
            else{
                // Opens the port, runs the signal sequence (about 1.5 s), then records the
                // parameters, in that order.
                ioStream = HostSerial.open(recByMeParam.getBaudRate(), 8, 1, 0);
                ioStream.changeSignal(recByMeParam);
                HostSerial.setSerialParam(recByMeParam);
                open = true;
            }
        }
        catch(Exception ex){
            throw ex;
        }
    }

    /**
     * Closes HostSerial only when this class holds it.
     */
    private static void closeSerial() throws Exception{
        if(open){
            HostSerial.close();
            ioStream = null;
            open = false;
        }
    }

    /**
     * Adopts a port opened at program start when the baud rate matches, without reopening it or
     * changing signals; it has no effect once open.
     */
    public static void setSerialStartParam(){

        if( !open ){
            if(HostSerial.isOpen() && HostSerial.getSerialParam().isStartProgramOpen() &&
               recByMeParam.isEqualOpenBaudRate()){
                open = true;
                ioStream = HostSerial.getStream();
            }
        }
    }

    /**
     * An interruption is printed, not rethrown, so callers carry on.
     */
    public static void sleep(int MilliSeconds) {
        try {
            Thread.currentThread().sleep(MilliSeconds);
        } catch (Exception e) {
            System.out.println("ByMeSerial.sleep: Exception " + e.toString());}
      }
    /**
     * Discards only the bytes already reported as available; later arrivals stay queued, and
     * errors are ignored.
     */
    public void flushInput() {
      try{
        ioStream.getInputStream().skip(ioStream.getInputStream().available());//available byte of the device
      } catch (Exception e) {}
    }

    /**
     * Polls available() about once per millisecond, at most millisecondsTimeout times, so 100
     * gives up to 100 polls and often more than 100 ms in real time; zero or less checks once.
     * Returns a byte from 0 to 255, or TIMEDOUT.
     */
    public int receiveTimed(int millisecondsTimeout) {
      int i;
      int inChar;
      inChar=-1;
      try{
        i=millisecondsTimeout;
        while (ioStream.getInputStream().available() < 1 && i>0) {sleep(1); i--;}//available -> take the num byte of the device
        if (ioStream.getInputStream().available() >= 1) inChar=ioStream.getInputStream().read();//read the byte
      } catch (Exception e) {inChar=-1;}
        return inChar;
    }

    /**
     * Blocks for one byte; an exception returns 0, which looks like a NUL byte, while -1 at end of
     * stream passes through.
     */
    public int receive() {
        int inChar;
        inChar=0;
        try{
            inChar = ioStream.getInputStream().read();//read one byte from the serial port
        } catch (Exception e) {inChar=0;}
        return inChar;
    }

    /**
     * Collects bytes until LF, drops CR, and returns the partial text on timeout, so "OK\r\n"
     * gives "OK". Each poll gets the remaining time plus 1, so the last poll waits at least 1 ms.
     */
    public String receiveLineTimed(int millisecondsTimeout) {
      int inChar;
      long timeLimit;
      boolean done;
      String result;
      result = "";
      done = false;
      timeLimit = (System.currentTimeMillis() + millisecondsTimeout);
      while(!done){
        inChar = receiveTimed((int) (timeLimit - System.currentTimeMillis()) + 1);
        switch (inChar) {
          case TIMEDOUT:
            { done = System.currentTimeMillis() >= timeLimit; break;}
          case 10://a-capo
            { done = true; break;}
          case 13:break;
          default:
            { result = result + Character.toString((char) inChar);}
        } 
      }
      return result;
    }
    /**
     * Accumulates every byte, masked to 0 to 255, and returns true as soon as the target appears
     * anywhere in it. An empty target succeeds after the first received byte; with no bytes it
     * gives false at timeout.
     */
    public boolean waitFor(String stringToWaitFor, int secondsTimeout) {
      String collected;
      long timeLimit;
      boolean result;
      int inChar;
      result = false;
      timeLimit = System.currentTimeMillis() + (secondsTimeout * 1000);//get the current time + timeout
      collected = "";
      try{
        while (!(result) && System.currentTimeMillis() < timeLimit) {
          inChar = receiveTimed((int) (timeLimit - System.currentTimeMillis()) + 1);
          if (inChar != TIMEDOUT) {
            collected = collected + ((char) (inChar & 0x0FF));
            result = collected.indexOf(stringToWaitFor) >= 0; }
        }
      } catch (Exception E){result = false;}
        return result;
    }

    /**
     * Every send swallows errors, including a null ioStream, so callers cannot see a failure.
     */
    public void send(int outByte) {
      try{
          ioStream.getOutputStream().write(outByte);//write in the serial port
      } catch (Exception E){}
    }

    /**
     * Writes the first blockSize bytes; a size beyond the array fails silently.
     */
    public void send(int blockSize, byte[] block) {
      try{
          ioStream.getOutputStream().write(block, 0, blockSize);//write all
      } catch (Exception E){}
    }

    /**
     * getBytes uses the platform default charset.
     */
    public void send(String message) {
      try{
          ioStream.getOutputStream().write(message.getBytes());//get from a string transform into bytes
      } catch (Exception E){}
    }

	/**
	 * These delegate without a null check, so they need an open stream; SerialIOStream itself
	 * returns false or does nothing when its port is null.
	 */
	public static boolean isDSR() {
		return ioStream.isDSR();
	}

	public static boolean isDTR() {
		return ioStream.isDTR();
	}

	public static void setDTR(boolean active) {
		ioStream.setDTR(active);
	}

	public static boolean isCTS() {
		return ioStream.isCTS();
	}

	public static boolean isRTS() {
		return ioStream.isRTS();
	}

	public static void setRTS(boolean active) {
		ioStream.setRTS(active);
	}

}
