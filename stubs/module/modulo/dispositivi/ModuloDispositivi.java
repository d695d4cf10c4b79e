/*
 * Stand-in for a plug-in module of the host: the real modules (communicators, central units,
 * touch screens...) are outside code that this project does not have. The host loads this
 * class by its name in TblModulo.xml (the sub-module "Device list" of the master "Devices")
 * from the class path or classdir, and calls by reflection only the methods below.
 * It keeps the devices of each plant in its own table TblDispositivi.xml (RecDispositivo);
 * Sistemi | Configurazione adds them as device type 11 (TblCompatibilitaDispositivi.xml).
 * Its button lists them in a window; while the window is open the host's toolbar has a
 * "Close list" button and the menu bar a "Devices" menu that brings the window back.
 *
 *   javac -d run/classes -cp "target/classes:target/lib/*" stubs/module/modulo/dispositivi/*.java
 */
package modulo.dispositivi;

import host.DlgHelp;
import host.DlgSistemiConfig;
import host.FrmHost;
import host.HostLang;
import host.HostPrint;
import host.xml.HostRecord;
import host.xml.HostTable;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

public class ModuloDispositivi {

  private static final String TABELLA = "TblDispositivi.xml";

  private int idModulo = -1;
  private int idImpianto = -1;
  private FrmHost frameHost = null;
  private JFrame finestra = null;
  private DefaultListModel<String> elenco = new DefaultListModel<String>();

  // ---- the module's window (its button on the plant's toolbar tab)

