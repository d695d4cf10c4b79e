package host;

import host.tracciati.RecUtente;
import host.ui.HostJTable;
import host.ui.HostMsg;
import host.ui.HostTextField;
import host.xml.HostTable;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/*
 * Finestra gestione utenti. 
 */
public class DlgUtenti extends JDialog implements ActionListener {
	JPanel contentPane;
	JPanel panel1 = new JPanel();
	JPanel panel2 = new JPanel();
	JPanel panelButton = new JPanel();
	
	BorderLayout borderLayout1 = new BorderLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JScrollPane scrollPaneUtenti = new JScrollPane();
	BorderLayout borderLayout2 = new BorderLayout();
	
	JPanel panelButton2 = new JPanel();
	JPanel panelButton1 = new JPanel();
	JButton buttonInsert = new JButton();
	JButton buttonDelete = new JButton();
	JButton buttonOk = new JButton();
	JButton buttonAnnulla = new JButton();
	JButton buttonApplica = new JButton();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout2 = new FlowLayout();
	
	JLabel labelUtente = new JLabel();
	HostTextField textUtente = new HostTextField();
	JPasswordField passwordField = new JPasswordField();
	HostJTable tableUtenti;
	UtentiTableModel tableModel = null;
	JButton buttonPassword = new JButton();
	
	// Frame host
	private FrmHost hostFrame = null;
	// Tabella utenti
	private HostTable tblUtente = null;
	// Utente connesso
	private RecUtente selUtente = null;

