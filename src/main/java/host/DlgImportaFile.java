/*
 * Lets the user pick a ZIP export, unpacks it into a temporary folder beside the archive, lists
 * the plant records read from its TblImpianto.xml with a check box each, and imports the checked
 * ones into the live plant table. Choosing a file, either with the browse button or by leaving the
 * text field, runs apriFile, which extracts the archive and calls loadImpianti to fill
 * ImpiantiTableModel. Ticking rows updates the model's count of checked rows, which enables or
 * disables the OK button. OK starts ImportaThread, which gives each checked record a fresh id,
 * inserts and commits it, then asks the record's modules to import their own data from the same
 * temporary folder. The static execThread flag, read and written through the thread's lock
 * methods, keeps close() from disposing the dialog and OK from starting a second run while it is
 * set.
 */
package host;

import crs.etpro.core.util.FileUtils;

import host.tracciati.RecImpianto;
import host.ui.HostElabCursor;
import host.ui.HostJTable;
import host.ui.HostMsg;
import host.xml.HostTable;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

//################################################################################
public class DlgImportaFile extends JDialog implements ActionListener {

   JPanel contentPane;
   JPanel panel1 = new JPanel();
   JPanel panel2 = new JPanel();
   JPanel insetsPanel1 = new JPanel();
   JButton buttonOk = new JButton();
   JButton buttonAnnulla = new JButton();
   BorderLayout borderLayout1 = new BorderLayout();
   GridBagLayout gridBagLayout1 = new GridBagLayout();
   JScrollPane scrollPaneImpianti = new JScrollPane();
   BorderLayout borderLayout2 = new BorderLayout();
   FlowLayout flowLayout1 = new FlowLayout();
   HostJTable tableImpianti = new HostJTable();
   ImpiantiTableModel tableModel = null;
   JCheckBox checkSelezionaTutto = new JCheckBox();
   JLabel labelFile = new JLabel();
   JTextField textFile = new JTextField();
   JButton buttonFile = new JButton();
   JProgressBar progressBar = new JProgressBar();
   /**
    * Created lazily by cercaFile on first use; defaultZipDirectory records the folder it first
    * opened on, so an empty text field sends the chooser back there.
    */
   JFileChooser fileChooserZip = null;
   /**
    * Matches names ending in .zip, ignoring case; apriFile also uses it to reject typed names that
    * are not ZIP files.
    */
   ImportaFilter filterZip = new ImportaFilter("zip");
   File defaultZipDirectory = null ;
   
   private FrmHost frmHost = null ;
   private HostTable tblImpianto = null ;
   /**
    * Starting folder of the file chooser, read from the host property impexpdir.
    */
   private String impexpdir = null ;
   /**
    * Path of the current extraction folder, ending with a file separator so entry names can be
    * appended directly; null when no archive is unpacked.
    */
   private String tmpdir = null ;
   /**
    * Name of the archive last handled by apriFile; comparing against it lets repeated focus-lost
    * events skip re-extraction, and it is reset to null after a failure so the same name can be
    * retried.
    */
   private String fileimporta = null ;
   /**
    * Static, so one flag is shared by every instance of this dialog; it is written only through
    * ImportaThread.setLock.
    */
   private static boolean execThread = false ;
   private HostElabCursor elabCursor = new HostElabCursor(this) ;
   
