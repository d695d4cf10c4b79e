/*
 * Keeps one process-wide serial connection in static fields and hands out a single shared
 * SerialIOStream that wraps its streams. A caller first sets the port name with setSerialName,
 * then calls any open overload; they all lead to the synchronized myopen on a private singleton,
 * which waits for an earlier holder to call close before opening. close releases the port, clears
 * port and portId, and notifies one waiter so that a pending open can go on. The DSR, DTR, CTS and
 * RTS helpers act only while a port is open; otherwise they return false or do nothing.
 */
package host;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import host.byme.ByMeSerial;
import host.gsm.GsmSerial;
import host.tracciati.RecSerialParam;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;

/********************************************************************************
* La classe HostSerial implementa i metodi standard per l'acceso
* alla porta seriale
********************************************************************************/
public class HostSerial {
	// tempo di attesa massimo per leggere un carattere sulla seriale 
	public static final int READ_TIMEOUT = 21000;
	public static final int WRITE_TIMEOUT = 0;
	private static String serialName = null;
	private static CommPortIdentifier portId = null;
	private static CommPort port = null;
	/**
	 * One instance is reused for every open, and its fields are overwritten each time, so a stream
	 * object obtained earlier ends up pointing at whatever port was opened last.
	 */
	private static SerialIOStream ioStream = new SerialIOStream();
	/**
	 * Private instance used only as the monitor for the synchronized myopen and myclose, and for
	 * the wait/notify handshake between them.
	 */
	private static HostSerial myHostSerial = new HostSerial();
	private static RecSerialParam recSerialParam = new RecSerialParam();
	
	// costruttore
	private HostSerial() {
	}

	protected static void setSerialName(String serial) {
		serialName = serial;
	}

	public static String getSerialName() {
		return serialName;
	}

	/**
	 * Fills the shared recSerialParam through copyfrom instead of storing recParam, so
	 * getSerialParam always returns the same object; a null argument clears it instead.
	 */
	public static void setSerialParam(RecSerialParam recParam) throws Exception {
		if(recParam != null) {
			recSerialParam.copyfrom(recParam);
		} else {
			recSerialParam.clear();
		}
	}

	public static RecSerialParam getSerialParam() {
		return recSerialParam;
	}

	public static SerialIOStream open(String param) throws Exception {
		return open(param,READ_TIMEOUT);
	}
	
	public static SerialIOStream open(String param, int readTimeout) throws Exception {
		// Buffer sizes of -1 make myopen skip setInputBufferSize and setOutputBufferSize, so the
		// driver's defaults are kept.
		return open(param,readTimeout,WRITE_TIMEOUT,-1,-1);
	}
	
	public static SerialIOStream open(String param, int readTimeout, int writeTimeout, int inputBuffer, int outputBuffer) throws Exception {
		int params[] = new int[4];
		// Colon and comma are both separators, so "9600:8,1,0" and "9600,8,1,0" both give baud
		// 9600, 8 data bits, 1 stop bit and parity 0, in that order.
		StringTokenizer st = new StringTokenizer(param,":,");
		int i = 0;
		while(st.hasMoreTokens()) {	
			String value = st.nextToken();
			// Tokens past the fourth are still counted but not stored, so five tokens fail the
			// check below without overflowing the array; a non-numeric token makes parseInt throw.
			if(i<4) params[i] = Integer.parseInt(value.trim());
			i += 1;
		}
		if (i != 4)
			throw new Exception(HostLang.getInstance().getTranslation("MsgErrPortaParam"));
		else
			return open(params[0],params[1],params[2],params[3],readTimeout,writeTimeout,inputBuffer,outputBuffer);
	}
	
	public static SerialIOStream open(int baudrate, int dataBits, int stopBits, int parity) throws Exception {
		return open(baudrate, dataBits, stopBits, parity, READ_TIMEOUT);
	}
	
	public static SerialIOStream open(int baudrate, int dataBits, int stopBits, int parity, int readTimeout) throws Exception {
		return open(baudrate, dataBits, stopBits, parity, readTimeout, WRITE_TIMEOUT,-1,-1);
	}
	
	public static SerialIOStream open(int baudrate, int dataBits, int stopBits, int parity, int readTimeout, int writeTimeout, int inputBuffer, int outputBuffer) throws Exception {
		return myHostSerial.myopen(baudrate, dataBits, stopBits, parity, readTimeout, writeTimeout, inputBuffer, outputBuffer);
	}
	
