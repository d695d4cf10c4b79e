/*
 * Lets the user change the password held in one user record. The constructor stores the parent
 * dialog and the record, builds the layout, then shows the user's name read-only. On Ok, the typed
 * current password must match the record's password and the new and confirm fields must match each
 * other; only then is the new value written straight into the passed record and the dialog
 * disposed. An empty field counts as null throughout, so a record with a null password accepts an
 * empty current field. Cancel and the window close button dispose without touching the record, and
 * F1 opens a help dialog.
 */
package host;

import host.tracciati.RecUtente;
import host.ui.HostMsg;
import host.ui.HostTextField;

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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Finestra di dialogo per il cambio della password di un utente
 * 
 */
public class DlgPassword extends JDialog implements ActionListener {
	JPanel contentPane;
	JPanel panel1 = new JPanel();
	JPanel panel2 = new JPanel();
	JPanel panelButton = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	JLabel labelUtente = new JLabel();
	HostTextField textUtente = new HostTextField();
	FlowLayout flowLayout2 = new FlowLayout();
	JButton buttonOk=new JButton();
	JButton buttonAnnulla=new JButton();
	JLabel labelCorrente = new JLabel();
	JLabel labelNuova = new JLabel();
	JLabel labelConferma = new JLabel();
	JPasswordField textCorrente = new JPasswordField();
	JPasswordField textNuova = new JPasswordField();
	JPasswordField textConferma = new JPasswordField();
	//dialog relativo agli utenti
	private DlgUtenti frameUtenti=null;
	//record relativo all'utente
	private RecUtente recordUtente=null;

