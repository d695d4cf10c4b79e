package host;

import crs.etpro.core.util.FileUtils;

import host.ui.HostMsg;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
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
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * <p>Titolo: SOLUZIONE SW CONFIGURATORE N*MODULO N*IMPIANTO</p>
 * <p>Descrizione: Rappresenta il riquadro di Backup su file ZIP.</p>
 * @see JDialog
 */
public class DlgBackup extends JDialog implements ActionListener {
  /**
   * Directories come from FrmHost properties; backupdir is where the chooser starts and xmldir is
   * the folder whose XML files go into the archive.
   */
  JPanel contentPane;
  JPanel panelZip = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JFileChooser fileChooserZip = null;
  BackupFilter filterZip = null;
  private JFrame frameParent = null;
  private String backupdir = null;
  private String xmldir = null;

  /**
   * Crea il box di dialogo. Richiama la funzione della classe <code>
   *   jbInit()</code> che crea tutti i controlli della finestra e li
   * posiziona nelle giuste posizioni, e la funzione della classe
   * <code>  myjbInit()</code> che adegua la lingua del selettore di file
   * a quella dell'applicazione.
   * @param parent Frame padre del box di dialogo.
   */
  public DlgBackup(JFrame parent) {
    super(parent);
    frameParent = parent;
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // Read before jbInit because the chooser is built with backupdir; a null value makes
      // JFileChooser start in the user's default directory.
      backupdir = FrmHost.getProperty("backupdir");
      xmldir = FrmHost.getProperty("xmldir");
      jbInit();
      // Must run after jbInit because it works on fileChooserZip.
      myjbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    pack();
  }

