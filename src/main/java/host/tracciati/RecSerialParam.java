/*
 * Holds serial port settings: baud rate, version code, user code and whether control signals are
 * handled, plus a shared instance created on demand. checkParam decides whether a requested
 * opening fits this record by comparing version codes, while the isEqualOpen methods compare this
 * record with the parameters returned by HostSerial.getSerialParam().
 */
package host.tracciati;

import host.HostSerial;
import host.xml.HostRecord;

/**
 * Record per la porta seriale.
 *
 */
public class RecSerialParam extends HostRecord {

  /**
   * Baud Rate.
  */
  public int baudrate = 0;
  
  /**
   * Versione - dispositivo di comunicazione
   */
  public String codiceVersione = null;
  
  /**
   * Codice Utente
   */
  public String codiceUtente = null;
  
  /** segnali controllati. */
  public boolean changeSignal = false;

  public static final String VERS_START_PROGRAM = "StartProgram";
  public static final String VERS_BYME = "ByMeSerial";
  
  private static RecSerialParam myRecSerialParam = null;
  
  public RecSerialParam() {
    this(0, null, null, false);
  }

  public RecSerialParam(int baud, String versione, String utente, boolean signal) {
    this.baudrate = baud;
    this.codiceVersione = versione;
    this.codiceUtente = utente;
    this.changeSignal = signal;
  }
  
  /**
   * Created on the first call and returned again by every later call.
   */
  public static RecSerialParam getInstance() {
    if (myRecSerialParam == null)
      myRecSerialParam = new RecSerialParam();
    return myRecSerialParam;
  }
  
  public void setBaudRate(int baud) {
    this.baudrate = baud;
  }
  
  public int getBaudRate() {
    return this.baudrate;
  }
  
  public void setCodiceUtente(String codUtente) {
    this.codiceUtente = codUtente;
  }
  
  public String getCodiceUtente() {
    return this.codiceUtente;
  }
  
  public void setCodiceVersione(String codVersione) {
    this.codiceVersione = codVersione;
  }
  
  public String getCodiceVersione() {
    return this.codiceVersione;
  }
  
  public void setChangeSignal(boolean change) {
    this.changeSignal = change;
  }
  
  public boolean canChangeSignal() {
    return this.changeSignal;
  }
  
  public boolean checkParam(RecSerialParam recOpenParam) {
    boolean ok = false;
    if (recOpenParam != null) {
      // A request whose version is StartProgram matches any version here; otherwise the two
      // versions must be equal. For example, a request with ByMeSerial against a null version here
      // gives false.
      ok = recOpenParam.isStartProgramOpen() || isEqual(recOpenParam.getCodiceVersione(), this.getCodiceVersione());
    }
    return ok;
  }
  
  public boolean isEqualOpenBaudRate() {
    return (HostSerial.getSerialParam().getBaudRate() == this.getBaudRate());
  }
  
  public boolean isEqualOpenSignal() {
    return (HostSerial.getSerialParam().canChangeSignal() == this.canChangeSignal());
  }
  
  public boolean isStartProgramOpen() {
    return (this.codiceVersione != null && this.codiceVersione.equals(VERS_START_PROGRAM));
  }

  private boolean isEqual(Object o1, Object o2) {
    if (o1 != null && o2 != null) {
      return o1.equals(o2);
    } else {
      // Both null counts as equal; exactly one null gives false.
      return o1 == null && o2 == null;
    }
  }
  
  /**
   * changeSignal is left as it was.
   */
  public void clear() {
    this.setBaudRate(0);
    this.setCodiceUtente(null);
    this.setCodiceVersione(null);
  }
  
}
