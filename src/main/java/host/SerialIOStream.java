/*
 * Wraps the input, output, print and data streams of one serial port, which are assigned from
 * outside this class through its protected fields, and offers byte, char and string I/O plus
 * control of the DTR and RTS lines. String, int and char writes go through ps and return false
 * when out or ps is null, while byte arrays go straight to out. Reads require in, or dis for
 * chars, and throw otherwise. Every failure is rethrown as a plain Exception whose message carries
 * the original text. close() ends the stream and clears all fields. changeSignal() drives a timed
 * DTR/RTS sequence chosen by a RecSerialParam.
 */
package host;

import gnu.io.SerialPort;

import host.tracciati.RecSerialParam;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Classe che rappresenta un canale di comunicazione seriale.
 */
public class SerialIOStream {

    /**
     * When true, each signal helper and each sleep prints a trace line to System.out.
     */
    private static final boolean DEBUG_CODE = true;

	/**
	 * Implementa un flusso di IO dato un porto seriale.
	 * @see host.HostSerial#open
	 */

    protected InputStream in = null;
    protected OutputStream out = null;
    protected PrintStream ps = null;
    protected DataInputStream dis = null;
    /**
     * A null port makes every signal getter below return false and every signal setter do nothing.
     */
    protected SerialPort serialPort = null;

	private static final boolean USING_VIMAR_INTERFACE = true;

	/**
	 * Milliseconds the first line change is held before the second one; each sequence then waits a
	 * further 1000 ms.
	 */
	private static final int RESET_MINIMUM_TIME = 500;

    /**
     * Costruttore SerialIOStream.
     */
    protected SerialIOStream() {}

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public PrintStream getPrintStream() {
        return ps;
    }

    public DataInputStream getDataInputStream() {
        return dis;
    }

    public SerialPort getSerialPort() {
        return serialPort;
    }

    /**
     * Returns false without writing when out or ps is null; true only means ps accepted the call,
     * because PrintStream reports I/O errors through checkError() instead of throwing.
     */
    public boolean write(String message) throws Exception {
        boolean writeOk = false;
        try {
            if (out != null && ps != null) {
                ps.print(message);
                writeOk = true;
            }
            return writeOk;
        }
        catch (Exception ex) {
            throw new Exception("SerialIOStream.write() ERROR: " + ex.toString());
        }
    }// write

    /**
     * PrintStream.write(int) sends only the low 8 bits, so 0x141 goes out as 0x41.
     */
    public boolean write(int b) throws Exception {
        boolean writeOk = false;
        try {
            if (out != null && ps != null) {
                ps.write(b);
                writeOk = true;
            }
            return writeOk;
        }
        catch (Exception ex) {
            throw new Exception("SerialIOStream.write() ERROR: " + ex.toString());
        }
    }// write

    /**
     * print(char) encodes the char with ps's charset, so one char may become more than one byte.
     */
    public boolean write(char c) throws Exception {
        boolean writeOk = false;
        try {
            if (out != null && ps != null) {
                ps.print(c);
                writeOk = true;
            }
            return writeOk;
        }
        catch (Exception ex) {
            throw new Exception("SerialIOStream.write() ERROR: " + ex.toString());
        }
    }// write

    /**
     * Bypasses ps and returns nothing; when out is null the call silently does nothing.
     */
    public void write(byte[] b) throws Exception {
        try {
            if (out != null) {
                out.write(b);
            }
        }
        catch (Exception ex) {
            throw new Exception("SerialIOStream.write() ERROR: " + ex.toString());
        }
    }// write

    /**
     * Decodes with the platform default charset; an empty read gives "".
     */
    public String reads() throws Exception {
        byte[] b = null;

        try {
            b = read();
        }
        catch (Exception ex) {
            throw new Exception("SerialIOStream.reads() ERROR: " + ex.toString());
        }
        return (b != null ? new String(b) : null);
    }// reads

    /**
     * Reads in 35-byte chunks until in.read returns 0 or -1, so 50 waiting bytes arrive as 35 then
     * 15 and come back as one 50-byte array; how long each read blocks is up to the stream.
     */
    public byte[] read() throws Exception {
        try {
            int nBytes;
            if (in == null) {
                throw new Exception("InputStream non trovato!");
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] b = new byte[35];
            while ( (nBytes = in.read(b)) > 0) {
                buffer.write(b, 0, nBytes);

            }
            return buffer.toByteArray();
        }
        catch (Exception ex) {
            throw new Exception("SerialIOStream.read() ERROR: " + ex.toString());
        }
    }// read

    /**
     * Returns one byte as 0 to 255, or -1 at end of stream.
     */
    public int readb() throws Exception {
        try {
            if (in == null) {
                throw new Exception("InputStream non trovato!");
            }
            return in.read();
        }
        catch (Exception ex) {
            throw new Exception("SerialIOStream.readb() ERROR: " + ex.toString());
        }
    }// readb