  /**
   * Metodo che crea e posiziona i componenti sul box di dialogo.
   * <p>Questa funzione crea il componente <code>javax.swing.JFileChooser</code>
   * che permette di visualizzare qualsiasi file all'interno del file system
   * usato dall'utilizzatore. Inoltre, questo metodo crea il filtro che permette
   * di eliminare quegli elementi che non hanno estensione ZIP</p>
   * @throws Exception Lancia una eccezione nel caso si verifichino
   * errori nella costruzione del box di dialogo.
   */
  private void jbInit() throws Exception  {
    contentPane = (JPanel) this.getContentPane();
    this.setTitle(HostLang.getInstance().getTranslation("TitleBackup"));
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
    contentPane.setLayout(gridBagLayout1);
    contentPane.setPreferredSize(new Dimension(500, 300));
    contentPane.setMinimumSize(new Dimension(290, 200));
    panelZip.setLayout(borderLayout3);
    panelZip.setBorder(BorderFactory.createEtchedBorder());
    contentPane.add(panelZip, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(10, 10, 10, 10), 0, 0));
    // The chooser is embedded rather than shown with showDialog, so its own Approve and Cancel
    // buttons are redirected to the backup and to closing the dialog.
    fileChooserZip = new JFileChooser(backupdir) {
      public void approveSelection() {
        backupFile();
      }

      public void cancelSelection() {
        close();
      }
    };
    filterZip = new BackupFilter("zip");
    fileChooserZip.setFileFilter(filterZip);
    fileChooserZip.setApproveButtonText(HostLang.getInstance().getTranslation(
        "ButtonBackup"));
    fileChooserZip.setApproveButtonToolTipText(HostLang.getInstance().
                                               getTranslation(
        "HintButtonBackup"));
    fileChooserZip.setControlButtonsAreShown(true);
    panelZip.add(fileChooserZip, BorderLayout.CENTER);
  }

  /**
   * Metodo che posiziona alcuni dati all'interno della finestra (relativi
   * alla localizzazione ed alla lingua)
   * @throws Exception Lancia una eccezione nel caso si verifichino
   * errori nella costruzione del box di dialogo.
   */
  private void myjbInit() throws Exception  {
    Locale locHost = HostLang.getLocale();
    Locale loc = fileChooserZip.getLocale();
    // The locale is replaced only when the languages differ; updateUI is needed so the chooser
    // reloads its labels for the new locale.
    if (loc != null && locHost != null &&
        !locHost.getLanguage().equals(loc.getLanguage())) {
      fileChooserZip.setLocale(locHost);
      fileChooserZip.updateUI();
    }
  }

  /**
   * Classe interna che crea il filtro che permette di visualizzare
   * nella finestra dei file presenti soltanto i file con estensione ZIP,
   * inoltre permette di visualizzare anche le cartelle, in modo da
   * consentire la navigazione all'interno dell'hard-disk dell'utente.
   * @see FileFilter
   */
  class BackupFilter extends FileFilter {
    /**
     * Used as a set of lower-case extensions; only whether a key maps to a non-null value matters.
     */
    private Hashtable filters = null;
    public BackupFilter(String extension) {
      filters = new Hashtable();
      filters.put(extension, this);
    }

    public boolean accept(File f) {
      return accept(f, true);
    }

    public boolean acceptOnlyFile(File f) {
      return accept(f, false);
    }

    /**
     * The dir flag lets directories through while browsing, so the user can navigate, but rejects
     * them as the final target.
     */
    public boolean accept(File f, boolean dir) {
      if (f != null) {
        if (f.isDirectory()) {
          return dir;
        }
        String extension = getExtension(f);
        if (extension != null && filters.get(extension) != null) {
          return true;
        }
      }
      return false;
    }

    /**
     * Returns null for any extension other than zip or xml.
     */
    public String getDescription() {
      if (filters.get("zip") != null) {
        return "ZIP file (*.zip)";
      }
      if (filters.get("xml") != null) {
        return "XML file (*.xml)";
      }
      return null;
    }

    /**
     * Lower-cases the text after the last dot, e.g. "Dati.ZIP" gives "zip"; ".zip" (dot at index
     * 0) and "dati." give null.
     */
    public String getExtension(File f) {
      if (f != null) {
        String filename = f.getName();
        int i = filename.lastIndexOf('.');
        if (i > 0 && i < filename.length() - 1) {
          return filename.substring(i + 1).toLowerCase();
        }
      }
      return null;
    }
  }

  /**
   * Metodo che, dopo la conferma dell'utente, crea il file compresso di
   * backup nel file selezionato.
   */
  private void backupFile() {
    FileUtils fileUtils = new FileUtils();
    try {
      File zipFile = fileChooserZip.getSelectedFile();
      if (zipFile == null) {
        throw new Exception(HostLang.getInstance().getTranslation(
            "MsgNomeFileBackup"));
      }
      String zipFileName = zipFile.getPath();
      // A name without an extension is rebuilt with zip, so typing "backup" produces "backup.zip".
      if (fileUtils.getExtension(zipFileName) == null) {
        String newName = fileUtils.getFileWithExtenction(zipFileName, "zip");
        File newFile = new File(newName);
        if (newFile != null) {
          zipFile = newFile;
        }
      }
      // Rejects other extensions, e.g. "backup.txt", and a selected directory.
      if (!filterZip.acceptOnlyFile(zipFile)) {
        throw new Exception(HostLang.getInstance().getTranslation(
            "MsgNoNomeFile"));
      }
      String message = null;
      if (zipFile.exists()) {
        message = HostLang.getInstance().getTranslation("MsgConfBackupFileEs",
            new Object[] {zipFile.getName()});
      }
      else {
        message = HostLang.getInstance().getTranslation("MsgConfBackup",
            new Object[] {zipFile.getName()});
      }
      int button = HostMsg.showConfirm(this, message,
                                       HostLang.getInstance().getTranslation(
          "TitleMsgConfBackup"));
      // Any answer but YES, including closing the prompt, returns before the file is opened, so an
      // existing archive stays untouched.
      if (button != JOptionPane.YES_OPTION) {
        return;
      }

      // Opening the stream truncates an existing file at once.
      ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(
          zipFile));
      // Tutte le tabelle xml della directory xmldir
      String[] xmlfiles = new File(xmldir).list(new java.io.FilenameFilter() {
        // Case-insensitive match, so "TblModulo.XML" is included; subfolders are not searched.
        public boolean accept(File dir, String name) {
          return name.toLowerCase().endsWith(".xml");
        }
      });
      // list returns null when xmldir is not a readable directory; the archive is then written
      // with no entries and zero is reported.
      if (xmlfiles != null) {
        for (int i = 0; i < xmlfiles.length; i++) {
          addFile(zipStream, xmldir, xmlfiles[i]);
        }
      }
      zipStream.close();
      // Refreshes the listing so the new archive shows in the chooser.
      fileChooserZip.rescanCurrentDirectory();
      HostMsg.showInfo(this,
                       HostLang.getInstance().getTranslation("MsgOkBackup",
          new Object[] {String.valueOf(xmlfiles != null ? xmlfiles.length : 0)}),
                       HostLang.getInstance().getTranslation(
          "TitleMsgEsitoBackup"));
      close();
    }
    catch (Exception ex) {
      HostMsg.showError(this, ex);
    }
  }

  /**
   * Metodo che aggiunge un file al file compresso.
   * @param zipStream <code>ZipOutputStream</code> .
   * @param dirname Nome della directory.
   * @param filename Nome del file.
   * @throws Exception Lancia una eccezione nel caso non riesca a leggere il
   * file sorgente o a scrivere su quello di destinazione.
   */
  private void addFile(ZipOutputStream zipStream, String dirname,
                       String filename) throws Exception {
    FileInputStream fileInput = null;
    try {
      // Plain concatenation, so xmldir must already end with a path separator for fullName to be
      // valid.
      String fullName = dirname + filename;
      fileInput = new FileInputStream(fullName);
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      // The whole file is read into memory before its entry is written.
      byte[] b = new byte[1000];
      int nBytes = -1;
      while ( (nBytes = fileInput.read(b)) != -1) {
        buffer.write(b, 0, nBytes);
      }
      fileInput.close();
      // The entry name is the bare file name, so the archive is flat and restores without
      // directories.
      ZipEntry entry = new ZipEntry(filename);
      // The extra field stores the full source path in the platform charset; ZipEntry rejects
      // extra data over 65535 bytes.
      entry.setExtra(fullName.getBytes());
      // putNextEntry closes the previous entry and zipStream.close() closes the last one, so
      // closeEntry is never called.
      zipStream.putNextEntry(entry);
      zipStream.write(buffer.toByteArray(), 0, buffer.size());
    }
    catch (Exception ex) {
      throw ex;
    }
    finally {
      if (fileInput != null) {
        fileInput.close();
      }
    }
  }

  /**
   * Metodo che permette di descrivere cosa fare quando viene chiusa la
   * finestra di dialogo. Nel caso specifico viene chiamato il metodo che
   * distrugge la finestra attuale.
   * @param e Evento di chiusura finestra intercettato.
   */
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      close();
    }
    super.processWindowEvent(e);
  }

  /**
   * Metodo che distrugge la finestra attuale.
   */
  void close() {
    dispose();
  }

  /**
   * Cosa fare quando e' richiesta una operazione sul menu' e ai
   * bottoni della finestra. Non e' previsto alcun comportamento.
   * @param e Operazione intercettata.
   */
  public void actionPerformed(ActionEvent e) {}

  /**
   * Action listener di apertura della finestra. Quando la finestra viene
   * aperta non e' previsto alcun comportamento.
   * @param e Operazione intercettata.
   */
  void this_windowOpened(WindowEvent e) {

  }

  /**
   * Action listener di cambiamento dimensioni della finestra.
   * Viene adattata la dimensione della finestra alla grandezza tra quella
   * minima e quella corrente di resize.
   * @param e Operazione intercettata.
   */
  void this_componentResized(ComponentEvent e) {
    // Clamps each dimension separately to the 290x200 minimum, e.g. a drag to 250x400 is restored
    // to 290x400; a dimension already above the minimum keeps its current size.
    Dimension min = contentPane.getMinimumSize();
    int sizeHeight = contentPane.getSize().height;
    int sizeWidth = contentPane.getSize().width;
    boolean changeSize = false;
    if (sizeHeight < min.height) {
      sizeHeight = min.height;
      changeSize = true;
    }
    if (sizeWidth < min.width) {
      sizeWidth = min.width;
      changeSize = true;
    }
    if (changeSize) {
      contentPane.setPreferredSize(new Dimension(sizeWidth, sizeHeight));
      pack();
    }
  }

  /**
   * Action listener di pressione del tasto F1 all'interno della finestra.
   * Nel caso in cui l'utente voglia far comparire l'help associato alla
   * finestra, in quanto ha premuto il tasto <code>F1</code>.
   * @param e Operazione intercettata.
   */
  void this_keyPressed(KeyEvent e) {
    // Opens the help page keyed "backup", centered on screen.
    if (e.getKeyCode() == e.VK_F1) {
      // visualizzo l'help...
      DlgHelp dlg = new DlgHelp("backup");
      FrmHost.centerWindow(dlg);
      dlg.show();

    }
  }
}
