/*
 * Shows a dialog where the user picks a ZIP backup and writes every entry of it back to disk. Each
 * entry goes either to the absolute path stored in its extra field or into a directory picked in a
 * second chooser. The constructor reads the backup and xml directories from FrmHost properties.
 * jbInit then builds both file choosers and the checkbox, and myjbInit forces the checkbox on and
 * hides it, so the original-path mode is the active one. The ZIP chooser's approve button runs
 * restoreFile, which validates, confirms, extracts, reports the count, sets the flag read by
 * isOkRestore and disposes the dialog; cancel disposes without restoring.
 */
package host;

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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * Layout fields are package-visible and built at declaration, so jbInit can configure them before
 * myjbInit changes their state.
 */
public class DlgRestore extends JDialog implements ActionListener {

  JPanel contentPane;
  JPanel panelZip = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel panelXml = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JFileChooser fileChooserZip = null;
  JFileChooser fileChooserXml = null;
  RestoreFilter filterZip = null;
  RestoreFilter filterXml = null;
  BorderLayout borderLayout1 = new BorderLayout();
  JCheckBox checkBoxOriginale = new JCheckBox();
  private JFrame frameParent = null;
  private String backupdir = null;
  private String xmldir = null;

  /**
   * Set to true only after every entry of the archive has been written; isOkRestore reports it to
   * the caller.
   */
  private boolean execRestore = false;

  /**
   * Construct the dialog
   */
  public DlgRestore(JFrame parent) {
    super(parent);
    frameParent = parent;
    // Makes processWindowEvent receive window events, including WINDOW_CLOSING.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // Any failure while reading properties or building components is only printed; pack still
    // runs, so the dialog is created even if its setup is incomplete.
    try {
      backupdir = FrmHost.getProperty("backupdir");
      xmldir = FrmHost.getProperty("xmldir");
      // jbInit must come first, because myjbInit works on the checkbox and ZIP chooser that jbInit
      // creates.
      jbInit();
      myjbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
    pack();
  }

  /**
   * Component initialization
   */
  private void jbInit() throws Exception {
    contentPane = (JPanel) this.getContentPane();
    this.setTitle(HostLang.getInstance().getTranslation("TitleRestore"));
    this.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    this.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        this_componentResized(e);
      }
    });
    this.addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent e) {
        this_windowOpened(e);
      }
    });
    contentPane.setLayout(gridBagLayout1);
    // The 500x300 preferred size sets the first pack; the 290x200 minimum is the floor that
    // this_componentResized enforces.
    contentPane.setPreferredSize(new Dimension(500, 300));
    contentPane.setMinimumSize(new Dimension(290, 200));
    panelZip.setLayout(borderLayout3);
    panelXml.setLayout(borderLayout1);
    panelXml.setBorder(BorderFactory.createEtchedBorder());
    panelZip.setBorder(BorderFactory.createEtchedBorder());
    checkBoxOriginale.setSelected( false);
    checkBoxOriginale.setText(HostLang.getInstance().getTranslation("LabRipristinoOrig"));
    checkBoxOriginale.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        checkBoxOriginale_itemStateChanged(e);
      }
    });
    // Grid: ZIP chooser in row 0 across two columns, checkbox in row 1 column 1, xml chooser in
    // row 2.
    contentPane.add(panelZip,
                    new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0,
                                           0));
    // approveSelection is overridden so the chooser's approve button starts the restore instead of
    // only accepting the file; cancelSelection disposes the whole dialog.
    fileChooserZip = new JFileChooser(backupdir){
      public void approveSelection() {
        restoreFile();
      }
      public void cancelSelection() {
        close();
      }
    };
    filterZip = new RestoreFilter("zip");
    fileChooserZip.setFileFilter(filterZip);
    fileChooserZip.setApproveButtonText(HostLang.getInstance().getTranslation("ButtonRestore"));
    fileChooserZip.setApproveButtonToolTipText(HostLang.getInstance().getTranslation("HintButtonRestore"));
    panelZip.add(fileChooserZip, BorderLayout.CENTER);
    contentPane.add(panelXml,
                    new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0,
                                           0));
    fileChooserXml = new JFileChooser(xmldir);
    // Keyed by a single space, which makes getDescription label it "Directory"; directories still
    // pass accept.
    filterXml = new RestoreFilter(" ");
    fileChooserXml.setFileFilter(filterXml);
    // No own buttons and no all-files filter; its selection is read only inside restoreFile.
    fileChooserXml.setControlButtonsAreShown(false);
    fileChooserXml.setAcceptAllFileFilterUsed(false);
    panelXml.add(fileChooserXml, BorderLayout.CENTER);
    contentPane.add(checkBoxOriginale,
                    new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                                           GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
  }

  private void myjbInit() throws Exception {
    // ripristino sempre nei path originali, checkbox nascosto
    checkBoxOriginale.setSelected( true );
    checkBoxOriginale.setVisible( false );

    // patch dei filechoosers
    // verifico se locale uguali, se no aggiusto prendendo quello di HostLang
    Locale locHost = HostLang.getLocale();

    Locale loc = fileChooserZip.getLocale();
    // Only the ZIP chooser is realigned; updateUI reloads its texts for the host locale when the
    // two languages differ.
    if (loc != null && locHost != null && !locHost.getLanguage().equals(loc.getLanguage())) {
      fileChooserZip.setLocale(locHost);
      fileChooserZip.updateUI();
    }
  }

  class RestoreFilter
      extends FileFilter {
    /**
     * Holds exactly one key, the extension given to the constructor; only the key's presence is
     * tested, the stored value is the filter itself.
     */
    private Hashtable filters = null;

    public RestoreFilter(String extension) {
      filters = new Hashtable();
      filters.put(extension, this);
    }

    // accetta le directory e i file con l'estensione del filtro
    public boolean accept(File f) {
      return accept(f, true);
    }

    // accetta solo i file con l'estensione del filtro, non le directory
    public boolean acceptOnlyFile(File f) {
      return accept(f, false);
    }

    // per le directory ritorna dir, per i file true se l'estensione
    // e` quella passata al costruttore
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

    // ritorna la descrizione della mask del filtro
    public String getDescription() {
      if (filters.get("zip") != null) {
        return "ZIP file (*.zip)";
      }
      else if (filters.get(" ") != null) {
        return "Directory";
      }
      else {
        return null;
      }
    }

    // ritorna la parte di estensione del file se c'era senza il . (punto)
    public String getExtension(File f) {
      if (f != null) {
        String filename = f.getName();
        int dotIndex = filename.lastIndexOf('.');

        // dotIndex > 0 rejects names that start with their only dot, such as ".zip", and the upper
        // bound rejects a trailing dot, such as "a."; "data.tar.zip" yields "zip".
        if ( (dotIndex > 0) && (dotIndex < (filename.length() - 1))) {
          return filename.substring(dotIndex + 1).toLowerCase();
        }
      }

      return null;
    }
  } // class RestoreFilter