	//Costruttore
	public DlgPassword(DlgUtenti parent,RecUtente rUtente) {
		super(parent);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		frameUtenti=parent;
		// The record must be set before myjbInit runs, since myjbInit reads its user name; a null
		// record makes myjbInit throw, which the catch below only prints, leaving the user field
		// empty.
		recordUtente=rUtente;
		try {
			jbInit();
			myjbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		// Sizes the dialog from the 350x230 preferred size given to the content pane in jbInit.
		pack();
	}
	
	private void jbInit() throws Exception {
		contentPane=(JPanel) this.getContentPane();
		this.setTitle(HostLang.getInstance().getTranslation("TitleCambiaPassword"));
		// The same F1 handler is attached to the dialog, both buttons and the three password
		// fields, so help opens wherever the focus sits.
		this.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				this_windowOpened(e);
			}
		});
		this.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				this_componentResized(e);
			}
		});
		//imposta il resto
		contentPane.setLayout(borderLayout2);
		contentPane.setPreferredSize(new Dimension(350,230));
		// Swing does not enforce this minimum on a dialog; this_componentResized reads it back and
		// restores it after a resize.
		contentPane.setMinimumSize(new Dimension(230,170));
		panel1.setLayout(borderLayout1);
		panel2.setLayout(gridBagLayout1);
		panelButton.setLayout(flowLayout2);
		labelUtente.setText(HostLang.getInstance().getTranslation("LabUtentePass"));
		textUtente.setToolTipText(HostLang.getInstance().getTranslation("HintUtentePass"));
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
		// Annulla is routed through this class's actionPerformed, while Ok gets its own adapter
		// calling buttonOk_actionPerformed.
		buttonAnnulla.addActionListener(this);
		buttonAnnulla.setText(HostLang.getInstance().getTranslation("Annulla"));
		buttonAnnulla.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
		flowLayout2.setHgap(20);
		flowLayout2.setVgap(20);
		labelCorrente.setText(HostLang.getInstance().getTranslation("LabPasswordCorr"));
		labelNuova.setText(HostLang.getInstance().getTranslation("LabPasswordNuova"));
		labelConferma.setText(HostLang.getInstance().getTranslation("LabPasswordConf"));
		textCorrente.setToolTipText(HostLang.getInstance().getTranslation("HintPasswordCorr"));
		textCorrente.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
		textNuova.setToolTipText(HostLang.getInstance().getTranslation("HintPasswordNuova"));
		textNuova.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
		textConferma.setToolTipText(HostLang.getInstance().getTranslation("HintPasswordConf"));
		textConferma.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
		//aggiunge il tutto
		contentPane.add(panel1, BorderLayout.CENTER);
		panelButton.add(buttonOk, null);
		panelButton.add(buttonAnnulla, null);
		panel1.add(panelButton, BorderLayout.SOUTH);
		panel1.add(panel2, BorderLayout.CENTER);
		// The grid puts labels in column 0 and fields in column 1, in rows 0 to 3 for user,
		// current, new and confirm; only the fields have weight, so they take any extra width.
		panel2.add(labelUtente, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
		panel2.add(textUtente, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		panel2.add(labelCorrente, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		panel2.add(labelNuova, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		panel2.add(labelConferma, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		panel2.add(textCorrente, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
		panel2.add(textNuova, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
		panel2.add(textConferma, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
	}

	//funzione aggiuntiva all'inizializzazione
	private void myjbInit() throws Exception {
		//carica i 2 bottoni
		buttonOk.setIcon(new ImageIcon(DlgPassword.class.getResource("/image/Ok.gif")));
		buttonAnnulla.setIcon(new ImageIcon(DlgPassword.class.getResource("/image/Annulla.gif")));
		//imposta i dati sullo user
		textUtente.setText(recordUtente.utente);
		// Disabled so the user name is shown for reference but cannot be edited.
		textUtente.setEnabled(false);
	}
	
	//Chiude al pressione del tasto X
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			close();
		}
		// The superclass call still runs after close, so registered window listeners also receive
		// the closing event.
		super.processWindowEvent(e);
	}
	
	//Chiude la finestra
	private void close() {
		// Disposing is the only way out; the record is changed only on the Ok path, just before
		// this is called.
		this.dispose();
	}
	
	//azioni effettuate in base al pressione dei bottoni
	public void actionPerformed(ActionEvent e) {
		//pressione del bottone Annulla
		if ( e.getSource()==buttonAnnulla )
			close();
	}
	
	//impone la dimensione minima del dialog
	void this_componentResized(ComponentEvent e) {
		//dimensione minima
		Dimension min=contentPane.getMinimumSize();
		// Example: content dragged to 200x300 with a 230x170 minimum raises the width to 230,
		// keeps the height at 300, sets that as the preferred size and packs back to it.
		int sizeHeight=contentPane.getSize().height;
		int sizeWidth=contentPane.getSize().width;
		//effettua il controllo
		boolean changeSize=false;
		if ( sizeHeight < min.height ) {
			sizeHeight=min.height;
			changeSize=true;
		}
		if ( sizeWidth<min.width ) {
			sizeWidth=min.width;
			changeSize=true;
		}
		//su richiesta cambia la dimensione
		if ( changeSize ) {
			contentPane.setPreferredSize(new Dimension(sizeWidth,sizeHeight));
			pack();
		}
	}
	
	//imposta il focus sul campo della password corrente
	void this_windowOpened(WindowEvent e) {
		// The window opened event comes on the first showing, so the caret starts in the
		// current-password field.
		textCorrente.requestFocus();
	}
	
	//pressione del bottone Ok
	void buttonOk_actionPerformed(ActionEvent e) {
		//controlla che il campo della password corrente sia corretto
		char[] password=textCorrente.getPassword();
		// An empty field becomes null rather than an empty string, so it compares equal to a null
		// stored password through isEqual.
		String oldPassword=(password.length==0) ? null : new String(password);
		//se la password corrente e' errata
		if ( !isEqual(oldPassword,recordUtente.password) ) {
			HostMsg.showError(this,HostLang.getInstance().getTranslation("MsgErrPasswordCorr"));
			//imposta il campo relativo alla pwd corrente
			textCorrente.requestFocus();
			return;
		}
		//controlla che i campi della password nuova e conferma siano uguali
		password=textNuova.getPassword();
		String newPassword1=(password.length==0) ? null : new String(password);
			
		// If both new fields are left empty, both values are null, they compare equal, and the
		// record's password is set to null.
		password=textConferma.getPassword();
		String newPassword2=(password.length==0) ? null : new String(password);
		//se i campi della nuova/conferma non sono uguali
		if ( !isEqual(newPassword1,newPassword2) ) {
			// On mismatch the record keeps its old password and the dialog stays open with focus
			// on the new-password field.
			HostMsg.showError(this,HostLang.getInstance().getTranslation("MsgErrPasswordNuova"));
			//imposta il campo relativo alla pwd nuova
			textNuova.requestFocus();
			return;
		}
		//assegna la nuova password all'utente
		recordUtente.password=newPassword1;
		//chiude la finestra
		close();
	}
	
	//confronta 2 stringhe
	private boolean isEqual(String s1,String s2) {
		// Exact character comparison when both are set; two nulls count as equal, one null as
		// different, so no null reaches compareTo.
		if ( (s1!=null) && (s2!=null) )
			return s1.compareTo(s2)==0;
		else if ( (s1==null) && (s2==null) )
			return true;
		else
			//solo una delle due stringhe e' nulla
			return false;
	}
	
	//gestione tasto HELP
	void this_keyPressed(KeyEvent e) {
		if ( e.getKeyCode()==KeyEvent.VK_F1 ) {
			// A new help dialog is built on each F1 press, centered by FrmHost and shown.
			DlgHelp dlg=new DlgHelp("utenti");
			FrmHost.centerWindow(dlg);
			dlg.show();
		}
	}
	
}