   //==============================================================================
   public DlgImportaFile(FrmHost parent, HostTable tImpianto) {
      super(parent);
      // Window events must be enabled for processWindowEvent below to receive WINDOW_CLOSING.
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      frmHost = parent ;
      tblImpianto = tImpianto ;
      // Initialisation failures are only printed; the dialog is still packed and returned.
      try {
         impexpdir = frmHost.getProperty("impexpdir") ;
         jbInit();
         myjbInit() ;
      }
      catch(Exception e) {
         e.printStackTrace();
      }
      pack();
   }
   //==============================================================================
   private void jbInit() throws Exception {
      contentPane = (JPanel) this.getContentPane();
      this.setTitle(HostLang.getInstance().getTranslation("TitleImportaFile"));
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
      contentPane.setLayout(borderLayout2) ;
      // The preferred size sets the initial dialog size; the minimum size is enforced by
      // this_componentResized, not by the layout.
      contentPane.setPreferredSize(new Dimension(500, 420)) ;
      contentPane.setMinimumSize(new Dimension(300, 300)) ;
      panel1.setLayout(borderLayout1);
      panel2.setLayout(gridBagLayout1);
      // OK stays disabled until the table model counts at least one checked row.
      buttonOk.setEnabled(false) ;
      buttonOk.setText(HostLang.getInstance().getTranslation("Ok"));
      buttonOk.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            buttonOk_actionPerformed(e);
         }
      });
      buttonOk.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            this_keyPressed(e);
         }
      });
      buttonAnnulla.addActionListener(this);
      buttonAnnulla.setText(HostLang.getInstance().getTranslation("Annulla"));
      buttonAnnulla.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            this_keyPressed(e);
         }
      });
      checkSelezionaTutto.setBorder(null);
      checkSelezionaTutto.setBorderPainted(true);
      checkSelezionaTutto.setFocusPainted(false);
      // initImpianti enables it only once rows are loaded.
      checkSelezionaTutto.setEnabled(false) ;
      checkSelezionaTutto.setText(HostLang.getInstance().getTranslation("LabSelezionaTutto"));
      checkSelezionaTutto.setToolTipText(HostLang.getInstance().getTranslation("HintSelezionaTutto"));
      checkSelezionaTutto.addItemListener(new java.awt.event.ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            checkSelezionaTutto_itemStateChanged(e);
         }
      });
      checkSelezionaTutto.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            this_keyPressed(e);
         }
      });
      labelFile.setText(HostLang.getInstance().getTranslation("LabFileImporta"));
      textFile.setToolTipText(HostLang.getInstance().getTranslation("HintFileImporta"));
      textFile.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            this_keyPressed(e);
         }
      });
      // Leaving the field opens the typed name; apriFile does nothing when the name has not
      // changed.
      textFile.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusLost(FocusEvent e) {
            textFile_focusLost(e);
         }
      });
      buttonFile.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            buttonFile_actionPerformed(e);
         }
      });
      buttonFile.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            this_keyPressed(e);
         }
      });
      buttonFile.setFocusPainted(false);
      buttonFile.setToolTipText(HostLang.getInstance().getTranslation("HintButtonFile"));
      buttonFile.setPreferredSize(new Dimension(25, 25)) ;
      buttonFile.setMinimumSize(new Dimension(25, 25));
      buttonFile.setMaximumSize(new Dimension(25, 25));
      insetsPanel1.setLayout(flowLayout1) ;
      flowLayout1.setHgap(20);
      flowLayout1.setVgap(10);
      tableImpianti.setRowHeight(20) ;
      contentPane.add(panel1, BorderLayout.CENTER);
      insetsPanel1.add(buttonOk, null);
      insetsPanel1.add(buttonAnnulla, null);
      panel1.add(insetsPanel1, BorderLayout.SOUTH);
      panel1.add(panel2, BorderLayout.CENTER) ;
      // Grid row 0 holds the label, path field and browse button; row 1 the plant list spanning
      // three columns and taking all spare space; row 2 the select-all box; row 3 the progress
      // bar.
      panel2.add(labelFile, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 20, 2, 5), 0, 0));
      panel2.add(textFile, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.2
               ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 2, 0), 0, 0));
      panel2.add(buttonFile, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
               ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 5, 0, 20), 0, 0));
      panel2.add(scrollPaneImpianti, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0
               ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 20, 0, 20), 0, 0));
      panel2.add(checkSelezionaTutto, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.2
               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 20), 0, 0));
      panel2.add(progressBar, new GridBagConstraints(0, 3, 3, 1, 1.0, 0.2
               ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 20, 10), 0, 0));
      scrollPaneImpianti.getViewport().add(tableImpianti, null);
      // Clicking does not select rows; only the check column reacts, through its cell editor.
      tableImpianti.setRowSelectionAllowed(false) ;
      tableImpianti.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN) ;
      tableImpianti.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            this_keyPressed(e);
         }
      });
   }
   //==============================================================================
   private void myjbInit() throws Exception {
       // Icons are loaded from the classpath folder /image.
       buttonFile.setIcon(new ImageIcon(getClass().getResource("/image/openFile.gif")));
       buttonOk.setIcon(new ImageIcon(getClass().getResource("/image/Ok.gif")));
       buttonAnnulla.setIcon(new ImageIcon(getClass().getResource("/image/Annulla.gif")));
   }
   //==============================================================================
   protected void processWindowEvent(WindowEvent e) {
      // WINDOW_CLOSING is handled only by close() and is not passed on, so the window stays open
      // whenever close() declines to dispose it.
      if(e.getID() == WindowEvent.WINDOW_CLOSING) close() ;
      else super.processWindowEvent(e);
   }
   //==============================================================================
   void close() {
      close(false) ;
   }
   //==============================================================================
   void close(boolean force) {
      // force bypasses the execThread check; ImportaThread passes true after a successful run. The
      // temporary folder is removed before disposal.
      if(!execThread || force) {
         deleteDirTmp() ;
         dispose() ;
      }
   }
   //==============================================================================
   public void actionPerformed(ActionEvent e) {
      if(e.getSource() == buttonAnnulla) close() ;
   }
   //==============================================================================
   private void loadImpianti() throws Exception {
      HostTable tblImpiantoTmp = null ;
      try {
         // The extracted archive must contain TblImpianto.xml at its root; its first table
         // supplies the rows, which are sorted before the model copies them.
         tblImpiantoTmp = HostTable.open(tmpdir, "TblImpianto.xml") ;
         tblImpiantoTmp.sort() ;
         // On later loads the existing model is refilled in place, so the column widths, renderers
         // and editor set below are kept.
         if(tableModel != null) {
            tableModel.initImpianti(tblImpiantoTmp.getTable(0)) ;
            tableImpianti.updateUI() ;
         }
         else {
            tableModel = new ImpiantiTableModel(tblImpiantoTmp.getTable(0)) ;
            tableImpianti.setModel(tableModel) ;
            TableColumnModel columnModel = tableImpianti.getColumnModel() ;
            // The check column is pinned to 35 pixels; the description column starts at 195 and,
            // under AUTO_RESIZE_LAST_COLUMN, absorbs width changes.
            columnModel.getColumn(ImpiantiTableModel.COL_CHECK).setPreferredWidth(35) ;
            columnModel.getColumn(ImpiantiTableModel.COL_CHECK).setMinWidth(35) ;
            columnModel.getColumn(ImpiantiTableModel.COL_CHECK).setMaxWidth(35) ;
            columnModel.getColumn(ImpiantiTableModel.COL_DESCR).setPreferredWidth(195) ;
            CheckTableCellRenderer checkRenderer = new CheckTableCellRenderer() ;
            // Renderers are picked by the model's column classes: Boolean for the check column,
            // String for the description.
            tableImpianti.setDefaultRenderer(Boolean.class, checkRenderer);
            tableImpianti.setDefaultRenderer(String.class, new TextTableCellRenderer());
            // The editor uses the renderer's second check box, so editing a cell does not disturb
            // the one used for painting.
            columnModel.getColumn(ImpiantiTableModel.COL_CHECK).setCellEditor(new DefaultCellEditor(checkRenderer.checkBoxEdit));
         }
      }
      finally {
         // The temporary table is closed whether or not loading succeeded; the model keeps its own
         // copy of the row list.
         if(tblImpiantoTmp != null) tblImpiantoTmp.close() ;
      }
   }
   //==============================================================================
   void textFile_focusLost(FocusEvent e) {
      apriFile(textFile.getText()) ;
   }
   //==============================================================================
   void buttonFile_actionPerformed(ActionEvent e) {
      cercaFile() ;
   }
   //==============================================================================
   private void cercaFile() {
      FileUtils fileUtils = new FileUtils() ;
       // The chooser is built once and reused, so it keeps its last folder between calls.
       if(fileChooserZip == null) {
         fileChooserZip = new JFileChooser(impexpdir) ;
         defaultZipDirectory = fileChooserZip.getCurrentDirectory() ;
         Locale locHost = HostLang.getLocale() ;
         Locale loc = fileChooserZip.getLocale() ;
         // If the chooser's language differs from the host language, the chooser is switched and
         // updateUI is called so its built-in labels are redrawn in the host language.
         if(loc != null && locHost != null && !locHost.getLanguage().equals(loc.getLanguage())) {
            fileChooserZip.setLocale(locHost) ;
            fileChooserZip.updateUI() ;
         }
         fileChooserZip.setFileFilter(filterZip);
         fileChooserZip.setDialogTitle(HostLang.getInstance().getTranslation("TitleDlgCercaFile")) ;
         fileChooserZip.setApproveButtonText(HostLang.getInstance().getTranslation("Ok")) ;
      }
      String filename = textFile.getText() ;
      // An empty field resets the chooser to the folder it first opened on; otherwise the typed
      // file is preselected.
      if(filename == null || filename.trim().length() <= 0) {
         fileChooserZip.setCurrentDirectory(defaultZipDirectory) ;
      }
      else {
         fileChooserZip.setSelectedFile(new File(filename));
      }
      int returnVal = fileChooserZip.showOpenDialog(this) ;
      if(returnVal == JFileChooser.APPROVE_OPTION) {
         filename = fileChooserZip.getSelectedFile().getPath() ;
         // FileUtils.getFileWithExtenction is applied with zip only when the chosen name has no
         // extension; a name with another extension is left unchanged and later rejected by
         // apriFile.
         if(fileUtils.getExtension(filename) == null) filename = fileUtils.getFileWithExtenction(filename, "zip");
         textFile.setText(filename) ;
         // The text is set first, so a later focus-lost event sees the same name and apriFile does
         // nothing.
         apriFile(filename) ;
      }
   }
   //==============================================================================
   private void apriFile(String filename) {
      try {
         // Lengths are compared first, so null and empty count as equal; for example, with no
         // previous file and an empty field, nothing happens.
         int len1 = (filename != null ? filename.length() : 0) ;
         int len2 = (fileimporta != null ? fileimporta.length() : 0) ;
         boolean equals ;
         if(len1 != len2) equals = false ;
         else if(len1 > 0) equals = filename.equals(fileimporta) ;
         else equals = true ;
         
         if(!equals) {
            fileimporta = filename ;
            // The previous list is cleared before validation, so a rejected name leaves the table
            // empty and OK disabled.
            if(tableModel != null) {
               tableModel.initImpianti(null) ;
               tableImpianti.updateUI() ;
            }
            if(filename != null && filename.length() > 0) {
               File zipFile = new File(filename) ;
               // acceptOnlyFile rejects directories and names not ending in .zip before existence
               // is checked.
               if(!filterZip.acceptOnlyFile(zipFile)) {
                  throw new Exception(HostLang.getInstance().getTranslation("MsgNoNomeZipFile")) ;
               }
               if(!zipFile.exists()) {
                  throw new Exception(HostLang.getInstance().getTranslation("MsgFileNonEs", new Object[] {zipFile.getName()})) ;
               }
               // Only one extraction folder exists at a time: the previous one is deleted before a
               // new one is made.
               deleteDirTmp() ;
               // The folder is created next to the archive and named tmp plus a number from 0 to
               // 65535, taken from the low 16 bits of a random int; for example, nextInt returning
               // -1 gives tmp65535.
               File tmpFile = new File(zipFile.getParentFile(), "tmp" + Integer.toString(new Random().nextInt() & 0x0000FFFF)) ;
               createDir(tmpFile) ;
               // tmpdir ends with the separator so entry names can simply be appended to it.
               tmpdir = tmpFile.getPath() + File.separator ;
               ZipInputStream zipStream = new ZipInputStream(new FileInputStream(zipFile)) ;
               if(zipStream != null) {
                  ZipEntry zipEntry ;
                  while((zipEntry = zipStream.getNextEntry()) != null) {
                     String xmlName = tmpdir + zipEntry.getName() ;
                     // skip entries that would be written outside the temporary directory
                     if(!new File(xmlName).getCanonicalPath().startsWith(tmpFile.getCanonicalPath() + File.separator)) continue ;
                     FileOutputStream outputStream = new FileOutputStream(xmlName) ;
                     byte[] buffer = new byte[1000] ;
                     int nBytes ;
                     // read returns -1 at the end of the current entry, not of the whole archive,
                     // so this loop copies exactly one entry.
                     while((nBytes = zipStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, nBytes) ;
                     }
                     outputStream.close() ;
                  }
                  zipStream.close() ;
               }
               // Rows are loaded only after every entry has been written.
               loadImpianti() ;
            }
         }
      }
      catch(Exception ex) {
         // On any failure the error is shown and fileimporta is cleared, so the same name can be
         // opened again.
         HostMsg.showError(this, ex) ;
         fileimporta = null ;
      }      
   }
   //==============================================================================
   void buttonOk_actionPerformed(ActionEvent e) {
      try {
         // A click while execThread is set is ignored.
         if(!execThread) {
            int button = HostMsg.showConfirm(this, HostLang.getInstance().getTranslation("MsgConfImportaFile", new Object[] {fileimporta}),
                                                   HostLang.getInstance().getTranslation("TitleImportaFile")) ;
            // The thread starts only after the user confirms a prompt that shows the chosen file
            // name.
            if(button == JOptionPane.OK_OPTION) {
               ImportaThread importa = new ImportaThread(this) ;
               importa.start() ;
            }
         }
      }
      catch(Exception ex) {
         HostMsg.showError(this, ex) ;
         textFile.requestFocus() ;
      }
   }
   //==============================================================================
   private void createDir(File dir) {
      // Missing parents are created first, recursing up to an existing folder. Each created folder
      // is registered with deleteOnExit, which the JVM processes in reverse registration order, so
      // children are handled before parents; a folder is removed only if it is empty by then.
      if(dir != null && !dir.exists()) {
         createDir(dir.getParentFile()) ;
         dir.mkdir() ;
         dir.deleteOnExit() ;
      }
   }
   //==============================================================================
   private void deleteDirTmp() {
      // Clearing tmpdir afterwards makes a second call, from close or from the import thread, do
      // nothing.
      if(tmpdir != null) {
         deleteFile(new File(tmpdir)) ;
         tmpdir = null ;
      }
   }
   //==============================================================================
   public static void deleteFile(File path) {
      // Works depth-first: contents are deleted before their directory, because File.delete fails
      // on a non-empty directory. A null result from listFiles is treated as empty, and failed
      // deletions are not reported.
      if(path != null) {
         if(path.isDirectory()) {
            File[] files = path.listFiles() ;
            if(files != null) {
               for(int i=0 ; i<files.length ; i++) {
                  deleteFile(files[i]) ;
               }
            }
         }
         path.delete() ;
      }
   }
   //==============================================================================
   void checkSelezionaTutto_itemStateChanged(ItemEvent e) {
      // Ticking or unticking select-all sets every row the same way. The handler also fires when
      // initImpianti clears the box, and does nothing while no model exists yet.
      if(tableModel != null) {
         tableModel.setCheck(checkSelezionaTutto.isSelected()) ;
      }
   }
   //==============================================================================
   void this_componentResized(ComponentEvent e) {
      // Keeps the content pane at least its minimum size of 300 by 300 from jbInit; for example, a
      // resize to 250 by 400 sets the preferred size to 300 by 400 and repacks.
      Dimension min = contentPane.getMinimumSize() ;
      int sizeHeight = contentPane.getSize().height ;
      int sizeWidth = contentPane.getSize().width ;
      boolean changeSize = false ;
      if(sizeHeight < min.height) {
         sizeHeight = min.height ;
         changeSize = true ;
      }
      if(sizeWidth < min.width) {
         sizeWidth = min.width ;
         changeSize = true ;
      }
      if(changeSize) {
         contentPane.setPreferredSize(new Dimension(sizeWidth, sizeHeight));
         pack() ;
      }
   }
   //==============================================================================
   void this_keyPressed(KeyEvent e) {
      // F1 opens the help page for this dialog; the listener is attached to each focusable
      // component so it works wherever the focus is.
      if(e.getKeyCode() == KeyEvent.VK_F1) {
         DlgHelp dlg  = new DlgHelp("fileimporta") ;
         FrmHost.centerWindow(dlg) ;
         dlg.show() ;
      }
   }
   
   //------------------------------------------------------------------------------
   //############################################################################
   class CheckTableCellRenderer implements TableCellRenderer {
      /**
       * checkBoxVis paints every check cell; checkBoxEdit is handed to the DefaultCellEditor in
       * loadImpianti.
       */
      JCheckBox checkBoxVis = new JCheckBox() ;
      JCheckBox checkBoxEdit = new JCheckBox() ;
      
      //-----------------------------------------------------------------------------
      public CheckTableCellRenderer() {
         checkBoxVis.setBackground(tableImpianti.getBackground());
         // A single space placed to the left of the box shifts the box slightly right inside its
         // cell.
         checkBoxVis.setText(" ") ;
         checkBoxEdit.setText(" ") ;
         checkBoxVis.setHorizontalTextPosition(SwingUtilities.LEFT);
         checkBoxEdit.setHorizontalTextPosition(SwingUtilities.LEFT);
         checkBoxEdit.setFocusPainted(false) ;
      }
      //-----------------------------------------------------------------------------
      public java.awt.Component getTableCellRendererComponent(JTable table, Object value,
                                                              boolean isSelected, boolean hasFocus, int row, int column) {
         // Any value other than Boolean.TRUE, null included, is shown unticked.
         checkBoxVis.setSelected(value != null && value.equals(Boolean.TRUE)) ;
         return checkBoxVis ;
      }
   }
   //############################################################################
   class ImportaThread extends HostThread implements HostThreadInterface {
      File zipFile = null ;

      //-----------------------------------------------------------------------------
      private ImportaThread(JDialog dlg) {
         super(dlg) ;
         setName("ImportaThread") ;
      }
      //-----------------------------------------------------------------------------
      public boolean getLock() {
         // getLock and setLock read and write the dialog's shared static execThread flag.
         return execThread ;
      }
      //-----------------------------------------------------------------------------
      public void setLock(boolean value) {
         execThread = value ;
      }
      //-----------------------------------------------------------------------------
      public void runThread() {
         elabCursor.start() ;
         // The bar runs from 0 to 530: 20 for the start, up to 500 shared among the checked
         // plants, and the remainder filled at the end.
         progressBar.setMaximum(530) ;
         progressBar.setValue(20) ;
         try {
            if(tableModel != null) {
               // This is the model's count of checked rows; when it is zero, the run only resets
               // the cursor and the bar.
               int ncheck = tableModel.getNumImpiantiSel() ;
               if(ncheck > 0) {
                  // Each checked plant gets an equal integer share of 500; for example, 3 plants
                  // give 166 each.
                  int npb = 500/ncheck ;
                  Vector vImpianti = tableModel.getImpianti() ;
                  Enumeration enumer = vImpianti.elements() ;
                  while(enumer.hasMoreElements()) {
                     RecImpianto recImpianto = (RecImpianto)enumer.nextElement() ;
                     if(recImpianto.isCheck()) {
                        int idOld = recImpianto.id ;
                        // The new id is one above the highest id in the live table; if a record
                        // already holds that id, the import stops with an error.
                        int idNew = tblImpianto.findMaxInt("id") + 1 ;
                        if(tblImpianto.findRecord(new String[] {"id"}, new Object[] {String.valueOf(idNew)}) != null) {
                           throw new Exception(HostLang.getInstance().getTranslation("MsgEsisteIdImpianto", new Object[] {String.valueOf(idNew)})) ;
                        }
                        // The record's id is overwritten before insertion; idOld is kept so the
                        // module call receives both the new and the original id.
                        recImpianto.id = idNew ;
                        tblImpianto.insertRecord(recImpianto) ;
                        // Each plant is committed on its own, so plants imported before a later
                        // failure stay in the table.
                        tblImpianto.commit() ;
                        int nModuli = frmHost.countModuli(recImpianto.idmoduli) ;
                        // The plant's share is split among its modules; for example, npb 166 with
                        // 4 modules gives 41, and with no modules ipb equals npb.
                        int ipb = (nModuli != 0 ? npb / nModuli : npb) ;
                        // Calls importaFileModule on the plant's modules with the new id, the old
                        // id, the extraction folder and the main frame; the bar and both shares
                        // are passed along.
                        frmHost.executeMethodModuli("importaFileModule", 
                                                recImpianto.idmoduli, 
                                                new Class[] {int.class, int.class, String.class, java.awt.Frame.class}, 
                                                new Object[] {new Integer(recImpianto.id), new Integer(idOld), tmpdir, frmHost}, 
                                                null, progressBar, npb, ipb) ;
                     }
                  }
                  // Reached only if every checked plant was imported: the bar is filled, success
                  // is shown, the extraction folder is removed and the dialog is closed with
                  // force.
                  progressBar.setValue(progressBar.getMaximum()) ;
                  HostMsg.showInfo(dlg, HostLang.getInstance().getTranslation("MsgOkImportaFile"),
                                        HostLang.getInstance().getTranslation("TitleImportaFile")) ;
                  deleteDirTmp() ;
                  close(true) ;
               }
            }
         }
         catch(Exception ex) {
            // On failure the dialog stays open with its list, and the extraction folder is kept.
            HostMsg.showError(dlg, ex) ;
         }
         finally {
            // The busy cursor and the bar are reset on every path.
            elabCursor.stop() ;
            progressBar.setValue(0) ;
         }
      }
   }
   //############################################################################
   class ImportaFilter extends FileFilter {
      /**
       * Keys are the accepted extensions; the stored value only marks their presence.
       */
      private Hashtable filters = null ;

      //-----------------------------------------------------------------------------
      public ImportaFilter(String extension) {
         filters = new Hashtable();
         filters.put(extension, this);
      }
      //-----------------------------------------------------------------------------
      public boolean accept(File f) {
         // In the chooser, directories are accepted so the user can browse into them.
         return accept(f, true) ;
      }
      //-----------------------------------------------------------------------------
      public boolean acceptOnlyFile(File f) {
         // For a typed path, a directory is rejected even if its name ends in .zip.
         return accept(f, false) ;
      }
      //-----------------------------------------------------------------------------
      public boolean accept(File f, boolean dir) {
         if (f != null) {
            if (f.isDirectory()) return dir;
            String extension = getExtension(f);
            if (extension != null && filters.get(extension) != null) {
               return true;
            }
         }
         return false;
      }
      //-----------------------------------------------------------------------------
      public String getDescription() {
         if (filters.get("zip") != null) {
            return "ZIP file (*.zip)" ;
         }
         return null;
      }
      //-----------------------------------------------------------------------------
      public String getExtension(File f) {
         if (f != null) {
            return getExtension(f.getName());
         }
         return null;
      }
      //-----------------------------------------------------------------------------
      public String getExtension(String filename) {
         if (filename != null) {
            int i = filename.lastIndexOf('.');
            // The dot must be neither first nor last: Data.ZIP gives zip, while .zip and archive.
            // give null.
            if (i > 0 && i < filename.length() - 1) {
               return filename.substring(i + 1).toLowerCase();
            }
         }
         return null;
      }
   }
   
   class TextTableCellRenderer implements TableCellRenderer {
      /**
       * A password field with echo character 0 shows plain text; here it serves as a borderless
       * display component.
       */
      JPasswordField textFieldTmp = new JPasswordField();
      
      //-----------------------------------------------------------------------------
      public TextTableCellRenderer() {
         textFieldTmp.setBorder(null);
         textFieldTmp.setEchoChar((char)0) ;
         textFieldTmp.setFont(tableImpianti.getFont());
         if(tableImpianti.getParent() != null) {
            // The background is taken from the table's parent, the scroll pane viewport, if the
            // table is already attached when the renderer is built.
            textFieldTmp.setBackground(tableImpianti.getParent().getBackground());
         }
      }
      //-----------------------------------------------------------------------------
      public java.awt.Component getTableCellRendererComponent(JTable table, Object value,
                                                              boolean isSelected, boolean hasFocus, int row, int column) {
         // A leading space pads the description away from the cell edge.
         textFieldTmp.setText(" " + (String)value) ;
         return textFieldTmp;
      }
   }

   class ImpiantiTableModel extends DefaultTableModel {
      /**
       * Column 0 holds the check boxes and column 1 the plant description.
       */
      public static final int COL_CHECK = 0 ;
      public static final int COL_DESCR = 1 ;

      /**
       * nrows caches the row count; ncheck counts checked rows and decides whether OK is enabled.
       */
      private Vector vectorImpianti ;
      private int nrows = 0 ;
      private int ncheck = 0 ;
      
      //-----------------------------------------------------------------------------
      public ImpiantiTableModel(Vector vector) {
         initImpianti(vector) ;
      }
      //-----------------------------------------------------------------------------
      private void initImpianti(Vector vector) {
         if(vector != null) {
            // The clone copies the list but shares the RecImpianto objects, so check and id
            // changes made through the model affect those records; every check is cleared first.
            vectorImpianti = (Vector)vector.clone() ;
            setCheck(false) ;
         }
         else {
            vectorImpianti = new Vector() ;
         }
         nrows = vectorImpianti.size() ;
         ncheck = 0 ;
         // Unticking select-all fires its listener, which clears the checks again through setCheck
         // when a model already exists.
         checkSelezionaTutto.setSelected(false) ;
         // Select-all is usable only when there are rows; OK is disabled after every reload.
         checkSelezionaTutto.setEnabled(nrows > 0) ;
         buttonOk.setEnabled(false) ;
      }
      //-----------------------------------------------------------------------------
      public int getColumnCount() {
         return 2 ;
      }
      //-----------------------------------------------------------------------------
      public int getRowCount() {
         return nrows ;
      }
      //-----------------------------------------------------------------------------
      public String getColumnName(int column) {
         // The check column has an empty header.
         String label = "" ;
         if(column == COL_DESCR) {
            label = HostLang.getInstance().getTranslation("ColImpiantiDisp") ;
         }
         return label ;
      }
      //-----------------------------------------------------------------------------
      public Class getColumnClass(int column) {
         Class data ;
         if(column == COL_CHECK) {
            data = Boolean.class ;
         }
         else {
            data = String.class ;
         }
         return data ;
      }
      //-----------------------------------------------------------------------------
      public boolean isCellEditable(int rowIndex, int columnIndex) {
         // Only the check column can be edited.
         return (columnIndex == COL_CHECK) ;
      }
      //-----------------------------------------------------------------------------
      public Object getValueAt(int row, int col) {
         try {
            // Rows past the end return null instead of failing; any other error is printed and
            // also yields null.
            if(row >= vectorImpianti.size()) return null ;
            RecImpianto record = (RecImpianto)vectorImpianti.elementAt(row) ;
            if(col == COL_CHECK ) return record.getCheck() ;
            else if(col == COL_DESCR ) return record.descrizione ;
         }
         catch(Exception ex) {
            System.out.println("ImpiantiTableModel.getValueAt(" + row + "," + col + ") ERROR: " + ex.toString()) ;
         }
         return null ;
      }
      //-----------------------------------------------------------------------------
      public void setValueAt(Object aValue, int row, int column) {
         try {
            if(column == COL_CHECK) {
               if(row < vectorImpianti.size() && aValue != null) {
                  RecImpianto record = (RecImpianto)vectorImpianti.elementAt(row) ;
                  // The counter changes only when the value really differs, so it stays equal to
                  // the number of checked rows; for example, from 2 checked, unticking one gives 1
                  // and OK stays enabled, and unticking the last gives 0 and disables OK.
                  if(!aValue.equals(record.getCheck())) {
                     record.setCheck(aValue) ;
                     ncheck = ncheck + (record.isCheck() ? 1 : -1) ;
                     buttonOk.setEnabled(ncheck > 0) ;
                     // Only a repaint is done; no table model event is fired.
                     tableImpianti.repaint() ;
                  }
               }
            }
         }
         catch(Exception ex) {
            System.out.println("ImpiantiTableModel.setValue() ERROR: " + ex.toString()) ;
         }
      }
      //-----------------------------------------------------------------------------
      private void setCheck(boolean set) {
         Enumeration enumer = vectorImpianti.elements()  ;
         while(enumer.hasMoreElements()) {
            ((RecImpianto)enumer.nextElement()).setCheck(set) ;
         }
         tableImpianti.repaint() ;
         // After setting every row, the count is simply all rows or none.
         ncheck = (set ? vectorImpianti.size() : 0) ;
         buttonOk.setEnabled(ncheck > 0) ;
      }
      //-----------------------------------------------------------------------------
      private Vector getImpianti() {
         // Returns the model's own list, not a copy; ImportaThread iterates it and changes record
         // ids in place.
         return vectorImpianti ;
      }
      //-----------------------------------------------------------------------------
      private int getNumImpiantiSel() {
         return ncheck ;
      }
   }
}