/* estrae i file dello zip selezionato nei path originali (salvati nell'extra
   delle entry) oppure nella dir xml selezionata */
  private void restoreFile() {
    try {
      // prendiamo tutti i dati dal campo del file zip, e la dir xml dell'altro campo
      File zipFile = fileChooserZip.getSelectedFile();

      if (zipFile == null) {
        return;
      }

      // verifichiamo che sia un file zip e non una directory, e che il file esista
      if (!filterZip.acceptOnlyFile(zipFile)) {
        throw new Exception(HostLang.getInstance().getTranslation("MsgNoNomeFile"));
      }

      if (!zipFile.exists()) {
        throw new Exception(HostLang.getInstance().getTranslation("MsgFileNonEs", new Object[] {zipFile.getName()}));
      }

      File directoryXml = null;
      boolean originale = checkBoxOriginale.isSelected();

      // The target directory is needed only when the original paths are not used.
      if ( !originale) {
        directoryXml = fileChooserXml.getSelectedFile();

        if (directoryXml == null) {
          throw new Exception(HostLang.getInstance().getTranslation("MsgNoDirXmlSelez"));
        }
      }

      int button = HostMsg.showConfirm(this, HostLang.getInstance().getTranslation("MsgConfRestore", new Object[] {zipFile.getName()}), HostLang.getInstance().getTranslation("TitleMsgConfRestore"));

      // Any answer other than yes leaves the dialog open and writes nothing.
      if (button == JOptionPane.YES_OPTION) {
        ZipInputStream zipStream = new ZipInputStream(new FileInputStream(zipFile));

        if (zipStream != null) {
          int nFile = 0;
          ZipEntry zipEntry;

          while ((zipEntry = zipStream.getNextEntry()) != null) {
            String fileName = zipEntry.getName();

            // legge l'extra vettore che contiene la path assoluta
            byte[] extra = zipEntry.getExtra();
            // An entry without an extra field stops the restore; files written for earlier entries
            // stay on disk.
            if (extra == null)
              throw new Exception(HostLang.getInstance().getTranslation("MsgErrZipFile", new Object[] {zipFile.getName()}));

            // The whole extra field is decoded with the platform default charset and used as the
            // target path, so it must hold nothing but that path.
            String fileFullName = new String(extra); // converte

            // costruisce l'eventuale nuovo pathname
            String xmlName = null;

            if (originale) {
              xmlName = fileFullName;
            }
            else {
              // Example: directory "/data/xml" and entry "a.xml" give "/data/xml/a.xml" on a
              // system whose separator is "/".
              xmlName = new StringBuffer().append(directoryXml.getAbsolutePath()).append(File.separator).append(fileName).toString();
            }

            if (xmlName == null) {
              throw new Exception(HostLang.getInstance().getTranslation("MsgErrNomeEntry", new Object[] {zipEntry.getName()}));
            }

            // ricostruisce i files
            // EXTRA data -> nell'extra c'e` il path
            FileOutputStream outputStream = new FileOutputStream(xmlName);
            byte[] buffer = new byte[1000];
            int nBytes;

            // read returns -1 at the end of the current entry, not of the archive, so each pass
            // copies one entry in chunks of up to 1000 bytes.
            while ( (nBytes = zipStream.read(buffer)) != -1) {
              outputStream.write(buffer, 0, nBytes);
            }
            outputStream.close();
            // Counts written entries; the total is shown in the MsgOkRestore message.
            nFile++;
          }

          zipStream.close();
          HostMsg.showInfo(this, HostLang.getInstance().getTranslation("MsgOkRestore", new Object[] {String.valueOf(nFile)}), HostLang.getInstance().getTranslation("TitleMsgEsitoRestore"));
          execRestore = true;
          close();
        }
      }
    }
    catch (Exception ex) {
      // Every failure, whether a validation message or an I/O error, is reported here; the dialog
      // stays open and execRestore stays false.
      HostMsg.showError(this, ex);
      return;
    }
  } // restoreFile



  /**
   * True only after restoreFile has extracted all entries and closed the archive.
   */
  protected boolean isOkRestore() {
     return this.execRestore;
  }


  /**
   * Overridden so we can close the dialog when the window is closed
   */
  protected void processWindowEvent(WindowEvent e) {
    // Closing the window disposes the dialog; the event is still passed on so registered window
    // listeners get it.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      close();
    }
    super.processWindowEvent(e);
  }

  /**
   * Close the dialog
   */
  void close() {
    dispose();
  }

  public void actionPerformed(ActionEvent e) {}

  void this_windowOpened(WindowEvent e) {}

  void checkBoxOriginale_itemStateChanged(ItemEvent e) {

    boolean selected = checkBoxOriginale.isSelected();

    // When the checkbox is on, targets come from each entry's extra field, so the directory
    // chooser is hidden; when it is off, the chooser is shown.
    panelXml.setVisible( !selected );

  }

  void this_componentResized(ComponentEvent e) {
    Dimension min = contentPane.getMinimumSize();

    int sizeHeight = contentPane.getSize().height;
    int sizeWidth = contentPane.getSize().width;

    boolean changeSize = false;

    // Example: a resize to 250x400 raises the width to 290, sets the preferred size to 290x400 and
    // re-packs; the height is left as it is.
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

  void this_keyPressed(KeyEvent e) {
    // F1 opens the help dialog for the "restore" topic, centered on the screen.
    if (e.getKeyCode() == KeyEvent.VK_F1) {
      DlgHelp dlg = new DlgHelp("restore");
      FrmHost.centerWindow(dlg);
      dlg.show();
    }
  }
}