	/*
	 * Costruttore
	 * 
	 * @param parent Frame padre
	 * 
	 * @param rUtente Utente connesso
	 * 
	 * @param tUtente Tabella utenti
	 */
	public DlgUtenti(FrmHost parent, RecUtente rUtente, HostTable tUtente) {
		super(parent);
		// Needed so processWindowEvent below receives window events; without it the close veto on
		// WINDOW_CLOSING is never reached.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		hostFrame = parent;
		selUtente = rUtente;
		tblUtente = tUtente;
		try {
			jbInit();
			myjbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		pack();
	}

	/*
	 * Inizializzazione iniziale
	 */
	private void jbInit() throws Exception {
		contentPane = (JPanel) this.getContentPane();
		this.setTitle(HostLang.getInstance().getTranslation("TitleGestUtenti"));
		this.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
		this.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				this_windowOpened(e);
			}
		});
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				this_componentResized(e);
			}
		});
		contentPane.setLayout(borderLayout2);
		contentPane.setPreferredSize(new Dimension(670, 250));
		contentPane.setMinimumSize(new Dimension(610, 170));
		panel1.setLayout(borderLayout1);
		panel2.setLayout(gridBagLayout1);
		panelButton.setLayout(gridBagLayout2);
		buttonInsert.setMargin(new Insets(2, 5, 2, 5));
		buttonInsert.setText(HostLang.getInstance().getTranslation("Inserisci"));
		buttonInsert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonInsert_actionPerformed(e);
			}
		});
		buttonInsert.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
		buttonDelete.setMargin(new Insets(2, 5, 2, 5));
		buttonDelete.setText(HostLang.getInstance().getTranslation("Elimina"));
		buttonDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonDelete_actionPerformed(e);
			}
		});
		buttonDelete.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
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
		buttonApplica.setText(HostLang.getInstance().getTranslation("Applica"));
		buttonApplica.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonApplica_actionPerformed(e);
			}
		});
		buttonApplica.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
		panelButton2.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		flowLayout1.setHgap(10);
		panelButton1.setLayout(flowLayout2);
		flowLayout2.setAlignment(FlowLayout.LEFT);
		flowLayout2.setHgap(10);
		labelUtente.setText(HostLang.getInstance().getTranslation("LabUtenteAttivo"));
		textUtente.setToolTipText(HostLang.getInstance().getTranslation("HintUtenteAttivo"));
		buttonPassword.setEnabled(false);
		buttonPassword.setMargin(new Insets(2, 5, 2, 5));
		buttonPassword.setText(HostLang.getInstance().getTranslation("CambiaPassword"));
		buttonPassword.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonPassword_actionPerformed(e);
			}
		});
		buttonPassword.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
		contentPane.add(panel1, BorderLayout.CENTER);
		panelButton.add(panelButton1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 1), 0, 0));
		panelButton1.add(buttonInsert, null);
		panelButton1.add(buttonDelete, null);
		panelButton1.add(buttonPassword, null);
		panelButton.add(panelButton2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 1, 10, 5), 0, 0));
		panelButton2.add(buttonOk, null);
		panelButton2.add(buttonAnnulla, null);
		panelButton2.add(buttonApplica, null);
		panel1.add(panelButton, BorderLayout.SOUTH);
		panel1.add(panel2, BorderLayout.CENTER);
		panel2.add(scrollPaneUtenti,
				new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 20, 20, 20), 0, 0));
		panel2.add(labelUtente, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(10, 20, 10, 0), 0, 0));
		panel2.add(textUtente, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 20), 0, 0));
	}

	/*
	 * Inizializzazione parziale
	 */
	private void myjbInit() throws Exception {
		// Icone dei pulsanti
		buttonOk.setIcon(new ImageIcon(DlgUtenti.class.getResource("/image/Ok.gif")));
		buttonAnnulla.setIcon(new ImageIcon(DlgUtenti.class.getResource("/image/Annulla.gif")));
		buttonApplica.setIcon(new ImageIcon(DlgUtenti.class.getResource("/image/Applica.gif")));
		buttonInsert.setIcon(new ImageIcon(DlgUtenti.class.getResource("/image/Inserisci.gif")));
		buttonDelete.setIcon(new ImageIcon(DlgUtenti.class.getResource("/image/Elimina.gif")));
		buttonPassword.setIcon(new ImageIcon(DlgUtenti.class.getResource("/image/CambiaPassword.gif")));
		// Tabella utenti
		tblUtente.sort();
		tableModel = new UtentiTableModel(this, tblUtente.getTable(0));
		tableUtenti = new HostJTable();
		scrollPaneUtenti.getViewport().add(tableUtenti, null);
		tableUtenti.setModel(tableModel);
		tableUtenti.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableUtenti.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tableUtenti.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
		TableColumnModel columnModel = tableUtenti.getColumnModel();
		columnModel.getColumn(0).setPreferredWidth(210);
		columnModel.getColumn(1).setPreferredWidth(100);
		columnModel.getColumn(2).setPreferredWidth(145);
		columnModel.getColumn(1).setCellEditor(new DefaultCellEditor(passwordField));
		JComboBox comboGruppo = new JComboBox();
		// These strings must match the descriptions compared in setValueAt. Any other value leaves
		// the group set to null.
		comboGruppo.addItem(RecUtente.AMM1_DESCR);
		comboGruppo.addItem(RecUtente.AMM2_DESCR);
		comboGruppo.addItem(RecUtente.INST_DESCR);
		columnModel.getColumn(2).setCellEditor(new DefaultCellEditor(comboGruppo));
		// Renderers are looked up by the model's column class. Both renderer classes read colours
		// and font from tableUtenti when they are built, so they must be created after the table
		// exists and after it has been added to the viewport.
		tableUtenti.setDefaultRenderer(PasswordColumn.class, new PasswordTableCellRenderer());
		tableUtenti.setDefaultRenderer(String.class, new TextTableCellRenderer());
		tableUtenti.setRowHeight(20);
		// Abilitazioni
		buttonInsert.setEnabled(selUtente.isAmm());
		buttonDelete.setEnabled(selUtente.isAmm());
		// Utente connesso
		textUtente.setText(selUtente.utente);
		// The logged-in user's name is shown for reference only.
		textUtente.setEnabled(false);
	}

	/*
	 * Processo evento finestra
	 * 
	 * @param e Evento
	 */
	protected void processWindowEvent(WindowEvent e) {
		// Returning without calling super swallows WINDOW_CLOSING, so the dialog stays open when
		// the user declines to discard changes.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (!close())
				return;
		}
		super.processWindowEvent(e);
	}

	/*
	 * Chiude la finestra
	 */
	private boolean close() {
		// The discard prompt appears only if something changed. Answering anything but Yes keeps
		// the dialog open.
		if (tableModel.isModified()) {
			int button = HostMsg.showConfirm(this, HostLang.getInstance().getTranslation("MsgEsciUtentiMod"),
					HostLang.getInstance().getTranslation("TitleMsgAnnullaGestUtenti"));
			if (button != JOptionPane.YES_OPTION)
				return false;
		}
		// Chiude la dialog
		dispose();
		return true;
	}

	/*
	 * Processo di azione sul pulsante Annulla
	 * 
	 * @param e Evento
	 */
	public void actionPerformed(ActionEvent e) {
		// Only Annulla is wired to this listener. The other buttons use their own listeners.
		if (e.getSource() == buttonAnnulla)
			close();
	}

	/*
	 * Metodo per ridimensionamento dimensioni minime finestra richiamato dal
	 * ridimensionamento della finestra
	 * 
	 * @param e Evento
	 */
	void this_componentResized(ComponentEvent e) {
		// This keeps the content pane at least at its minimum size. Example: resized to 500x300
		// with a minimum of 610x170, the preferred size becomes 610x300 and the dialog is packed
		// again.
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

	/*
	 * Porta il focus sul pulsante Annulla all'apertura della finestra
	 * 
	 * @param e Evento
	 */
	void this_windowOpened(WindowEvent e) {
		buttonAnnulla.requestFocus();
	}

	/*
	 * Metodo per rimozione di una riga dalla tabella utenti
	 * 
	 * @param e Evento
	 */
	void buttonDelete_actionPerformed(ActionEvent e) {
		try {
			int row = tableUtenti.getSelectedRow();
			if (row >= 0) {
				// A null name is shown as an empty string in the confirmation.
				Object utente = tableModel.getValueAt(row, 0);
				// Conferma
				int button = HostMsg.showConfirm(this, HostLang.getInstance().getTranslation("MsgConfEliminaUtente",
						new Object[] { utente != null ? utente : "" }),
						HostLang.getInstance().getTranslation("TitleEliminaUtente"));
				if (button == JOptionPane.YES_OPTION) {
					// Effettua la cancellazione se possibile
					tableModel.checkRemove(row);
					tableModel.removeRow(row);
					tableUtenti.revalidate();
					tableUtenti.repaint();
				}
			} else
				HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgNoSelUtente"));
		} catch (Exception ex) {
			HostMsg.showError(this, ex);
		}
	}

	/*
	 * Metodo per inserimento di una riga nella tabella utenti
	 * 
	 * @param e Evento
	 */
	void buttonInsert_actionPerformed(ActionEvent e) {
		RecUtente newUtente = new RecUtente();
		newUtente.gruppo = "I";
		newUtente.setNew(true);
		tableModel.addRow(new Object[] { newUtente });
	}

	/*
	 * Metodo per cambio password utente selezionato
	 * 
	 * @param e Evento
	 */
	void buttonPassword_actionPerformed(ActionEvent e) {
		try {
			// Password utente selezionato
			int row = tableUtenti.getSelectedRow();
			if (row >= 0) {
				RecUtente recordUtente = tableModel.getUtente(row);
				String oldPassword = recordUtente.password;
				// Richiede una nuova password
				DlgPassword dlg = new DlgPassword(this, recordUtente);
				Dimension frameSize = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension dlgSize = dlg.getSize();
				if (dlgSize.height > frameSize.height)
					dlgSize.height = frameSize.height;
				if (dlgSize.width > frameSize.width)
					dlgSize.width = frameSize.width;
				// Centres the dialog on screen after clamping it to the screen. Example: a
				// 1024x768 screen and a 400x300 dialog give location (312, 234).
				dlg.setLocation((frameSize.width - dlgSize.width) / 2, (frameSize.height - dlgSize.height) / 2);
				dlg.setModal(true);
				dlg.show();
				// Se e' stata cambiata la password setta il flag di modificato
				if (!tableModel.isEqual(oldPassword, recordUtente.password))
					tableModel.setModified();
			} else
				HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgNoSelUtente"));
		} catch (Exception ex) {
			HostMsg.showError(this, ex);
		}
	}

	/*
	 * Metodo per applicazione degli utenti modificati
	 * 
	 * @param e Evento
	 */
	void buttonApplica_actionPerformed(ActionEvent e) {
		salvaUtenti();
	}

	/*
	 * Metodo per applicazione degli utenti modificati e chiusura finestra
	 * 
	 * @param e Evento
	 */
	void buttonOk_actionPerformed(ActionEvent e) {
		// The dialog closes only after a successful save. Since resetUtenti cleared the modified
		// flag, close() does not prompt.
		if (salvaUtenti())
			close();
	}

	/*
	 * Metodo per salvataggio degli utenti modificati
	 */
	private boolean salvaUtenti() {
		boolean salva = false;
		try {
			// A cell still being edited has not reached the model yet. Text typed in a JTextField
			// editor is pushed in here so validation and saving see it. A pending choice in the
			// group combo is not a JTextField and is not pushed.
			int row = tableUtenti.getEditingRow();
			int col = tableUtenti.getEditingColumn();
			Component comp = tableUtenti.getEditorComponent();
			if (row >= 0 && col >= 0 && comp != null && comp instanceof JTextField) {
				String value = ((JTextField) comp).getText();
				tableUtenti.setValueAt(value, row, col);
			}
			// Validazione con emissione eccezione
			tableModel.validate();
			// Scrive la tabella e i cambiamenti
			tblUtente.setTable(tableModel.getCopiaUtenti());
			tblUtente.commit();
			// Reset lista utenti
			tableModel.resetUtenti();
			salva = true;
		} catch (Exception ex) {
			HostMsg.showError(this, ex);
		}
		return salva;
	}

	/*
	 * Metodo per l'apertura dell'Help sullo strumento
	 * 
	 * @param e Evento
	 */
	void this_keyPressed(KeyEvent e) {
		// F1 opens help from any component that carries this key listener.
		if (e.getKeyCode() == KeyEvent.VK_F1) {
			DlgHelp dlg = new DlgHelp("utenti");
			FrmHost.centerWindow(dlg);
			dlg.show();
		}
	}

	/*
	 * Modello della tabella
	 * 
	 * UTENTE | PASSWORD | GRUPPO
	 * 
	 * xxxxxxx | ******** | Amministratore
	 */
	class UtentiTableModel extends DefaultTableModel {
		// Costanti per le colonne
		private static final int COL_UTENTE = 0;
		private static final int COL_PASSWORD = 1;
		private static final int COL_GRUPPO = 2;
		
		// Finestra chiamante
		private Component parent = null;
		// Vector degli utenti
		private Vector vectorUtenti = null;
		// Numero di righe della tabella
		private int nrows = 0;
		// Flag di modificato
		private boolean modified = false;

		/*
		 * Costruttore
		 * 
		 * @param parent Finestra chiamante
		 * @param vector Vector degli utenti
		 */
		public UtentiTableModel(Component parent, Vector vector) {
			// Salva la finestra
			this.parent = parent;
			// In caso di problemi non ritorna nessuna riga
			try {
				// Copia degli utenti
				vectorUtenti = getCopiaUtenti(vector);
				// If copying fails, the exception is printed and the model reports zero rows.
				nrows = vectorUtenti.size();
				// Stato dei pulsanti Ok e Applica
				setButton();
			} catch (Exception ex) {
				System.out.println("UtentiTableModel() ERROR: " + ex.toString());
			}
		}

		/*
		 * Numero colonne.
		 * 
		 * @return Numero colonne
		 */
		public int getColumnCount() {
			return 3;
		}

		/*
		 * Numero righe.
		 * 
		 * @return Numero righe
		 */
		public int getRowCount() {
			return nrows;
		}

		/*
		 * Ritorna il nome della colonna data la posizione. Ricordare di
		 * modificarlo se cambio ordine e quantità colonne!
		 * 
		 * @param column Numero colonna
		 * 
		 * @return Nome della colonna
		 */
		public String getColumnName(int column) {
			if (column == COL_UTENTE)
				return HostLang.getInstance().getTranslation("ColUtente");
			else if (column == COL_PASSWORD)
				return HostLang.getInstance().getTranslation("ColPassword");
			else if (column == COL_GRUPPO)
				return HostLang.getInstance().getTranslation("ColGruppo");
			else
				return "";
		}

		/*
		 * Ritorna la classe della colonna data la posizione. Ricordare di
		 * modificarlo se cambio ordine e quantità colonne!
		 * 
		 * @param column Numero colonna
		 * 
		 * @return Classe della colonna
		 */
		public Class getColumnClass(int column) {
			// Column 1 reports PasswordColumn so JTable picks the password renderer registered for
			// that class. Every other column uses the String renderer.
			if (column == COL_PASSWORD)
				return PasswordColumn.class;
			else
				return String.class;
		}

		/*
		 * Permesso di editing in una cella? Ricordare di modificarlo se cambio
		 * modello di tabella!
		 * 
		 * @param rowIndex Numero riga
		 * 
		 * @param columnIndex Numero colonna
		 * 
		 * @return Vero se è modificabile
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Passing true makes every editability query from JTable also update the password
			// button for that row. The text renderer passes false so painting never changes the
			// button.
			return isMyCellEditable(rowIndex, columnIndex, true);
		}

		/*
		 * Permesso di editing in una cella? Controlla inserimento, amministrazione
		 * e login.
		 * 
		 * @param rowIndex Numero riga
		 * 
		 * @param columnIndex Numero colonna
		 * 
		 * @param enableButton Attiva pulsanti in base al valore della cella
		 * 
		 * @return Vero se è modificabile
		 */
		public boolean isMyCellEditable(int rowIndex, int columnIndex, boolean enableButton) {
			// Editing rules: a new row allows every column but the password. An admin viewer can
			// edit existing rows except the password and except Amm1 rows. Anyone else can edit
			// nothing and gets the password button only on their own row.
			if (rowIndex < vectorUtenti.size()) {
				RecUtente record = (RecUtente) vectorUtenti.elementAt(rowIndex);
				// Utente nuovo
				if (record.isNew()) {
					if (enableButton)
						buttonPassword.setEnabled(true);
					// Modificabile tutto tranne password
					return columnIndex != COL_PASSWORD; 
				}
				// Utente esistente con gestione amministratore
				else if (selUtente.isAmm()) {
					if (enableButton)
						buttonPassword.setEnabled(true);
					// Modificabile tutto tranne password e amministratore
					return columnIndex != COL_PASSWORD && !record.isAmm1(); 
				}
				// Utente esistente senza gestione
				else {
					if (enableButton)
						buttonPassword.setEnabled(isEqual(selUtente.utente, record.utente));
					// Solo password (modificabile tramite pulsante da DlgPassword)
					return false;
				}
			}
			return false;
		}

		/*
		 * Ritorna il valore di una cella. Ricordare di modificarlo se cambio
		 * ordine e quantità colonne!
		 * 
		 * @param row Numero riga
		 * 
		 * @param col Numero colonna
		 * 
		 * @return Oggetto (direttamente editabile nella tabella)
		 */
		public Object  getValueAt(int row, int col) {
			try {
				if (row >= vectorUtenti.size())
					return null;
				RecUtente record = (RecUtente) vectorUtenti.elementAt(row);
				if (col == COL_UTENTE)
					return record.utente;
				else if (col == COL_PASSWORD)
					// La password 12345678 per far capire che c'e'
					return "12345678";
				else if (col == COL_GRUPPO)
					if (isEqual(record.gruppo, "A1"))
						return RecUtente.AMM1_DESCR;
					else if (isEqual(record.gruppo, "A2"))
						return RecUtente.AMM2_DESCR;
					else if (isEqual(record.gruppo, "I"))
						return RecUtente.INST_DESCR;
					else
						return record.gruppo;
				else
					return null;
			} catch (Exception ex) {
				System.out.println("UtentiTableModel.getValueAt(" + row + "," + col + ") ERROR: " + ex.toString());
				return null;
			}
		}

		/*
		 * Setta il valore di una cella controllando il tipo in base alla
		 * visualizzazione. Non si controlla l'editability ma si puo' sempre
		 * cambiare il modello in modo che valuti qualcosa di aggiunto come un
		 * flag. Ricordare di modificarlo se cambio ordine e quantità colonne!
		 * 
		 * @param aValue Valore a video
		 * 
		 * @param row Numero riga
		 * 
		 * @param column Numero colonna
		 */
		public void setValueAt(Object aValue, int row, int column) {
			try {
				// Solo se esiste la riga
				if (row < vectorUtenti.size()) {
					RecUtente record = (RecUtente) vectorUtenti.elementAt(row);
					boolean utenteLogin = isEqual(record.utente, selUtente.utente);
					boolean valueModified = false;
					// Utente
					if (column == COL_UTENTE) {
						valueModified = !isEqual(record.utente, (String) aValue);
						record.utente = (String) aValue;
					}
					// Gruppo
					else if (column == COL_GRUPPO) {
						String gruppo = null;
						// Solo un amministratore
						if (RecUtente.AMM1_DESCR.compareTo((String) aValue) == 0) {
							if (countAmm1() > 0) {
								HostMsg.showError(parent, HostLang.getInstance().getTranslation("MsgNoInsAmm1"));
								return;
							}
							gruppo = "A1";
						}
						else if (RecUtente.AMM2_DESCR.compareTo((String) aValue) == 0)
							gruppo = "A2";
						else if (RecUtente.INST_DESCR.compareTo((String) aValue) == 0)
							gruppo = "I";
						// A description outside the three known ones sets the group to null.
						valueModified = !isEqual(record.gruppo, gruppo);
						record.gruppo = gruppo;
					}
					
					// Setta il flag di modificato
					modified = modified || valueModified;
					setButton();
					// In caso di modifica utente in login messaggio sui diritti di accesso
					if (valueModified && utenteLogin)
						HostMsg.showInfo(parent, HostLang.getInstance().getTranslation("MsgModUtenteLogin",
								new Object[] { selUtente.utente }));
				}
			} catch (Exception ex) {
				System.out.println("UtentiTableModel.setValue() ERROR: " + ex.toString());
			}
		}

		/*
		 * Inserisce una riga nella tabella.
		 * 
		 * @param rowData Record
		 */
		public void addRow(Object rowData[]) {
			// Only rowData[0] is stored, and it must be a RecUtente because every reader casts
			// elements to RecUtente.
			nrows++;
			if (rowData.length > 0)
				vectorUtenti.addElement(rowData[0]);
			fireTableRowsInserted(nrows, nrows);
			// Setta il flag di modificato
			modified = true;
			setButton();
		}

		/*
		 * Cancella una riga nella tabella.
		 * 
		 * @param row Numero riga
		 */
		public void removeRow(int row) {
			if (row < vectorUtenti.size()) {
				// No table event is fired here, so the caller revalidates and repaints the table
				// itself.
				vectorUtenti.removeElementAt(row);
				nrows--;
				modified = true;
				setButton();
			}
		}

		/*
		 * Ritorna l'utente della riga selezionata.
		 * 
		 * @param row Riga selezionata
		 * 
		 * @return Utente
		 */
		private RecUtente getUtente(int row) {
			if (row < vectorUtenti.size())
				return (RecUtente) vectorUtenti.elementAt(row);
			else
				return null;
		}

		/*
		 * Controlla se l'utente e' l'amministratore o l'utente connesso e
		 * solleva l'eccezione.
		 * 
		 * @param row Riga cancellata
		 */
		private void checkRemove(int row) throws Exception {
			if (row < vectorUtenti.size()) {
				RecUtente record = (RecUtente) vectorUtenti.elementAt(row);
				if (record.isAmm1())
					throw (new Exception(HostLang.getInstance().getTranslation("MsgNoDelAmm1")));
				if (isEqual(selUtente.utente, record.utente))
					throw (new Exception(HostLang.getInstance().getTranslation("MsgNoDelUtenteLogin")));
			}
		}

		/*
		 * Validazione della tabella.
		 */
		private void validate() throws Exception {
			// Doppioni e controllo dati utente
			for (int idx1 = 0; idx1 < nrows; idx1++) {
				RecUtente record = (RecUtente) vectorUtenti.elementAt(idx1);
				// Validazione con emissione eccezione
				record.validate();
				// Doppioni
				for (int idx2 = idx1 + 1; idx2 < nrows; idx2++) {
					RecUtente record2 = (RecUtente) vectorUtenti.elementAt(idx2);
					if (isEqual(record.utente, record2.utente))
						throw (new Exception(HostLang.getInstance().getTranslation("MsgEsisteUtente",
								new Object[] { record.utente })));
				}
			}
			// Unico amministratore 
			if (countAmm1() > 1)
				throw (new Exception(HostLang.getInstance().getTranslation("MsgNoInsAmm1")));
		}

		/*
		 * Conta il numero di amministratori.
		 * 
		 * @return Numero di amministratori
		 */
		private int countAmm1() throws Exception {
			int amm1 = 0;
			for (int idx = 0; idx < nrows; idx++) {
				RecUtente record = (RecUtente) vectorUtenti.elementAt(idx);
				if (record.isAmm1())
					amm1++;
			}
			return amm1;
		}

		/*
		 * Copia degli utenti.
		 * 
		 * @return Vector con copia degli utenti
		 */
		private Vector getCopiaUtenti() throws Exception {
			return getCopiaUtenti(vectorUtenti);
		}

		/*
		 * Copia degli utenti.
		 * 
		 * @param vector Vector da copiare
		 * 
		 * @return Vector con copia degli utenti
		 */
		private Vector getCopiaUtenti(Vector vector) throws Exception {
			Vector newVector = new Vector();
			if (vector != null) {
				Enumeration enumer = vector.elements();
				while (enumer.hasMoreElements()) {
					// Effettua una copia profonda
					RecUtente recordUtente = (RecUtente) enumer.nextElement();
					// newRecord plus copyfrom gives each row its own record, so edits in the table
					// do not touch tblUtente's records. A null vector yields an empty one.
					RecUtente copiaUtente = (RecUtente) recordUtente.newRecord();
					copiaUtente.copyfrom(recordUtente);
					newVector.addElement(copiaUtente);
				}
			}
			return newVector;
		}

		/*
		 * Reset dei dati inseriti/modificati e del flag di modificato.
		 */
		private void resetUtenti() {
			Enumeration enumer = vectorUtenti.elements();
			while (enumer.hasMoreElements()) {
				RecUtente record = (RecUtente) enumer.nextElement();
				record.setNew(false);
			}
			// Reset modificato
			modified = false;
			setButton();
		}

		/*
		 * Controlla se esiste una modifica.
		 * 
		 * @return Vero se esiste
		 */
		private boolean isModified() {
			return modified;
		}

		/*
		 * Compara due stringhe anche se sono vuote.
		 * 
		 * @param s1 Stringa 1
		 * 
		 * @param s2 Stringa 2
		 * 
		 * @return Vero se sono uguali
		 */
		private boolean isEqual(String s1, String s2) {
			// Non sono vuote.
			if (s1 != null && s2 != null)
				return s1.compareTo(s2) == 0;
			// Sono vuote.
			else
				return (s1 == null || s1.length() == 0) && (s2 == null || s2.length() == 0);
		}

		/*
		 * Setta lo stato dei pulsanti dopo l'esecuzione di comandi.
		 */
		private void setButton() {
			// Ok and Applica are enabled only while there are unsaved changes, so both start
			// disabled.
			buttonOk.setEnabled(modified);
			buttonApplica.setEnabled(modified);
		}

		/*
		 * Setta il flag di modificato.
		 */
		private void setModified() {
			modified = true;
			setButton();
		}
	}

	/*
	 * Per descrivere la classe della colonna della password
	 */
	class PasswordColumn {
		public PasswordColumn() {
		}
	}

	/*
	 * Renderer per le colonna della password di tabella utenti
	 */
	class PasswordTableCellRenderer implements TableCellRenderer {
		JPasswordField passwordFieldTmp = new JPasswordField();
		Color bg = tableUtenti.getBackground();
		Color fg = tableUtenti.getForeground();
		Color bgSel = tableUtenti.getSelectionBackground();
		Color fgSel = tableUtenti.getSelectionForeground();

		public PasswordTableCellRenderer() {
			passwordFieldTmp.setBorder(null);
			// Unselected password cells take the viewport's background when the table has a
			// parent.
			if (tableUtenti.getParent() != null)
				bg = tableUtenti.getParent().getBackground();
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			passwordFieldTmp.setText((String) value);
			passwordFieldTmp.setBackground(isSelected ? bgSel : bg);
			passwordFieldTmp.setForeground(isSelected ? fgSel : fg);
			return passwordFieldTmp;
		}
	}

	/*
	 * Renderer per le colonna delle voci di tabella utenti
	 */
	class TextTableCellRenderer implements TableCellRenderer {
		JPasswordField textFieldTmp = new JPasswordField();
		Color bg = tableUtenti.getBackground();
		Color fg = tableUtenti.getForeground();
		Color bgDis = tableUtenti.getBackground();
		Color bgSel = tableUtenti.getSelectionBackground();
		Color fgSel = tableUtenti.getSelectionForeground();

		public TextTableCellRenderer() {
			textFieldTmp.setBorder(null);
			// An echo char of 0 shows the text in plain form, so this password field renders
			// ordinary text.
			textFieldTmp.setEchoChar((char) 0);
			textFieldTmp.setFont(tableUtenti.getFont());
			if (tableUtenti.getParent() != null)
				bgDis = tableUtenti.getParent().getBackground();
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// The leading space pads the text away from the cell edge.
			textFieldTmp.setText(value != null ? " " + (String) value : "");
			// Editable cells use the table background and read-only cells use the parent's
			// background. Passing false leaves the password button untouched while painting.
			boolean edit = ((UtentiTableModel) table.getModel()).isMyCellEditable(row, column, false);
			if (!isSelected) {
				textFieldTmp.setBackground(edit ? bg : bgDis);
				textFieldTmp.setForeground(fg);
			} else {
				textFieldTmp.setBackground(bgSel);
				textFieldTmp.setForeground(fgSel);
			}
			return textFieldTmp;
		}
	}
}
