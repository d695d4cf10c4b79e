/*
 * Lets the user edit the refresh time, in seconds, kept in the first record of the parameters
 * table. The dialog opens with Ok disabled. When the window opens it loads or creates that record
 * and fills the text field, and only then enables Ok and makes it the default button. Ok parses
 * the text, validates and commits the record, passes the value to the owning host frame and
 * closes. Annulla or the close box just closes. Both close routes end in close, which releases the
 * table and disposes the dialog, and F1 on any focused control shows the help page.
 */
package host;

import host.tracciati.RecParametri;
import host.ui.HostMsg;
import host.ui.HostTextField;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgTempoRefresh extends JDialog implements ActionListener
{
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
	HostTextField textTempoRefresh = new HostTextField();
	JLabel labelTempoRefresh = new JLabel();
	JLabel labelSecondi = new JLabel();
	/**
	 * Owning frame; it receives the committed refresh time through setTempoRefresh.
	 */
	private FrmHost hostFrame = null;
	/**
	 * Opened in leggiParametri and released by close. It stays null until the window has opened,
	 * or if opening failed, and then the Ok handler does nothing.
	 */
	private HostTable tblParametri = null;
	RecParametri recParametri = null;

	public DlgTempoRefresh(FrmHost parent)
	{
		super(parent);
		hostFrame = parent;
		// Without this mask processWindowEvent would not receive the window events that send the
		// close box through close.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		try
		{
			jbInit();
			myjbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		pack();
	}

	private void jbInit() throws Exception
	{
		contentPane = (JPanel) this.getContentPane();
		setTitle(HostLang.getInstance().getTranslation("TitleTempoRefresh"));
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
		contentPane.setPreferredSize(new Dimension(250, 150));
		contentPane.setMinimumSize(new Dimension(220, 100));
		panel1.setLayout(borderLayout1);
		panel2.setLayout(gridBagLayout1);
		buttonOk.setText(HostLang.getInstance().getTranslation("Ok"));
		buttonOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonOk_actionPerformed(e);
			}
		});
		// Stays disabled until leggiParametri has a record to edit, so Ok cannot run before the
		// table is loaded.
		buttonOk.setEnabled(false);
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

		insetsPanel1.setLayout(flowLayout1);
		flowLayout1.setHgap(20);
		flowLayout1.setVgap(10);
		labelTempoRefresh.setText( HostLang.getInstance().getTranslation("LabTempoRefresh"));
		textTempoRefresh.setToolTipText( HostLang.getInstance().getTranslation("HintTempoRefresh"));
		textTempoRefresh.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});

		labelSecondi.setText( HostLang.getInstance().getTranslation("LabSecondi"));
		contentPane.add(panel1, BorderLayout.CENTER);
		insetsPanel1.add(buttonOk, null);
		insetsPanel1.add(buttonAnnulla, null);
		panel1.add(insetsPanel1, BorderLayout.SOUTH);
		panel1.add(panel2, BorderLayout.CENTER);
		panel2.add(textTempoRefresh, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
		panel2.add(labelTempoRefresh,               new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
		panel2.add(labelSecondi, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
	}

	private void myjbInit() throws Exception
	{
		this.buttonOk.setIcon(new ImageIcon(DlgTempoRefresh.class.getResource("/image/Ok.gif")));
		this.buttonAnnulla.setIcon(new ImageIcon(DlgTempoRefresh.class.getResource("/image/Annulla.gif")));
	}

	protected void processWindowEvent(WindowEvent e)
	{
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			close();
		}
		super.processWindowEvent(e);
	}
	
	/**
	 * Shared by Annulla, the close box and a successful Ok, so every way out releases the
	 * parameters table before the dialog is disposed.
	 */
	void close()
	{
		if (tblParametri != null)
		{
			tblParametri = tblParametri.close();
		}
		dispose();
	}

	/**
	 * Only Annulla is registered with this listener; Ok has its own anonymous handler.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == buttonAnnulla)
		{
			this.close();
		}
	}

	void this_windowOpened(WindowEvent e)
	{
		leggiParametri();
	}

	private void leggiParametri()
	{
		try
		{
			// Any failure from here on, from opening the table onward, is shown as an error and
			// leaves Ok disabled.
			tblParametri = HostTable.open("TblParametri.xml");
			recParametri = (RecParametri) tblParametri.firstRecord();
			// An empty table gets a new default record inserted, so the field always shows a value
			// and Ok has a record to save.
			if (recParametri == null)
			{
				recParametri = new RecParametri();
				tblParametri.insertRecord(recParametri);
			}
			textTempoRefresh.setText(String.valueOf(recParametri.tempoRefresh));
			buttonOk.setEnabled(true);
			this.getRootPane().setDefaultButton(buttonOk);
			textTempoRefresh.requestFocus();
		}
		catch (Exception ex)
		{
			HostMsg.showError(this, ex);
		}
	}

	void buttonOk_actionPerformed(ActionEvent e)
	{
		if ((tblParametri != null) && (recParametri != null))
		{
			try
			{
				// Reset first so that an empty field saves 0: a blank entry stores 0, while "30"
				// stores 30.
				recParametri.tempoRefresh = 0;
				String tempo = textTempoRefresh.getText();
				if (!RecParametri.isEmpty(tempo))
				{
					try
					{
						recParametri.tempoRefresh = Integer.parseInt(tempo);
					}
					catch (NumberFormatException ex)
					{
						// Non-numeric text such as "abc" is reported with the translated message
						// instead of the raw parse error, and nothing is committed.
						throw new Exception(HostLang.getInstance().getTranslation("MsgErrTempoRefresh"));
					}
				}
				// The host frame gets the new time only after validation and commit succeed; any
				// exception shows an error and keeps the dialog open.
				recParametri.validate();
				tblParametri.commit();
				hostFrame.setTempoRefresh(recParametri.tempoRefresh);
				close();
			}
			catch (Exception ex)
			{
				HostMsg.showError(this, ex);
			}
		}
	}

	/**
	 * Keeps the content pane at least its minimum of 220 by 100. If the user shrinks it to 200 by
	 * 120, the preferred size becomes 220 by 120 and pack restores it.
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
	 * Attached to the dialog and to every control, so F1 opens this help topic wherever the focus
	 * is.
	 */
	void this_keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_F1)
		{
			DlgHelp dlg = new DlgHelp("temporefresh");
			FrmHost.centerWindow(dlg);
			dlg.show();
		}
	}
}
