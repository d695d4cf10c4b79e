/*
 * Entry window of the application. It checks a user name and password against the user table, lets
 * the user pick or create a plant, and then opens the main host frame. The constructor loads the
 * language, builds the layout, opens the user and plant tables and fills the plant combo, in that
 * order, since the combo is filled from the opened plant table. The entry with id -1 opens the
 * plant dialog in creation mode, and a plant created there is inserted into the list and selected.
 * On success the login window is disposed and both open tables go to the host frame; cancelling or
 * closing closes them and exits the program.
 */
package host;

import host.tracciati.RecImpianto;
import host.tracciati.RecUtente;
import host.ui.HostMsg;
import host.xml.HostTable;

import java.awt.BorderLayout;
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
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class FrmLogin extends JFrame
{
	JPanel contentPane;
	BorderLayout borderLayout1 = new BorderLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel labelUtente = new JLabel();
	JTextField textUtente = new JTextField();
	JLabel labelPassword = new JLabel();
	JPasswordField textPassword = new JPasswordField();
	JComboBox comboImpianti = new JComboBox();
	JButton buttonDettaglio = new JButton();
	JPanel jPanel1 = new JPanel();
	JButton buttonOk = new JButton();
	JButton buttonAnnulla = new JButton();
	FlowLayout flowLayout1 = new FlowLayout();
	private HostTable tblUtente = null;
	private HostTable tblImpianto = null;
	/**
	 * Set only after the combo is filled, so that selection events fired while items are added do
	 * not open the new-plant dialog.
	 */
	private boolean bImpianti = false;

	/**
	 * Any failure during setup is only printed; the frame is still constructed.
	 */
	public FrmLogin()
	{
		try
		{
			HostLang.loadLanguage();
			jbInit();
			myjbInit();
			openTables();
			visImpianti();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		contentPane = (JPanel) this.getContentPane();
		setTitle(HostLang.getInstance().getTranslation("TitleLogin"));
		this.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
		setSize(new Dimension(310, 210));
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				this_componentResized(e);
			}
		});

		contentPane.setLayout(gridBagLayout1);
		contentPane.setPreferredSize(new Dimension(310, 210));
		contentPane.setMinimumSize(new Dimension(210, 150));
		labelUtente.setText( HostLang.getInstance().getTranslation("LabUtente"));
		labelPassword.setText( HostLang.getInstance().getTranslation("LabPassword"));
		textUtente.setToolTipText( HostLang.getInstance().getTranslation("HintUtente"));
		textUtente.setColumns(30);
		textUtente.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});

		textPassword.setToolTipText( HostLang.getInstance().getTranslation("HintPassword"));
		textPassword.setColumns(30);
		textPassword.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});

		comboImpianti.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				comboImpianti_actionPerformed(e);
			}
		});
		comboImpianti.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});

		buttonDettaglio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonDettaglio_actionPerformed(e);
			}
		});
		buttonDettaglio.setFocusPainted(false);
		buttonDettaglio.setEnabled(false);
		buttonDettaglio.setMaximumSize(new Dimension(25, 25));
		buttonDettaglio.setMinimumSize(new Dimension(25, 25));
		buttonDettaglio.setPreferredSize(new Dimension(25, 25));
		buttonDettaglio.setToolTipText( HostLang.getInstance().getTranslation("HintButtonDettaglioImpianto"));
		buttonDettaglio.addKeyListener(new KeyAdapter() {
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
		
		buttonAnnulla.setText(HostLang.getInstance().getTranslation("Annulla"));
		buttonAnnulla.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonAnnulla_actionPerformed(e);
			}
		});
		buttonAnnulla.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
		
		jPanel1.setLayout(flowLayout1);
		flowLayout1.setHgap(20);
		flowLayout1.setVgap(10);
		contentPane.add(labelUtente,   new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 20, 0, 20), 0, 0));
		contentPane.add(textUtente,     new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
		contentPane.add(labelPassword, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 20), 0, 0));
		contentPane.add(textPassword,   new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		contentPane.add(comboImpianti,               new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));
		contentPane.add(buttonDettaglio, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 20), 0, 0));
		contentPane.add(jPanel1,             new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
		jPanel1.add(buttonOk, null);
		jPanel1.add(buttonAnnulla, null);
		// Enter in any field activates Ok.
		this.getRootPane().setDefaultButton(buttonOk);
	}

	private void myjbInit() throws Exception
	{
		this.setIconImage(Toolkit.getDefaultToolkit().createImage(FrmLogin.class.getResource("/image/Vuota.gif")));
		this.buttonDettaglio.setIcon(new ImageIcon(FrmLogin.class.getResource("/image/Edit.gif")));
		this.buttonOk.setIcon(new ImageIcon(FrmLogin.class.getResource("/image/Ok.gif")));
		this.buttonAnnulla.setIcon(new ImageIcon(FrmLogin.class.getResource("/image/Annulla.gif")));
	}

	/**
	 * The close box exits the application through closeFrame(0).
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			closeFrame(0);
		}
	}

	/**
	 * 0 closes both tables and exits the JVM. Any other value only disposes this window and leaves
	 * the tables open for the host frame that receives them.
	 */
	private void closeFrame(int close)
	{
		if (close == 0)
		{
			if (tblUtente != null)
			{
				tblUtente = tblUtente.close();
			}
			if (tblImpianto != null)
			{
				tblImpianto = tblImpianto.close();
			}
			System.exit(0);
		}
		else
		{
			dispose();
		}
	}

	void buttonAnnulla_actionPerformed(ActionEvent e)
	{
		closeFrame(0);
	}

	void buttonOk_actionPerformed(ActionEvent e)
	{
		try
		{
			String utente = textUtente.getText();
			// An empty user name is rejected before any table lookup; the message names the field
			// through its tooltip text.
			if (utente.length() == 0)
			{
				HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgIns", new Object[] { textUtente.getToolTipText() }));
				textUtente.requestFocus();
				return;
			}
			// Looks up the user by exact match on the utente column. No match shows an error and
			// puts focus back on the name field.
			RecUtente recordUtente = (RecUtente) tblUtente.findRecord(new String[] { "utente" }, new Object[] { utente });
			if (recordUtente == null)
			{
				HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgErrUtente"));
				textUtente.requestFocus();
				return;
			}

			char[] password = textPassword.getPassword();
			// An empty password field is treated as null, so it can match a user stored without a
			// password.
			String sPassword = (password.length == 0) ? null : new String(password);

			// Accepts only when both passwords are null, or both are present and equal. An empty
			// field against a stored null passes, while an empty field against a stored "x", or
			// "x" against a stored null, fails.
			if (((sPassword != null) && (recordUtente.password != null) && (sPassword.compareTo(recordUtente.password) != 0)) || ((sPassword == null) && (recordUtente.password != null)) || ((sPassword != null) && (recordUtente.password == null)))
			{
				HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgErrPassword"));
				textPassword.requestFocus();
				return;
			}

			RecImpianto recordImpianto = (RecImpianto) comboImpianti.getSelectedItem();
			if (recordImpianto == null)
			{
				HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgSelezImpianto"));
				comboImpianti.requestFocus();
				return;
			}
			// Pressing Ok with the new-plant entry selected opens the creation dialog first; login
			// goes on only if a real plant ends up selected.
			if (recordImpianto.id == -1)
			{
				apriNuovoImpianto();
				recordImpianto = (RecImpianto) comboImpianti.getSelectedItem();
				if ((recordImpianto == null) || (recordImpianto.id == -1))
				{
					return;
				}
			}
			// The login window goes away before the host frame is built. The tables are not closed
			// here because the host frame takes them over.
			closeFrame(1);
			FrmHost hostFrame = new FrmHost(recordUtente, recordImpianto, tblUtente, tblImpianto);
			hostFrame.validate();
			hostFrame.setLocation(0, 0);
			hostFrame.setVisible(true);
			hostFrame.pack();
			hostFrame.refreshFrame();
		}
		catch (Exception ex)
		{
			HostMsg.showError(this, ex);
		}
	}

	/**
	 * Wraps any failure in a plain Exception carrying the cause's text, which the constructor
	 * prints.
	 */
	private void openTables() throws Exception
	{
		try
		{
			tblUtente = HostTable.open("TblUtente.xml");
			tblImpianto = HostTable.open("TblImpianto.xml");
			// Sorted once here so that the combo lists plants in the table's sort order.
			tblImpianto.sort();
		}
		catch (Exception ex)
		{
			throw new Exception("openTables() ERROR: " + ex.toString());
		}
	}

	private void visImpianti()
	{
		// First entry (id -1) stands for "new plant"
		comboImpianti.addItem(new RecImpianto());
		for (RecImpianto record = (RecImpianto) tblImpianto.firstRecord(); record != null; record = (RecImpianto) tblImpianto.nextRecord())
		{
			comboImpianti.addItem(record);
		}
		// From here on, combo selections are handled by comboImpianti_actionPerformed.
		bImpianti = true;
	}

	/**
	 * Selecting the new-plant entry disables the detail button and opens the creation dialog;
	 * selecting a real plant enables the detail button.
	 */
	void comboImpianti_actionPerformed(ActionEvent e)
	{
		if (bImpianti)
		{
			RecImpianto record = (RecImpianto) comboImpianti.getSelectedItem();
			boolean nuovo = (record != null) && (record.id == -1);
			buttonDettaglio.setEnabled(!nuovo);
			if (nuovo)
			{
				apriNuovoImpianto();
			}
		}
	}

	/**
	 * The dialog is modal, so show blocks until it closes; the created record is added only when
	 * the dialog reports Ok.
	 */
	private void apriNuovoImpianto()
	{
		DlgImpianto dlg = new DlgImpianto(this, null, tblImpianto, 1);
		FrmHost.centerWindow(dlg);
		dlg.setModal(true);
		dlg.show();
		if (dlg.isOk())
		{
			chiudiNuovoImpianto(dlg.getImpianto());
		}
	}

	void buttonDettaglio_actionPerformed(ActionEvent e)
	{
		RecImpianto record = (RecImpianto) comboImpianti.getSelectedItem();
		// The new-plant entry, with id -1, is skipped, so only saved plants open in the dialog
		// with mode 0.
		if ((record != null) && (record.id >= 0))
		{
			apriDettaglioImpianto(record);
		}
	}

	private void apriDettaglioImpianto(RecImpianto record)
	{
		DlgImpianto dlg = new DlgImpianto(this, record, tblImpianto, 0);
		FrmHost.centerWindow(dlg);
		dlg.setModal(true);
		dlg.show();
	}

	/**
	 * Inserts before the last item. With [new, A, B] the count is 3, so the record goes at index
	 * 2, giving [new, A, record, B]. The index is clamped to 0 for an empty list.
	 */
	private void chiudiNuovoImpianto(RecImpianto record)
	{
		int index = comboImpianti.getItemCount() - 1;
		if (index < 0)
		{
			index = 0;
		}
		comboImpianti.insertItemAt(record, index);
		comboImpianti.setSelectedItem(record);
		buttonDettaglio.setEnabled(true);
	}

	/**
	 * Shrinking the content pane below its minimum of 210 by 150 resets the preferred size to the
	 * clamped values and calls pack.
	 */
	void this_componentResized(ComponentEvent e)
	{
		Dimension min = contentPane.getMinimumSize();
		int sizeHeight = contentPane.getSize().height;
		int sizeWidth = contentPane.getSize().width;
		boolean changeSize = false;

		if (sizeHeight < min.height)
		{
			sizeHeight = min.height;
			changeSize = true;
		}
		if (sizeWidth < min.width)
		{
			sizeWidth = min.width;
			changeSize = true;
		}

		if (changeSize)
		{
			contentPane.setPreferredSize(new Dimension(sizeWidth, sizeHeight));
			pack();
		}
	}

	/**
	 * F1 from the frame or any control opens the login help page.
	 */
	void this_keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_F1)
		{
			DlgHelp dlg = new DlgHelp("login");
			FrmHost.centerWindow(dlg);
			dlg.show();
		}
	}
}
