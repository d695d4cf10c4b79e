package host;

import crs.etpro.core.util.FileUtils;

import host.tracciati.RecImpianto;
import host.ui.HostElabCursor;
import host.ui.HostJTable;
import host.ui.HostMsg;
import host.xml.HostTable;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 *  Finestra per esportare i dati degli impianti di dispersori
 */
public class DlgEsportaFile extends JDialog implements ActionListener {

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

	// Oggetti ausiliari per la gestione del file Zip
	JFileChooser fileChooserZip = null;
	EsportaFilter filterZip = new EsportaFilter("zip");
	File defaultZipDirectory = null;

    private FrmHost frmHost = null;
	private HostTable tblImpianto = null; 	// Oggetti recordset 
	private String impexpdir = null; 	 	 // Cartella file da importare/esportare

    /**
     * This flag is static, so it is shared by every instance of the dialog. While it is true,
     * close() does nothing and the OK button ignores clicks.
     */
    private static boolean execThread = false;
	private HostElabCursor elabCursor = new HostElabCursor(this);

	// Caratteri del nome file non validi
	private static final String NOFILE_CHARS = "\\/:*?\"<>| ";
	
  /**
   * Costruttore: crea il frame per conto del FrmHost passando il riferimento al file
   * descrittore degli impianti.
   */
  public DlgEsportaFile(FrmHost parent, HostTable tImpianto) {
		super(parent);
		// This delivers window events to processWindowEvent, so WINDOW_CLOSING can be intercepted.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		frmHost = parent;
		tblImpianto = tImpianto;
		try {
			impexpdir = FrmHost.getProperty("impexpdir");
			jbInit();
			myjbInit();
			loadImpianti();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// pack() is outside the try so the dialog is still sized if initialization fails. Errors
		// are only printed.
		pack();
	}

	// Component initialization
	private void jbInit() throws Exception	{
		contentPane = (JPanel) this.getContentPane();
		this.setTitle(HostLang.getInstance().getTranslation("TitleEsportaFile"));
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
		contentPane.setLayout(borderLayout2);
		contentPane.setPreferredSize(new Dimension(500, 420));
		contentPane.setMinimumSize(new Dimension(300, 300));
		panel1.setLayout(borderLayout1);
		panel2.setLayout(gridBagLayout1);
		// OK stays disabled until the table model counts at least one checked plant.
		buttonOk.setEnabled(false);
		buttonOk.setText(HostLang.getInstance().getTranslation("Ok"));
		buttonOk.addActionListener(new ActionListener() {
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
		checkSelezionaTutto.setText(HostLang.getInstance().getTranslation("LabSelezionaTutto"));
		checkSelezionaTutto.setToolTipText(HostLang.getInstance().getTranslation("HintSelezionaTutto"));
		checkSelezionaTutto.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				checkSelezionaTutto_itemStateChanged(e);
			}
		});
		checkSelezionaTutto.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
		labelFile.setText(HostLang.getInstance().getTranslation("LabFileEsporta"));
		textFile.setToolTipText(HostLang.getInstance().getTranslation("HintFileEsporta"));
		textFile.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
		buttonFile.addActionListener(new ActionListener() {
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
                
		buttonFile.setPreferredSize(new Dimension(25, 25));
		buttonFile.setMinimumSize(new Dimension(25, 25));
		buttonFile.setMaximumSize(new Dimension(25, 25));
                
		insetsPanel1.setLayout(flowLayout1);
		flowLayout1.setHgap(20);
		flowLayout1.setVgap(10);
		tableImpianti.setRowHeight(20);
		getContentPane().add(panel1, BorderLayout.CENTER);
		insetsPanel1.add(buttonOk, null);
		insetsPanel1.add(buttonAnnulla, null);
		panel1.add(insetsPanel1, BorderLayout.SOUTH);
		panel1.add(panel2, BorderLayout.CENTER);
		panel2.add(scrollPaneImpianti, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0
			,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(20, 20, 0, 20), 0, 0));
		panel2.add(checkSelezionaTutto, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.2
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 20), 0, 0));
		panel2.add(labelFile, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 2, 5), 0, 0));
		panel2.add(textFile, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.2
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
		panel2.add(buttonFile, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 20), 0, 0));
		panel2.add(progressBar, new GridBagConstraints(0, 3, 3, 1, 1.0, 0.2
			,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 20, 10), 0, 0));
		scrollPaneImpianti.getViewport().add(tableImpianti, null);
		tableImpianti.setRowSelectionAllowed(false);
		tableImpianti.setAutoResizeMode(HostJTable.AUTO_RESIZE_LAST_COLUMN);
		tableImpianti.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
	}

	// Inizializza alcuni componenti della dialog
	private void myjbInit() throws Exception {
		// Bottoni con le immagini ...
		buttonFile.setIcon(new ImageIcon(DlgEsportaFile.class.getResource("/image/openFile.gif")));
		buttonOk.setIcon(new ImageIcon(DlgEsportaFile.class.getResource("/image/Ok.gif")));
		buttonAnnulla.setIcon(new ImageIcon(DlgEsportaFile.class.getResource("/image/Annulla.gif")));
	}

	// Chiude la finestra quando si preme close
	protected void processWindowEvent(WindowEvent e) {
		// WINDOW_CLOSING is not passed to super, so the dialog stays open while an export is
		// running.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			close();
		} else {
			super.processWindowEvent(e);
		}
	}
  
  /** 
   * Chiude la dialog se non e' in corso un'esportazione
   */
  void close() {
	close(false);
  }

  /** 
   * Chiude la dialog; con force a true la chiude anche durante l'esportazione
   */
  void close(boolean force) {
      if (!execThread || force) dispose();
  }

  /**
   * Gestisce la pressione del tasto Annulla
   */
  public void actionPerformed(ActionEvent e) {
	if (e.getSource() == buttonAnnulla) {
		close();
	}
  }

  /**
   * Carica la lista degli impianti con la selezione degli stessi
   */
  private void loadImpianti() {
	try {
	  if (tblImpianto != null) {
		// Ordina l'elenco impianti
		tblImpianto.sort();
		Vector vTemp = tblImpianto.getTable(0);
		// Crea il modello dell'elenco di impianti
		tableModel = new ImpiantiTableModel(vTemp);
		// Collega il modello con la tabella
		tableImpianti.setModel(tableModel);
		// Imposta il tipo di renderer e di editor sull'apposita checkbox
 		TableColumnModel columnModel = tableImpianti.getColumnModel();
		// Column 0 is locked to 35 pixels so that only the description column resizes.
		columnModel.getColumn(0).setPreferredWidth(35);
		columnModel.getColumn(0).setMinWidth(35);
		columnModel.getColumn(0).setMaxWidth(35);
		columnModel.getColumn(1).setPreferredWidth(195);
		CheckTableCellRenderer checkRenderer = new CheckTableCellRenderer();
		tableImpianti.setDefaultRenderer(Boolean.class, checkRenderer);
		tableImpianti.setDefaultRenderer(String.class, new TextTableCellRenderer());
        // The editor uses a separate checkbox from the renderer, because the single renderer
        // component is reconfigured for every painted cell.
        columnModel.getColumn(0).setCellEditor(new DefaultCellEditor(checkRenderer.checkBoxEdit));
	  }
	}
	catch (Exception e) {
		System.out.println("ERRORE loadImpianti(): " + e.toString());
	}
  }

  /**
   * Scelta del file zip tramite apposita dialog
   */
  void buttonFile_actionPerformed(ActionEvent e) {
	cercaFile();
  }

  /**
   * Cerca il file tramite la dialog FileChooser
   */
  private void cercaFile() {
      if (fileChooserZip == null) {
		fileChooserZip = new JFileChooser(impexpdir);
		// The starting directory is captured once, when the chooser is first created, and is
		// reused whenever the field is empty.
		defaultZipDirectory = fileChooserZip.getCurrentDirectory();
		Locale locHost = HostLang.getLocale();
		Locale loc = fileChooserZip.getLocale();
		// The chooser is switched to the host language only if it differs. updateUI() reloads the
		// chooser's own labels.
		if (loc != null && locHost != null && !locHost.getLanguage().equals(loc.getLanguage())) {
			fileChooserZip.setLocale(locHost);
			fileChooserZip.updateUI();
		}
		fileChooserZip.setFileFilter(filterZip);
		fileChooserZip.setDialogTitle(HostLang.getInstance().getTranslation("TitleDlgCercaFile"));
		fileChooserZip.setApproveButtonText(HostLang.getInstance().getTranslation("Ok"));
	  }

	  // Se e' stato indicato un nome di file allora parto da esso
	  String filename = textFile.getText();
      // An existing name is preselected so the chooser opens at that file.
      if (filename != null && filename.trim().length() > 0)
        fileChooserZip.setSelectedFile(new File(filename));
      else
		// Se non è stato indicato alcun nome di file allora visualizzo 
		// il contenuto della directory iniziale
		fileChooserZip.setCurrentDirectory(defaultZipDirectory);

      int returnVal = fileChooserZip.showOpenDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        filename = fileChooserZip.getSelectedFile().getPath();
        filename = concatExtension(filename);
        textFile.setText(filename);
      }
  }

  /**
   * Compone il nome del file zip da esportare
   */
  private String concatExtension(String filename) {
	FileUtils fileUtils = new FileUtils();
	String fileNameWithExtension = "";
	// ".zip" is appended only when FileUtils finds no extension. A name such as "dati.txt" is kept
	// and is then rejected by acceptOnlyFile.
	if (fileUtils.getExtension(filename) == null) {
		// Se non è indicata alcuna estensione allora la forza a "zip"
		fileNameWithExtension = fileUtils.getFileWithExtenction(filename, "zip");
	}
	else {
		fileNameWithExtension = filename;
	}
	return fileNameWithExtension;
  }

  /**
   * Esegue l'operazione: richiede la conferma e avvia l'export vero e proprio ...
   */
  void buttonOk_actionPerformed(ActionEvent e) {
	try {
		if (!execThread) {
		String filename = textFile.getText();
		if (filename == null || filename.trim().length() <= 0) {
			// If the field is empty the chooser opens first. Cancelling it leaves the field empty,
			// which leads to the "insert file" error.
			cercaFile();
			filename = textFile.getText();
		}
		if (filename == null || (filename != null && filename.trim().length() <= 0))
			throw new Exception(HostLang.getInstance().getTranslation("MsgInsFileEsporta"));
		filename = concatExtension(filename);
		textFile.setText(filename);
		File file = new File(filename);

		if (!filterZip.acceptOnlyFile(file))
			throw new Exception(HostLang.getInstance().getTranslation("MsgNoNomeZipFile"));
		String msg;
		if (file.exists())
			msg = HostLang.getInstance().getTranslation("MsgConfEsportaFileEs", new Object[] {filename});
		else
			msg = HostLang.getInstance().getTranslation("MsgConfEsporta", new Object[] {filename});
		int button = HostMsg.showConfirm(this, msg, HostLang.getInstance().getTranslation("TitleEsportaFile"));
		// Only answer 0 from the confirmation starts the export thread.
		if (button == 0) {
			EsportaThread esporta = new EsportaThread(this, file);
			esporta.start();
		}
		}
	}
	catch (Exception ex) {
		HostMsg.showError(this, ex);
		textFile.requestFocus();
	}
  }

  /**
   * Crea ricorsivamente le directory le cui sottodirectory non sono esistenti
   */
  private void createDir(File dir) {
	// The recursion stops at the first existing ancestor or at a null parent. Parents are created
	// before children.
	if (dir != null && !dir.exists()) {
		createDir(dir.getParentFile());
		dir.mkdir();
		// Every directory created here is registered for deletion at JVM exit, which only succeeds
		// if it is empty by then.
		dir.deleteOnExit();
	}
  }

  /**
   * Aggiunge al file zip un file contenuto in una directory
   */
  private void addFile(ZipOutputStream zipStream, String dirname, String filename) throws Exception {
	FileInputStream fileInput = null;
	try {
		String fullName = dirname + filename;
		// Legge il file da duplicare e colloca il contenuto nel buffer
		fileInput = new FileInputStream(fullName);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The whole file is buffered in memory before the entry is written.
		byte[] b = new byte[1000];
		int nBytes;
		while ((nBytes = fileInput.read(b)) != -1)
			buffer.write(b, 0, nBytes);
		fileInput.close();

		// Salva il nuovo ZipEntry nel file zip
		ZipEntry entry = new ZipEntry(filename);
		// The extra field stores the full temporary path in the platform default charset. ZipEntry
		// rejects extra data longer than 65535 bytes.
		entry.setExtra(fullName.getBytes());
		zipStream.putNextEntry(entry);
		zipStream.write(buffer.toByteArray(), 0, buffer.size());
	}
	catch (Exception ex) {
		// The exception is rethrown unchanged. The finally block still closes the input, and
		// closing it a second time has no effect.
		throw ex;  // Rilancia l'eccezione
	}
	finally {
		if (fileInput != null)
			fileInput.close();
	}
  }

  /**
   * Seleziona/Deseleziona gli impianti
   */
  void checkSelezionaTutto_itemStateChanged(ItemEvent e) {
	if (tableModel != null)
        tableModel.setCheck(checkSelezionaTutto.isSelected());
  }

  /** 
   * Controlla le dimensioni durante la fase di ridimensionamento 
   * ed effettua il reset delle misure se e' stata superata la dimensione minima
   */
  void this_componentResized(ComponentEvent e) {
    // If the user shrinks the window below the minimum it snaps back, e.g. 250x400 becomes 300x400
    // after pack().
    Dimension min = contentPane.getMinimumSize();
    int sizeHeight = contentPane.getSize().height,
        sizeWidth = contentPane.getSize().width;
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
   * Gestione dei tasti premuti: F1 apre l'help
   */
  void this_keyPressed(KeyEvent e) {
	String nomeFinestra;
	if (e.getKeyCode() == KeyEvent.VK_F1) {
	  nomeFinestra = "fileesporta";
	  DlgHelp dlgHelpAbout = new DlgHelp(nomeFinestra);
	  FrmHost.centerWindow(dlgHelpAbout);
	  dlgHelpAbout.show();
	}	
  }

  /**
   * Thread di export del file ...
   */
  class EsportaThread extends HostThread implements HostThreadInterface {
    File zipFile = null;
	private EsportaThread(JDialog dlg, File file) {
                super(dlg);
		zipFile = file;
		this.setName("EsportaThread-"+file);
	}
	public boolean getLock() {
		return execThread;
	}
	public void setLock(boolean value) {
		DlgEsportaFile.execThread = value;
	}
	public void runThread() {
		ZipOutputStream zipStream = null;
		String[] xmlfiles = null;
		int nModuli, ipb;
      	HostTable tblImpiantoTmp = null;

		elabCursor.start();
		progressBar.setMaximum(530);
		progressBar.setValue(20);
		try {
          // With no model or no checked plant the thread does nothing and shows no message.
          if (tableModel != null) {
            Enumeration enumer;
            int ncheck = tableModel.getNumImpiantiSel();
            // SE ci sono impianti da esportare ...
            if (ncheck > 0) {
              // The temporary directory sits next to the target zip and is named "tmp" plus
              // nextInt() & 0xFFFF, a value from 0 to 65535 (e.g. "tmp4711"), so the name is not
              // guaranteed to be unused.
              File tmpFile = new File(zipFile.getParentFile(), "tmp"+Integer.toString(new Random().nextInt()&0xFFFF));
              createDir(tmpFile);
              String tmpdir = tmpFile.getPath() + File.separator;
              // Apre il descrittore
              tblImpiantoTmp = HostTable.copyAndOpen(tmpdir, "TblImpianto.xml", true);
              // The export spreads 500 progress steps over the selected plants: with 3 plants npb
              // = 500 / 3 = 166. Together with the initial 20 and a maximum of 530 the bar stays
              // below full until the final setValue. With more than 500 plants npb is 0.
              int npb = 500 / ncheck;
              // Esporta gli impianti selezionati
              {
                Vector vImpianti = tableModel.getImpianti();
                enumer = vImpianti.elements();
                while (enumer.hasMoreElements()) {
                  RecImpianto recImpianto = (RecImpianto)enumer.nextElement();
                  if (recImpianto.isCheck()) {
                    // Inserisce nel descrittore il record dell'impianto
                    tblImpiantoTmp.insertRecord(recImpianto);
                    tblImpiantoTmp.commit();
                    // Esporta i file
                    nModuli = frmHost.countModuli(recImpianto.idmoduli);
                    // Each plant's share is split again per module, e.g. 166 / 4 modules = 41. A
                    // plant with no modules keeps the whole share, which also avoids a division by
                    // zero.
                    ipb = nModuli != 0 ? npb / nModuli : npb;
                    frmHost.executeMethodModuli("esportaFileModule", recImpianto.idmoduli,
                      new Class[] {Integer.TYPE, String.class, Frame.class},
                      new Object[] {new Integer(recImpianto.id), tmpdir, frmHost},
                      null, progressBar, npb, ipb);
                  }
                }
                // The value returned by close() replaces the reference, so the finally block
                // closes only what the variable still holds.
                tblImpiantoTmp = tblImpiantoTmp.close();
              }
              // File scritti nella directory temporanea (descrittore e file dei moduli)
              xmlfiles = tmpFile.list();
              // Crea il file zip
              zipStream = new ZipOutputStream(new FileOutputStream(zipFile));
              // Aggiunge i file bie e xml degli impianti
              if (xmlfiles != null) {
                for (int i=0; i<xmlfiles.length; i++) {
                  addFile(zipStream, tmpdir, xmlfiles[i]);
                }
              }
              zipStream.close();
              // This is reached only when the zip was written without an exception. On failure the
              // temporary directory is not removed here.
              DlgImportaFile.deleteFile(new File(tmpdir));
              progressBar.setValue(progressBar.getMaximum());
              HostMsg.showInfo(dlg, HostLang.getInstance().getTranslation("MsgOkEsportaFile"), HostLang.getInstance().getTranslation("TitleEsportaFile"));
              // force is true because execThread still blocks a normal close() while this thread
              // is running.
              DlgEsportaFile.this.close(true);
            }
          }
		}
		catch (Exception ex) {
			// The return still runs the finally block, which resets the cursor and the progress
			// bar.
			HostMsg.showError(dlg, ex);
				return;
		}
		finally {
			// The table is still non-null here only if the thread failed before it was closed
			// above.
			if (tblImpiantoTmp != null) tblImpiantoTmp = tblImpiantoTmp.close();
			elabCursor.stop();
			progressBar.setValue(0);         
		}
	}
  }


  /**
   * Classe privata ausiliaria per la gestione del file chooser: seleziona/visualizza solo un
   * tipo di file indicato: attualmente accetta quelli con estensione .zip
   */
  class EsportaFilter extends FileFilter {
	private Hashtable filters = null;
	/**
	 * Crea un filtro basato sulla stringa passata ...
	 */
	public EsportaFilter(String extension) {
		filters = new Hashtable();
		// The Hashtable works as a set of lowercase extensions. Because getExtension lowercases,
		// "ZIP" matches too.
		filters.put(extension, this);
	}

	/**
	 * Return true if this file should be shown in the directory pane, 
	 * false if it shouldn't.
	 */
	public boolean accept(File f) {
		return accept(f, true);
	}

	/**
	 * Ritorna true solo per i file in accordo con il filtro ...
	 */
	public boolean acceptOnlyFile(File f) {
		return accept(f, false);
	}
	/**
	 * Return true if this file has an extension in accordo con il filtro ...
	 */
	public boolean accept(File f, boolean dir) {
		if (f != null) {
			if (f.isDirectory()) {
				// Directories are accepted for browsing in the chooser (dir true) but rejected
				// when checking the chosen export target.
				return dir;
			}
			String extension = getExtension(f);
			if (extension != null && filters.get(extension) != null) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 *  Ritorna la descrizione del filtro
	 */
	public String getDescription() {
		String tmp = null,
		       est = "zip";
		// Without "zip" among the filters the description is null.
		if (filters.get(est) != null)
			return "ZIP file (*.zip)";
		return tmp;
	}

	/**
	 * Ritorna l'estensione come stringa del file ...
	 */
	public String getExtension(File f) {
		if (f != null) {
			return getExtension(f.getName());
		}
		return null;
	}
	public String getExtension(String filename) {
		String ext = null;
		if (filename != null) {
			int i = filename.lastIndexOf('.');
			// i > 0 means a name that only starts with a dot has no extension, and a trailing dot
			// also gives none. For example "a.ZIP" gives "zip", while ".zip" and "archive." give
			// null.
			if (i > 0 && i < filename.length() - 1) {
				ext = filename.substring(i + 1).toLowerCase();
			}
		}
		return ext;
	}
  }

  /**
   * Renderer per le cellte di tipo JCheckBox
   */ 
  class CheckTableCellRenderer implements TableCellRenderer {
	JCheckBox checkBoxVis =  new JCheckBox();
	JCheckBox checkBoxEdit =  new JCheckBox();
	public CheckTableCellRenderer() {
		checkBoxVis.setBackground(tableImpianti.getBackground());
		checkBoxVis.setText(" ");
		checkBoxEdit.setText(" ");
		checkBoxVis.setHorizontalTextPosition(SwingConstants.LEFT);
	    checkBoxEdit.setHorizontalTextPosition(SwingConstants.LEFT);
		checkBoxEdit.setFocusPainted(false);
	}	
    public Component getTableCellRendererComponent(JTable table, Object value,
       boolean isSelected, boolean hasFocus, int row, int column)  {
		// Only Boolean.TRUE shows as checked. Null or any other value shows as unchecked.
		checkBoxVis.setSelected(value != null && value.equals(Boolean.TRUE));
        return checkBoxVis;
	}
  }


  /**
   * Modello di tabella per l'elenco degli impianti oggetto di esportazione
   */
  class ImpiantiTableModel extends DefaultTableModel {
    public static final int COL_CHECK = 0,
                            COL_DESCR = 1;
	private Vector vectorImpianti;
	private int nrows = 0;
	private int ncheck = 0;

	// Costruttore generico 
	public ImpiantiTableModel(Vector vector) {
		super();
		if (vector != null) {
			vectorImpianti = vector;
			// Every record is unchecked on load, so earlier check states are discarded and OK
			// starts disabled.
			setCheck(false);
		}
		else
			vectorImpianti = new Vector();
		// The row count is fixed here. Later changes to the vector do not change getRowCount.
		nrows = vectorImpianti.size();
	}

	// RITORNA il numero di colonne presenti
    public int getColumnCount() {
		return 2;
    }
	// RITORNA il numero di righe presenti
    public int getRowCount() {
		return nrows;
    }
    // RITORNA il nome di ogni colonna
    public String getColumnName(int column) {
      switch (column) {
        case COL_DESCR : return HostLang.getInstance().getTranslation("ColImpiantiDisp");
        default : return "";
      }
    }
	// RITORNA il tipo di ogni colonna
    public Class getColumnClass(int column) {
      switch (column) {
        case COL_CHECK : return Boolean.class;
        default : return String.class;
      }
    }
	// Ritorna true se la colonna è editabile
    public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the checkbox column can be edited. Descriptions are read-only.
		return (columnIndex == COL_CHECK);
    }
	// RITORNA il valore inserito alla riga row e colonna col
    public Object getValueAt(int row, int col) {
		try {
			// Rows past the end of the vector render as empty instead of throwing.
			if (row >= vectorImpianti.size())
				return null;
			RecImpianto record = (RecImpianto)vectorImpianti.elementAt(row);
			switch (col) {
				case COL_CHECK :
					return record.getCheck();
				case COL_DESCR :
					return record.descrizione;
				default :
					return null;
			}
		}
		catch (Exception ex) {
			System.out.println("ImpiantiTableModel.getValueAt(" + row + "," + col + ") ERROR: " + ex.toString());
			return null;
		}
    }
	// Setta il valore inserito alla riga row e colonna col
    public void setValueAt(Object aValue, int row, int column) {
		try {
			if (column == COL_CHECK) {
				// A null value and out-of-range rows are ignored, so they never change the count.
				if (row < vectorImpianti.size() && aValue != null) {
					RecImpianto record = (RecImpianto)vectorImpianti.elementAt(row);
					if (!aValue.equals(record.getCheck())) {
						// SE ha modificato una checkbox dell'elenco
						record.setCheck(aValue);
						// The count is updated only when the value really changes, so it stays in
						// step with the records. setCheck resets it whenever all plants are set at
						// once.
						ncheck += record.isCheck() ? 1 : -1;
						buttonOk.setEnabled(ncheck > 0);
						tableImpianti.repaint();
						// SE ha selezionato il primo impianto
						if (ncheck == 1 && record.isCheck()) {
							// verifica se ha impostato un nome file, altrimenti lo crea
							// usando il nome dell'impianto ...
							String filename = textFile.getText();
							if (filename == null || (filename != null && filename.trim().length() == 0)) {
								// NON ha impostato il nome file!
								// Costruisce il nome del file da esportare usando il nome
								// dell'impianto
								String des = "";
								int len = (record.descrizione != null ? record.descrizione.trim().length() : 0);
								for (int i=0; i<len; i++) {
									char c = record.descrizione.charAt(i);
									// Scarta i caratteri non validi
									if (NOFILE_CHARS.indexOf(c) < 0)
										des += c;
								}
								// impexpdir is prefixed as it is, without adding a separator. A
								// description made only of invalid characters leaves the field
								// unchanged.
								if (des.length() > 0)
									textFile.setText(impexpdir + des + ".zip");
							}
						}
					}
				}
			}
		}
		catch (Exception ex) {
			System.out.println("ImpiantiTableModel.setValue() ERROR: " + ex.toString());
		}
    }

	/**
	 * Seleziona o deseleziona tutti gli impianti (oggetti RecImpianto)
	 */
	private void setCheck(boolean set) {
		Enumeration enumer = vectorImpianti.elements();
		while (enumer.hasMoreElements())
			((RecImpianto)enumer.nextElement()).setCheck(set);
		tableImpianti.repaint();
		// The count becomes either all rows or zero, matching what was just set on every record.
		ncheck = (set ? vectorImpianti.size() : 0);
		buttonOk.setEnabled(ncheck > 0);
	}

	// Ritorna il vettore degli impianti
	private Vector getImpianti() {
		return vectorImpianti;
	}

	// Ritorna il numero di impianti selezionati
	private int getNumImpiantiSel() {
		return ncheck;
	}
  }


  /**
   * Renderer per le cellte di tipo Stringa
   */ 
  class TextTableCellRenderer implements TableCellRenderer {
	JPasswordField textFieldTmp =  new JPasswordField();
	public TextTableCellRenderer() {
		textFieldTmp.setBorder(null);
		// Echo char 0 makes the password field show plain text.
		textFieldTmp.setEchoChar((char)0);
		textFieldTmp.setFont(tableImpianti.getFont());
		// loadImpianti runs after jbInit has placed the table in the viewport, so the parent is
		// normally present here.
		if (tableImpianti.getParent() != null)
			textFieldTmp.setBackground(tableImpianti.getParent().getBackground());
	}	
    public Component getTableCellRendererComponent(JTable table, Object value,
       boolean isSelected, boolean hasFocus, int row, int column)  {
		// The leading space acts as left padding for the text.
		textFieldTmp.setText(" " + (String)value);
        return textFieldTmp;
	}
  }

}
