/*
 * Describes one SMS message linked to a communicator, including its slot indice, its description
 * and text, how far it may be edited, and its list of phone numbers. setMessaggioFisso fills these
 * fields from a fixed table of predefined messages, translating the keys through LangInterface.
 * validate and setMessaggioFisso read the limits through getMaxRecords and getMaxIndexModify, and
 * subclasses override these methods together with the table. As a result, a subclass changes the
 * valid slot range and the editable range without rewriting validate.
 */
package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

import java.util.Vector;

public class RecSms extends HostRecord {
  //
  // 1 Allarme - MAX 4
  // 2 Evento - MAX 3
  // 3 Teleallarme - 1
  // 4 Teleassistenza - 1
  //
  private static final int MAX_RECORDS = 9;       // 1..9
  /**
   * Slots 1 up to this value are the fully editable messages; their text is required in validate
   * and their keys are translated with the slot number.
   */
  private static final int MAX_INDEX_MODIFY = 4;

  //
  // Dati visibili
  //
  public int idSms;
  public int idComunicatore;
  /**
   * A 1-based slot number; validate accepts only 1 to getMaxRecords(), so the default 0 fails.
   */
  public int indice = 0;
  public String descSms = null;
  public String testoSms = null;
  public String descSmsRadioclima = null;
  public String testoSmsRadioclima = null;
  public int tipoModifica;
  public boolean evento;
  /**
   * Elements are compared in isEqualVectorElem as RecIdNumeroTelefono entries.
   */
  public Vector numeriTelefono = null;
  public String previewSms = null;


  // Attribute
  public static final int MODIFICA_TUTTO = 0,
      MODIFICA_TESTO = 1,
      NON_MODIFICA = 2;

  /**
   * Each row holds the slot number, the description key, the text key or null, the edit mode and
   * the event flag, in that order. Row i holds slot i+1.
   */
  private static final Object[][] MESSAGGI_FISSI =
      new Object[][] {

      // int / String desc / String testo / int modifica / boolean evento
      // Allarmi - Modificabili
      {
      new Integer(1), "DescSmsFisso", "TestoSmsFisso", new Integer(MODIFICA_TUTTO),
      Boolean.TRUE}, {
      new Integer(2), "DescSmsFisso", "TestoSmsFisso", new Integer(MODIFICA_TUTTO),
      Boolean.TRUE}, {
      new Integer(3), "DescSmsFisso", "TestoSmsFisso", new Integer(MODIFICA_TUTTO),
      Boolean.TRUE}, {
      new Integer(4), "DescSmsFisso", "TestoSmsFisso", new Integer(MODIFICA_TUTTO),
      Boolean.TRUE},
      // Eventi - Non modificabili
      {
      new Integer(5), "DescSmsFisso5", null, new Integer(NON_MODIFICA), Boolean.TRUE}, {
      new Integer(6), "DescSmsFisso6", null, new Integer(NON_MODIFICA), Boolean.TRUE}, {
      new Integer(7), "DescSmsFisso7", null, new Integer(NON_MODIFICA), Boolean.TRUE},
      // Teleallarme - Non Modificabili
      {
      new Integer(8), "DescSmsFisso8", "DescSmsRadioclimaFisso1",
      new Integer(NON_MODIFICA), Boolean.FALSE},
      // Teleassistenza - Non Modificabili
      {
      new Integer(9), "DescSmsFisso9", "DescSmsRadioclimaFisso2",
      new Integer(NON_MODIFICA), Boolean.FALSE}
  };
  //
  // Costruttore
  //
  public RecSms() {
    this(-1, -1);
  }

  public RecSms(int idSms, int idCom) {
    this.idSms = idSms;
    this.idComunicatore = idCom;
    tipoModifica = MODIFICA_TUTTO;
    evento = true;
  }

  public int getMaxRecords() {
    return MAX_RECORDS;
  }

  public int getMaxIndexModify() {
    return MAX_INDEX_MODIFY;
  }

  public int getNumMsgFissi() {
    return MESSAGGI_FISSI.length;
  }

  /**
   * Out-of-range iMsg leaves every field unchanged. Example: iMsg 0 selects slot 1, which is not
   * above 4, so both keys are translated with "1" as a parameter. iMsg 7 selects slot 8, so the
   * text copies the translated description, and the radioclima pair comes from the third column.
   */
  public void setMessaggioFisso(int iMsg, LangInterface lang) {
    if (iMsg >= 0 && iMsg < MESSAGGI_FISSI.length) {
      Object[] messaggio = MESSAGGI_FISSI[iMsg];
      indice = ( (Integer) messaggio[0]).intValue();
      // In this branch the radioclima fields are not assigned, so they keep their earlier values.
      if (indice <= getMaxIndexModify()) {
        // Modificabili
        descSms = lang.getTranslation( (String) messaggio[1], new Object[] {String.valueOf(
            indice)});
        testoSms = lang.getTranslation( (String) messaggio[2], new Object[] {String.valueOf(
            indice)});
      }
      else {
        // Non modificabili
        descSms = lang.getTranslation( (String) messaggio[1]);
        testoSms = descSms;
        // Rows 5 to 7 have a null third column, which leaves both radioclima fields null.
        descSmsRadioclima = (messaggio[2] != null ?
                             lang.getTranslation( (String) messaggio[2]) : null);
        testoSmsRadioclima = descSmsRadioclima;
      }
      tipoModifica = ( ( (Integer) messaggio[3]).intValue());
      evento = ( (Boolean) messaggio[4]).booleanValue();
    }
  }

  /**
   * The slot range and the editable limit come from the overridable getters. A subclass whose
   * getMaxIndexModify returns 0 therefore never requires testoSms.
   */
  public void validate(LangInterface lang) throws Exception {
    if (idSms < 0)
      throw new Exception(lang.getTranslation("MsgErrIdSms",
                                              new Object[] {String.valueOf(idSms)}));
    if (idComunicatore < 0)
      throw new Exception(lang.getTranslation("MsgErrIdComunicatore",
                                              new Object[] {String.valueOf(idComunicatore)}));
    if (indice < 1 || indice > getMaxRecords())
      throw new Exception(lang.getTranslation("MsgErrIndiceSms",
                                              new Object[] {String.valueOf(indice)}));
    if (isEmpty(descSms))
      throw new Exception(lang.getTranslation("MsgInsDescSms"));
    if (indice <= getMaxIndexModify()) {
      if (isEmpty(testoSms))
        throw new Exception(lang.getTranslation("MsgInsTestoSms"));
    }
  }

  /**
   * Returns true only when both arguments are non-null RecIdNumeroTelefono objects with the same
   * idNumeroTelefono. Nulls or other types give false, even when the two references are the same
   * object.
   */
  public boolean isEqualVectorElem(Object e1, Object e2) {
    boolean equal = false;
    if (e1 != null && e2 != null && e1 instanceof RecIdNumeroTelefono &&
        e2 instanceof RecIdNumeroTelefono) {
      equal = ( ( (RecIdNumeroTelefono) e1).idNumeroTelefono ==
               ( (RecIdNumeroTelefono) e2).idNumeroTelefono);
    }
    return equal;
  }

  /**
   * Gives null until a description is set.
   */
  public String toString() {
    return descSms;
  }
}