  public void initialize(int idModulo, int idImpianto, String icona, FrmHost frame) throws Exception {
    this.idModulo = idModulo;
    this.idImpianto = idImpianto;
    frameHost = frame;

    finestra = new JFrame(frame.getDescrImpianto() + " - " + tr("ModElencoDispositivi"));
    if (icona != null) finestra.setIconImage(new ImageIcon(FrmHost.class.getResource(icona)).getImage());
    finestra.getContentPane().add(new JScrollPane(new JList<String>(elenco)), BorderLayout.CENTER);
    finestra.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    finestra.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { chiudi(); }
      public void windowActivated(WindowEvent e) { frameHost.focusModule(idModulo); }
    });
    carica();

    frame.getHostToolBar().addButton(idModulo, null, tr("ButtonChiudiDispositivi"), -1, null, this, "chiudi");
    frame.getHostMenu().addItem(idModulo, "ModDispositivi", -1, tr("ModDispositivi"));
    frame.getHostMenu().addItem(idModulo, "ModDispositivi.ModElencoDispositivi", -1, tr("ModElencoDispositivi"), this, "showModule");
    frame.getHostMenu().doMenuOnFrame(idModulo);
    frame.focusModule(idModulo);

    // below the host's window, that the button and the menu have just made taller
    finestra.setSize(320, 200);
    finestra.setLocation(frame.getXMax(), frame.getYMax());
    finestra.setVisible(true);
  }

  public void showModule() throws Exception {
    carica();
    finestra.setVisible(true);
    finestra.toFront();
  }

  public void chiudi() {
    finestra.dispose();
    finestra = null;
    frameHost.endModule(idModulo);
  }

  public Boolean canClose() {
    return Boolean.valueOf(finestra == null);
  }

  public void helpModule() {
    DlgHelp dlg = new DlgHelp(finestra, "", false, "dispositivi", "modulo.dispositivi", HostLang.getInstance());
    FrmHost.centerWindow(dlg);
    dlg.setVisible(true);
  }

  private void carica() throws Exception {
    HostTable tbl = HostTable.open(TABELLA);
    elenco.clear();
    for (Object r : dispositivi(tbl, idImpianto)) elenco.addElement(testo(r, "descrizione"));
    tbl.close();
  }

  // ---- Sistemi | Configurazione

  public void elementListModule(int idImpianto, Frame parent) throws Exception {
    HostTable tbl = HostTable.open(TABELLA);
    for (Object r : dispositivi(tbl, idImpianto)) {
      DlgSistemiConfig.aggiungiDispositivo(intero(r, "tipo"), idImpianto, intero(r, "idComunicatore"),
                                           intero(r, "id"), testo(r, "descrizione"));
    }
    tbl.close();
  }

  public Integer addElementModule(int tipo, int idImpianto, int idComunicatore, String descr,
                                  String codiceVersione, String lingua, Frame parent) throws Exception {
    HostTable tbl = HostTable.open(TABELLA);
    RecDispositivo dispositivo = new RecDispositivo();
    dispositivo.id = tbl.findMaxInt("id") + 1;
    dispositivo.idImpianto = idImpianto;
    dispositivo.tipo = tipo;
    dispositivo.idComunicatore = idComunicatore;
    dispositivo.descrizione = descr;
    tbl.insertRecord(dispositivo);
    tbl.commit();
    tbl.close();
    return Integer.valueOf(dispositivo.id);
  }

  public void deleteElementModule(int idImpianto, int idRecord, Frame parent) throws Exception {
    HostTable tbl = HostTable.open(TABELLA);
    tbl.deleteRecord(new String[] {"id", "idImpianto"}, new Object[] {Integer.valueOf(idRecord), Integer.valueOf(idImpianto)}, false);
    tbl.commit();
    tbl.close();
  }

  // ---- Impianto | Elimina

  /** The plant can go without asking only if the module holds no device of it. */
  public Boolean canRemove(int idImpianto) throws Exception {
    HostTable tbl = HostTable.open(TABELLA);
    boolean vuoto = dispositivi(tbl, idImpianto).isEmpty();
    tbl.close();
    return Boolean.valueOf(vuoto);
  }

  public void deleteModule(int idImpianto) throws Exception {
    HostTable tbl = HostTable.open(TABELLA);
    tbl.deleteRecord(new String[] {"idImpianto"}, new Object[] {Integer.valueOf(idImpianto)}, true);
    tbl.commit();
    tbl.close();
  }

  // ---- Impianto | Configura and Importa: the devices of the plant are what there is to send or read

  public Integer selezConfiguraModule(int idImpianto, Frame parent) throws Exception {
    return numeroDispositivi(idImpianto);
  }

  public void configuraModule(int idImpianto, int value, Frame parent) {
    // no device at the other end to send the configuration to
  }

  public Integer creaImportaModule(int idImpianto) throws Exception {
    return numeroDispositivi(idImpianto);
  }

  public Boolean importaModule(int idImpianto, int value, Frame parent) {
    // no device at the other end to read the configuration from
    return Boolean.TRUE;
  }

  /** The number of devices of the plant, -1 (nothing to do) if it has none. */
  private static Integer numeroDispositivi(int idImpianto) throws Exception {
    HostTable tbl = HostTable.open(TABELLA);
    int n = dispositivi(tbl, idImpianto).size();
    tbl.close();
    return Integer.valueOf(n > 0 ? n : -1);
  }

  // ---- Impianto | Report

  public void reportModule(int idImpianto, String opzioni, Frame parent, HostPrint print) throws Exception {
    HostTable tbl = HostTable.open(TABELLA);
    print.prun(tr("ModDispositivi"));
    for (Object r : dispositivi(tbl, idImpianto)) print.prnl(testo(r, "descrizione"));
    print.nl();
    tbl.close();
  }

  // ---- File | Esporta and Importa, Sistemi | Copia and the new plant's Copia

  public void esportaFileModule(int idImpianto, String tmpdir, Frame parent) throws Exception {
    HostTable tbl = HostTable.open(TABELLA);
    HostTable tblFile = HostTable.copyAndOpen(tmpdir, TABELLA, true);
    copia(tbl, idImpianto, tblFile, idImpianto);
    tblFile.commit();
    tblFile.close();
    tbl.close();
  }

  public void importaFileModule(int newId, int oldId, String tmpdir, Frame parent) throws Exception {
    HostTable tbl = HostTable.open(TABELLA);
    HostTable tblFile = HostTable.open(tmpdir, TABELLA);
    copia(tblFile, oldId, tbl, newId);
    tbl.commit();
    tblFile.close();
    tbl.close();
  }

  public Integer copyModule(int newId, int sourceId, boolean first, boolean exists, Frame parent) throws Exception {
    HostTable tbl = HostTable.open(TABELLA);
    int n = copia(tbl, sourceId, tbl, newId);
    tbl.commit();
    tbl.close();
    return Integer.valueOf(n);
  }

  /** Copies the devices of a plant to another plant (in the same or another table) under new ids. */
  private static int copia(HostTable da, int daImpianto, HostTable a, int aImpianto) throws Exception {
    Vector dispositivi = dispositivi(da, daImpianto);
    for (Object r : dispositivi) {
      HostRecord copia = ((HostRecord) r).newRecord();
      copia.copyfrom((HostRecord) r);
      copia.set("id", a.findMaxInt("id") + 1);
      copia.set("idImpianto", aImpianto);
      a.insertRecord(copia);
    }
    return dispositivi.size();
  }

  // ---- the table

  /**
   * The devices of the plant. The host's parser loads the class of every record through a class
   * loader of its own (classdir), so the records are read as HostRecord, not cast to RecDispositivo.
   */
  private static Vector dispositivi(HostTable tbl, int idImpianto) throws Exception {
    tbl.loadSubTable(new String[] {"idImpianto"}, new Object[] {Integer.valueOf(idImpianto)});
    Vector dispositivi = tbl.getTable(HostTable.SUBTABLE);
    return dispositivi != null ? (Vector) dispositivi.clone() : new Vector();
  }

  private static int intero(Object record, String campo) throws Exception {
    return ((Integer) ((HostRecord) record).get(campo)).intValue();
  }

  private static String testo(Object record, String campo) throws Exception {
    return (String) ((HostRecord) record).get(campo);
  }

  private static String tr(String key) {
    return HostLang.getInstance().getTranslation(key);
  }
}