    /**
     * readChar consumes two bytes, big-endian, and needs dis, which is separate from in.
     */
    public char readc() throws Exception {
        try {
            if (dis == null) {
                throw new Exception("DataInputStream non trovato!");
            }
            return dis.readChar();
        }
        catch (Exception ex) {
            throw new Exception("SerialIOStream.readc() ERROR: " + ex.toString());
        }
    }// readc

    /**
     * If either close throws, reset() is skipped and the fields keep their old values.
     */
    protected void close() throws Exception {

        if (ps != null) {
            ps.close();
        }
        if (in != null) {
            in.close();
        }

        reset();

    }// close

    /**
     * After this, writes return false or do nothing, reads throw and signal getters return false.
     */
    private void reset() {
        in = null;
        out = null;
        ps = null;
        dis = null;
        serialPort = null;
    }

    /**
     * isEqual: test di parita fra se e un altro oggetto SerialIOStream
     *
     * @param ioStream SerialIOStream
     * @return boolean
     */
    public boolean isEqual(SerialIOStream ioStream) {
        // Only the input and output streams are compared; ps, dis and the port are ignored.
        if (ioStream != null) {
            if (isEqual(getInputStream(), ioStream.getInputStream())
                && isEqual(getOutputStream(), ioStream.getOutputStream())) {
                return true;
            }
        }
        return false;
    }// isEqual

    /**
     * isEqual: test di parita' sull'oggetto Object
     * @param o1 Object
     * @param o2 Object
     * @return boolean
     */
    private boolean isEqual(Object o1, Object o2) {
        // Two nulls count as equal, one null as unequal, otherwise equals() decides.
        if (o1 != null && o2 != null) {
            if (o1.equals(o2)) {
                return true;
            }
        }

        if (o1 == null && o2 == null) {
            return true;
        }
        return false;
    }// isEqual

    public boolean isDSR() {
        return (serialPort != null ? serialPort.isDSR() : false);
    }

    public boolean isDTR() {
        return (serialPort != null ? serialPort.isDTR() : false);
    }

    public void setDTR(boolean active) {
        if (serialPort != null)
            serialPort.setDTR(active);
    }

    public boolean isCTS() {
        return (serialPort != null ? serialPort.isCTS() : false);
    }

    public boolean isRTS() {
        return (serialPort != null ? serialPort.isRTS() : false);
    }

    public void setRTS(boolean active) {
        if (serialPort != null)
            serialPort.setRTS(active);
    }

    /**
     * Each of these four helpers sets one line: this one drops DTR, the next raises DTR, then RTS
     * is raised and dropped.
     */
    private void bootWithUserCode(){
		if(DEBUG_CODE)System.out.println("SerialIOStream.bootWithUserCode");
        setDTR(false);
    }

    private void resetBootWithUserCode(){
		if(DEBUG_CODE)System.out.println("SerialIOStream.resetBootWithUserCode");
        setDTR(true);
    }

    private void resetAssert(){
		if(DEBUG_CODE)System.out.println("SerialIOStream.resetAssert");
        setRTS(true);
    }

    private void resetRelease(){
		if(DEBUG_CODE)System.out.println("SerialIOStream.resetRelease");
        setRTS(false);
    }

    /**
     * Sequence: DTR low, RTS high held 500 ms, RTS low, then a 1000 ms settle, about 1.5 s in
     * total.
     */
    private void reboot() throws Exception {
        bootWithUserCode();
        resetAssert();
        sleep(RESET_MINIMUM_TIME);
        resetRelease();
		sleep(1000);
    }

    /**
     * A null record does nothing. If the record can change signals, DTR goes low, then after 500
     * ms RTS goes low. Otherwise, only when the open signal differs, RTS goes high, then after 500
     * ms DTR goes high. Either branch blocks the caller for about 1.5 s.
     */
    public void changeSignal(RecSerialParam recParam) throws Exception {
        if(recParam!=null){
            if (recParam.canChangeSignal()) {
                bootWithUserCode();
                sleep(RESET_MINIMUM_TIME);
                resetRelease();
				sleep(1000);
            }
            else {
                if (!recParam.isEqualOpenSignal()) {
                    resetAssert();
                    sleep(RESET_MINIMUM_TIME);
                    resetBootWithUserCode();
					sleep(1000);
                }
            }
        }
    }

	/**
	 * An interruption propagates to the caller as the thrown Exception.
	 */
	private void sleep(long millis) throws Exception {
		if(DEBUG_CODE)System.out.println("SerialIOStream.sleep(" + millis + ")...");
		Thread.currentThread().sleep(millis);
	}

} // Classe SerialIOStream