	private synchronized SerialIOStream myopen(int baudrate, int dataBits, int stopBits, int parity, int readTimeout, int writeTimeout, int inputBuffer, int outputBuffer) throws Exception {
		System.out.println("HostSerial.open("+baudrate+","+dataBits+","+stopBits+","+parity+")...");
		SerialPort serialPort;
		int timeout = 0;
		try {
			// If a port is already open, the loop waits up to one second at a time for myclose's
			// notify, rechecking isOpen, and gives up with a localized error after ten waits.
			while(isOpen()) {
				if(timeout >= 10)
					throw new Exception(HostLang.getInstance().getTranslation("MsgPortaAperta"));
				wait(1000);
				timeout += 1;
			}
			if(getSerialName() == null)
				throw new Exception(HostLang.getInstance().getTranslation("MsgPortaNoSel"));

			portId = CommPortIdentifier.getPortIdentifier(getSerialName());
			// The second argument is the number of milliseconds to wait for ownership; if another
			// owner holds the port, PortInUseException reports that owner in the message.
			port = portId.open("HostSerial.open",200);
			
			// Negative values leave the driver's receive timeout and buffer sizes unchanged.
			if(readTimeout >= 0) port.enableReceiveTimeout(readTimeout);
			if(inputBuffer >= 0) port.setInputBufferSize(inputBuffer);
			if(outputBuffer >= 0) port.setOutputBufferSize(outputBuffer);
			serialPort = (SerialPort) port;
			serialPort.setSerialPortParams(baudrate,dataBits,stopBits,parity);

			// Rebinds the shared stream's raw, print and data streams to the new port before
			// returning it.
			ioStream.in = port.getInputStream();
			ioStream.out = port.getOutputStream();
			ioStream.ps = new PrintStream(ioStream.out);
			ioStream.dis = new DataInputStream(ioStream.in);
			ioStream.serialPort = (SerialPort)port;

		} catch(NoSuchPortException ne) {
			throw new Exception(HostLang.getInstance().getTranslation("MsgPortaNoPres",new Object[] {getSerialName()}));
		} catch(PortInUseException pe) {
			throw new Exception(HostLang.getInstance().getTranslation("MsgPortaOccupata",new Object[] {getSerialName(),pe.currentOwner}));
		} catch (UnsupportedCommOperationException ue) {
			throw new Exception(HostLang.getInstance().getTranslation("MsgPortaNoProp",new Object[] {getSerialName()}));
		} catch(IOException ioe) {
			throw new Exception(HostLang.getInstance().getTranslation("MsgErrAperturaPorta",new Object[] {ioe.toString()}));
		} catch(TooManyListenersException tme) {
			throw new Exception(HostLang.getInstance().getTranslation("MsgErrAscoltatore"));
		} catch(Exception ex) {
			// Any other exception, including the timeout thrown above, passes through unchanged.
			throw ex;
		}

		return ioStream;
	}

	public static void close() throws Exception {
		myHostSerial.myclose();
	}
	
	/**
	 * Setting port to null through reset makes isOpen false, which lets a myopen waiting in its
	 * loop leave the loop after notify wakes it; port is closed before its streams.
	 */
	private synchronized void myclose() throws Exception {
		if(port != null) {
			System.out.println("HostSerial.close()");
			port.close();
			ioStream.close();
			reset();
			notify();
		}
	}

	public static boolean isOpen() {
		return port != null;
	}
	
	public static boolean isSelected() {
		return serialName != null;
	}
	
	/**
	 * Returns null while no port is open, so callers cannot get the stale shared stream after
	 * close.
	 */
	public static SerialIOStream getStream() {
		return port != null ? ioStream : null;
	}

	private static void reset() {
		port = null;
		portId = null;
	}

	public static boolean isDSR() {
		return port != null ? ((SerialPort)port).isDSR() : false;
	}

	public static boolean isDTR() {
		return port != null ? ((SerialPort)port).isDTR() : false;
	}

	public static void setDTR(boolean active) {
		if(port != null) ((SerialPort)port).setDTR(active);
	}

	public static boolean isCTS() {
		return port != null ? ((SerialPort)port).isCTS() : false;
	}

	public static boolean isRTS() {
		return port != null ? ((SerialPort)port).isRTS() : false;
	}

	public static void setRTS(boolean active) {
		if(port != null) ((SerialPort)port).setRTS(active);
	}
	
	
	public static void openOnStartProgram() throws Exception {
		GsmSerial.openComunication(new RecSerialParam(57600,"StartProgram",null,true));
		ByMeSerial.setSerialStartParam();
	}
	
}
