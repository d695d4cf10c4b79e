/*
 * Lets the user pick a text file and writes a report for one plant record (impianto) into it on a
 * background thread, then shows the result. The OK handler validates the path, asks before
 * overwriting and starts a ReportThread. The thread prints a header through stampaImpianto, has
 * FrmHost run each module's "reportModule" method into the same HostPrint while it advances the
 * progress bar, opens a viewer, and then force-closes this dialog. A static busy flag, read by the
 * OK and close paths and written through ReportThread's lock methods, stops the dialog from
 * closing or starting a second report while one is running.
 */
package host;

import crs.etpro.core.util.FileUtils;

import host.tracciati.RecImpianto;
import host.ui.HostElabCursor;
import host.ui.HostMsg;
import host.xml.HostTable;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class DlgReport
    extends JDialog
    implements ActionListener, HostReportInterface {

  JPanel contentPane;
  JPanel panel1 = new JPanel();
  JPanel panel2 = new JPanel();
  JPanel insetsPanel1 = new JPanel();
  JButton buttonOk = new JButton();
  JButton buttonAnnulla = new JButton();
  BorderLayout borderLayout1 = new BorderLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  FlowLayout flowLayout1 = new FlowLayout();
  JLabel labelFile = new JLabel();
  JTextField textFile = new JTextField();
  JButton buttonFile = new JButton();
  JProgressBar progressBar = new JProgressBar();

  private FrmHost frmHost = null;
  private RecImpianto recordImpianto = null;
  /**
   * Base folder read from the "reportdir" property; it seeds the file chooser and is prefixed
   * verbatim to the suggested file name.
   */
  private String reportdir = null;
  /**
   * Static, so one running report blocks OK and normal closing in every DlgReport instance, not
   * just the one that started it.
   */
  private static boolean execThread = false;
  private HostElabCursor elabCursor = new HostElabCursor(this);
  /**
   * Characters dropped from the plant description when building a default file name, including the
   * space.
   */
  private final static String NOFILE_CHARS = "\\/:*?\"<>| ";

  /**Costruttore con parametri */
  public DlgReport(FrmHost parent, RecImpianto rImpianto) {
    super(parent);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    frmHost = parent;
    recordImpianto = rImpianto;
    // Setup errors are only printed, so the dialog is still packed and can appear partly built.
    try {
      reportdir = FrmHost.getProperty("reportdir");
      jbInit();
      myjbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    pack();
  }

  /**Componente inizializzazione JBuilder*/
  private void jbInit() throws Exception {
    contentPane = (JPanel) this.getContentPane();
    this.setTitle(HostLang.getInstance().getTranslation("TitleReportImpianto"));
    this.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    this.addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        this_componentResized(e);
      }
    });
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowOpened(WindowEvent e) {
        this_windowOpened(e);
      }
    });
    contentPane.setLayout(borderLayout2);
    contentPane.setPreferredSize(new Dimension(500, 200));
    contentPane.setMinimumSize(new Dimension(220, 150));
    panel1.setLayout(borderLayout1);
    panel2.setLayout(gridBagLayout1);
    buttonOk.setText(HostLang.getInstance().getTranslation("Ok"));
    buttonOk.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonOk_actionPerformed(e);
      }
    });
    buttonOk.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    buttonAnnulla.addActionListener(this);
    buttonAnnulla.setText(HostLang.getInstance().getTranslation("Annulla"));
    buttonAnnulla.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    labelFile.setText(HostLang.getInstance().getTranslation("LabNomeFileReport"));
    textFile.setToolTipText(HostLang.getInstance().getTranslation("HintFileReport"));
    textFile.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    buttonFile.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonFile_actionPerformed(e);
      }
    });
    buttonFile.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    buttonFile.setFocusPainted(false);
    buttonFile.setToolTipText(HostLang.getInstance().getTranslation("HintButtonFile"));
    buttonFile.setPreferredSize(new Dimension(25, 25));
    buttonFile.setMinimumSize(new Dimension(25, 25));
    buttonFile.setMaximumSize(new Dimension(25, 25));
    insetsPanel1.setLayout(flowLayout1);
    flowLayout1.setHgap(20);
    flowLayout1.setVgap(10);
    contentPane.add(panel1, BorderLayout.CENTER);
    insetsPanel1.add(buttonOk, null);
    insetsPanel1.add(buttonAnnulla, null);
    panel1.add(insetsPanel1, BorderLayout.SOUTH);
    panel1.add(panel2, BorderLayout.CENTER);
    panel2.add(labelFile, new GridBagConstraints(0, 0, 1, 1, 0, 0
        , GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 2, 5), 0, 0));
    panel2.add(textFile, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
    panel2.add(buttonFile, new GridBagConstraints(2, 0, 1, 1, 0, 0
        , GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 0));
    panel2.add(progressBar, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0
        , GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 20, 10), 0, 0));

    // Enter in the dialog fires OK, which goes through the same validation as a click.
    this.getRootPane().setDefaultButton(buttonOk);
  }

  private void myjbInit() throws Exception {
    buttonFile.setIcon(new ImageIcon(host.DlgReport.class.getResource("/image/openFile.gif")));
    buttonOk.setIcon(new ImageIcon(host.DlgReport.class.getResource("/image/Ok.gif")));
    buttonAnnulla.setIcon( (new ImageIcon(host.DlgReport.class.getResource("/image/Annulla.gif"))));
  }

  // Intercetta la chiusura della finestra
  protected void processWindowEvent(WindowEvent e) {
    // Closing is refused while a report runs, but super.processWindowEvent is still called for
    // every event.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      close();
    }
    super.processWindowEvent(e);
  }

  /**
   * Chiude la finestra
   */
  void close() {
    close(false);
  }

  /**
   * force=true disposes even while the busy flag is set; the report thread uses it to close the
   * dialog once its own work is done.
   */
  void close(boolean force) {
    if (!execThread || force) {
      dispose();
    }
  }

  /**
   * Gestisce l'evento actionPerformed
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == buttonAnnulla) {
      close();
    }
  }

  /**
   * Gestisce l'evento actionPerformed del pulsante di ricerca file
   */
  void buttonFile_actionPerformed(ActionEvent e) {
    cercaFile();
  }

  /**
   * Gestisce la ricerca del file di report
   */
  private void cercaFile() {
    JFileChooser chooser = new JFileChooser(reportdir);
    FileUtils fileUtils = new FileUtils();
    // Inserisce i locale correnti in quelli del chooser file
    Locale locHost = HostLang.getLocale();
    Locale loc = chooser.getLocale();
    // The chooser gets the host locale only when both locales are known and their languages
    // differ; updateUI reloads the chooser's texts in that language.
    if (loc != null && locHost != null && ! (locHost.getLanguage().equals(loc.
        getLanguage()))) {
      chooser.setLocale(locHost);
      chooser.updateUI();
    }
    // Seleziona il file di report
    String filename = textFile.getText();
    // A non-blank path already typed is preselected so the chooser opens on it.
    if (filename != null && filename.trim().length() > 0) {
      chooser.setSelectedFile(new File(filename));
    }
    chooser.setDialogTitle(HostLang.getInstance().getTranslation("TitleDlgCercaFile"));
    chooser.setApproveButtonText(HostLang.getInstance().getTranslation("Ok"));
    int returnVal = chooser.showOpenDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      filename = chooser.getSelectedFile().getPath();
      // Gestisce l'estenzione
      if (fileUtils.getExtension(filename) == null) {
        filename = fileUtils.getFileWithExtenction(filename, "txt");
      }
      textFile.setText(filename);
    }
  }

  /**Ok */
  void buttonOk_actionPerformed(ActionEvent e) {
    // Clicks while a report is running are ignored.
    if (!execThread) {
      // Gestisce la selezione del file
      String filename = textFile.getText();
      // With a blank field the chooser opens first; cancelling it leaves the field blank and the
      // error below is shown.
      if (filename == null || filename.trim().length() <= 0) {
        cercaFile();
        filename = textFile.getText();
      }
      if (filename == null || filename != null && filename.trim().length() <= 0) {
        HostMsg.showError(this
            , HostLang.getInstance().getTranslation("MsgInsFileReport"));
        textFile.requestFocus();
        return;

      }
      File file = new File(filename);
      // Only an answer of 0 from the confirm box allows overwriting; any other answer returns
      // focus to the path field.
      if (file.exists()) {
        int button = HostMsg.showConfirm(this
            , HostLang.getInstance().getTranslation("MsgConfReportFileEs", new Object[] {filename})
            , HostLang.getInstance().getTranslation("TitleReportImpianto"));
        if (button != 0) {
          textFile.requestFocus();
          return;
        }
      }
      // Lancia il thread per il report
      ReportThread report = new ReportThread(this, filename);
      report.start();
    }
  }

  /**
   * Gestisce la stampa dei dati relativi all'impianto
   */
  private void stampaImpianto(HostPrint print) {
    // Prints the current date and time from column 64, with each field under 10 padded to two
    // digits, so day 5 and minute 7 print as "05" and "07"; MONTH is zero-based, hence the +1.
    Calendar calendar = Calendar.getInstance();
    print.tab(64);
    int num = calendar.get(Calendar.DAY_OF_MONTH);
    print.pr( (num < 10 ? "0" : "") + String.valueOf(num) + "/");
    num = calendar.get(Calendar.MONTH) + 1;
    print.pr( (num < 10 ? "0" : "") + String.valueOf(num) + "/");
    print.pr(calendar.get(Calendar.YEAR));
    print.pr(" ");
    num = calendar.get(Calendar.HOUR_OF_DAY);
    print.pr( (num < 10 ? "0" : "") + String.valueOf(num) + ":");
    num = calendar.get(Calendar.MINUTE);
    print.pr( (num < 10 ? "0" : "") + String.valueOf(num));
    print.nl();
    print.prall('=');
    print.prcenter(recordImpianto.descrizione);
    print.prall('=');
    print.nl();
    try {
      // Reloads the plant from TblImpianto.xml by id, so the contact fields come from the table,
      // not from the record passed in; if the lookup fails the trace is printed and only the
      // header and blank lines are written.
      HostTable tblImpianto = HostTable.open("TblImpianto.xml");
      RecImpianto recImpianto = (RecImpianto) tblImpianto.findRecord(new String[] {
          "id"}
          , new Object[] {String.valueOf(recordImpianto.id)});
      String recDescrizione = recImpianto.descrizione;
      String recCliente = recImpianto.cliente;
      String recIndirizzo = recImpianto.indirizzo;
      String recEmail = recImpianto.email;
      String recNote = recImpianto.note;
      print.nl();
      // Each field is printed only when non-null and non-empty, with its translated label before
      // it.
      if (recDescrizione != null && !recDescrizione.equals("")) {
        print.pr(HostLang.getInstance().getTranslation("LabDescrImpianto") + ": ");
        print.prnl(recDescrizione);
        print.nl();
      }
      if ( (recCliente != null && !recCliente.equals(""))) {
        print.pr(HostLang.getInstance().getTranslation("HintCliente") + ": ");
        print.prnl(recCliente);
      }
      if ( (recIndirizzo != null && !recIndirizzo.equals(""))) {
        print.pr(HostLang.getInstance().getTranslation("LabIndirizzo") + ": ");
        print.prnl(recIndirizzo);
      }
      if ( (recEmail != null && !recEmail.equals(""))) {
        print.pr(HostLang.getInstance().getTranslation("LabEmail") + ": ");
        print.prnl(recEmail);
      }
      print.nl();
      if ( (recNote != null && !recNote.equals(""))) {
        print.pr(HostLang.getInstance().getTranslation("LabNote") + ": ");
        print.pr(recNote);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Two blank lines separate this block from the module sections that follow.
    print.nl(2);
  }

  /**
   * Inizializza il nome del file
   */
  void this_windowOpened(WindowEvent e) {
    // Builds the default name by skipping every character in NOFILE_CHARS, so "Plant A/1" becomes
    // "PlantA1" and the field shows reportdir + "PlantA1.txt"; a description that is empty after
    // filtering leaves the field untouched.
    String des = "";
    int len = (recordImpianto.descrizione != null ? recordImpianto.descrizione.
               trim().length() : 0);
    for (int i = 0; i < len; i++) {
      char c = recordImpianto.descrizione.charAt(i);
      if (NOFILE_CHARS.indexOf(c) < 0) {
        des += c;
      }
    }
    if (des.length() > 0) {
      // No separator is added between reportdir and the name, so any needed separator has to come
      // from the property value.
      textFile.setText(reportdir + des + ".txt");
    }
  }

  /**
   * Gestisce il ridimensionamento del frame
   */
  void this_componentResized(ComponentEvent e) {
    // Keeps the content pane at least at its 220x150 minimum: a resize to 180x300 sets the
    // preferred size to 220x300 and repacks, while sizes above the minimum are left alone.
    Dimension min = contentPane.getMinimumSize();
    int height = contentPane.getSize().height;
    int width = contentPane.getSize().width;
    boolean change = false;
    if (height < min.height) {
      height = min.height;
      change = true;
    }
    if (width < min.width) {
      width = min.width;
      change = true;
    }
    if (change) {
      contentPane.setPreferredSize(new Dimension(width, height));
      pack();
    }
  }

  /**
   * Gestisce l'evento tastiera keyPressed
   */
  void this_keyPressed(KeyEvent e) {
    // 112 is KeyEvent's code for F1; every focusable control forwards its key presses here so F1
    // opens help from anywhere in the dialog.
    if (e.getKeyCode() == 112) {
      help();
    }
  }

  /**Help della funzione */
  public void help() {
    // Opens the help page "impiantoreport" in a centred dialog.
    DlgHelp dlg = new DlgHelp("impiantoreport");
    FrmHost.centerWindow(dlg);
    dlg.show();
  }

  /**
   * Classe Thread per la generazione del report
   */
  class ReportThread
      extends HostThread
      implements HostThreadInterface {

    String filename = null;

    /**Costruttore */
    private ReportThread(JDialog dlg, String filename) {
      super(dlg);
      this.filename = filename;
      setName("ReportThread-" + filename);
    }

    /**
     * Gestione dell'oggetto sincronizzato
     */
    public boolean getLock() {
      return execThread;
    }

    public void setLock(boolean value) {
      execThread = value;
    }

    /**
     * Gestisce il thread di creazione del report
     */
    public void runThread() {
      // Stampa dati impianto
      HostPrint print = null;
      elabCursor.start();
      // The bar runs 0..110: it starts at 5, the modules share 100 of it, and it is set to 110
      // when they finish.
      progressBar.setMaximum(110);
      progressBar.setValue(5);
      try {
        int nModuli = frmHost.countModuli(recordImpianto.idmoduli);
        // Integer share of the bar per module: 3 modules give 33 each, and 0 modules gives 100 so
        // no division by zero happens.
        int ipb = nModuli != 0 ? 100 / nModuli : 100;
        // Apre il file di stampa
        print = new HostPrint(filename, 80);
        print.open();
        // Stampa dati impianto
        stampaImpianto(print);
        // Stampa dati per ogni modulo
        frmHost.executeMethodModuli("reportModule"
            , recordImpianto.idmoduli, new Class[] {int.class, String.class, Frame.class
            , HostPrint.class}
            , new Object[] {new Integer(recordImpianto.id), "", frmHost, print}
            , null, progressBar, 100, ipb);
        progressBar.setValue(progressBar.getMaximum());
        print.close();
        // Visualizza il file generato
        JDialog dlgReportVis = new HostDlgReportVis(DlgReport.this
            , HostLang.getInstance().getTranslation("TitleReportImpianto") + " - " + filename, filename);
        dlgReportVis.pack();
        FrmHost.centerWindow(dlgReportVis);
        dlgReportVis.show();
        DlgReport.this.close(true);
      }
      catch (Exception ex) {
        // Any failure in counting, opening the file or module output is shown in an error box and
        // no viewer opens.
        HostMsg.showError(DlgReport.this, ex);
        return;
      }
      finally{
        // Always releases the print file, the busy cursor and the bar, whether the report
        // succeeded or failed.
        if(print!=null){
          print.close();
        }
        elabCursor.stop();
        progressBar.setValue(0);
      }
    }
  }
}
