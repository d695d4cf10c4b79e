/*
 * Copies master modules from a plant chosen in the dialog into the plant record that is open in
 * the host frame. The left table lists the rows of the plant table's main table, and only one can
 * be checked at a time; checking one fills the right table with that plant's master-copy modules,
 * sorted by priority. Pressing Copia merges each checked module's id tree into
 * `hostImpianto.idmoduli` and has `DlgImpianto` do the copy. It also copies every module whose
 * `idMasterCopia` points at it, then commits through the host frame if the plant table reports
 * changes. The `primoModulo` flag is shared by every copy made while the dialog is open.
 */
package host;

import host.tracciati.RecIdModulo;
import host.tracciati.RecImpianto;
import host.tracciati.RecModulo;
import host.ui.HostElabCursor;
import host.ui.HostJTable;
import host.ui.HostMsg;
import host.xml.HostTable;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class DlgSistemiCopia extends JDialog implements ActionListener {
	JPanel contentPane;
	JPanel panel1 = new JPanel();
	JPanel panel2 = new JPanel();
	JPanel insetsPanel1 = new JPanel();
	JButton buttonCopia = new JButton();
	JButton buttonEsci = new JButton();
	BorderLayout borderLayout1 = new BorderLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	FlowLayout flowLayout1 = new FlowLayout();
	JScrollPane scrollPaneImpianti = new JScrollPane();
	JScrollPane scrollPaneModuli = new JScrollPane();
	HostJTable tableImpianti = new HostJTable();
	HostJTable tableModuli = new HostJTable();

	/**
	 * Both models stay null if the plant table is null or a load throws, which is why the copy
	 * handler checks them before use.
	 */
	ImpiantiTableModel tableModelImpianti = null;
	ModuliTableModel tableModelModuli = null;
		
    /**
     * The frame that commits the plant and closes the new-plant state once a copy has changed the
     * plant table.
     */
    private FrmHost hostFrame = null;
	private HostTable tblImpianto = null;
	private HostTable tblModulo = null;
	/**
	 * The target plant; copiaModulo adds entries to its `idmoduli` vector, so this record changes
	 * in place.
	 */
	private RecImpianto hostImpianto = null;

	/**
	 * Stays true until the first copy call returns n >= 0, and is never set back to true, so only
	 * the first successful copy in the dialog's lifetime is passed `true`.
	 */
	private boolean primoModulo = true;	
    private HostElabCursor elabCursor = new HostElabCursor(this);
	
	/**
	 * The order matters: the tables must exist before loading, and `loadModuli(null)` sets up an
	 * empty module table with its columns and renderers already in place. If any step throws, the
	 * trace is printed and the dialog is still packed and shown as built so far.
	 */
	public DlgSistemiCopia(FrmHost parent, RecImpianto rImpianto, HostTable tImpianto, HostTable tModulo) {
		super(parent);
	    // Enabling window events lets processWindowEvent receive WINDOW_CLOSING without a
	    // registered listener.
	    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	    hostFrame = parent;
		this.hostImpianto = rImpianto;
		this.tblImpianto = tImpianto;
		this.tblModulo = tModulo;
		
		try {
			jbInit();
			myjbInit();
			loadImpianti();
			loadModuli(null);			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		pack();
	}
	//Component initialization
	private void jbInit() throws Exception  {
		contentPane = (JPanel) this.getContentPane();
		this.setTitle(HostLang.getInstance().getTranslation("TitleCopiaSistemi")); 
		// The dialog, both buttons and both tables all send key presses to this_keyPressed, so F1
		// opens help whichever of them has focus.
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
		contentPane.setLayout(borderLayout2);
		// The minimum size set here is the floor that this_componentResized enforces when the user
		// shrinks the window.
		contentPane.setPreferredSize(new Dimension(450, 260));
		contentPane.setMinimumSize(new Dimension(340, 150));
		panel1.setLayout(borderLayout1);
		panel2.setLayout(gridBagLayout1);
		// Copia starts disabled; ImpiantiTableModel.setValueAt enables it only while a plant row
		// is checked.
		buttonCopia.setEnabled(false);
		buttonCopia.setText(HostLang.getInstance().getTranslation("Copia"));
		buttonCopia.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonCopia_actionPerformed(e);
			}
		});
		buttonCopia.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
		buttonEsci.addActionListener(this);
		buttonEsci.setText(HostLang.getInstance().getTranslation("Esci"));
		buttonEsci.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
		insetsPanel1.setLayout(flowLayout1);
		flowLayout1.setHgap(20);
		flowLayout1.setVgap(10);
		tableImpianti.setRowHeight(20);
		tableImpianti.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
		tableModuli.setRowHeight(20);
		tableModuli.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});
		contentPane.add(panel1, BorderLayout.CENTER);
		insetsPanel1.add(buttonCopia, null);
		insetsPanel1.add(buttonEsci, null);
		panel1.add(insetsPanel1, BorderLayout.SOUTH);
		panel1.add(panel2, BorderLayout.CENTER);
		// Both scroll panes have weight 1.0, so they share the width equally; the left pane has no
		// right inset, so the gap between them comes from the right pane's left inset of 20.
		panel2.add(scrollPaneImpianti, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(20, 20, 20, 0), 0, 0));
		scrollPaneImpianti.getViewport().add(tableImpianti, null);
		panel2.add(scrollPaneModuli, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(20, 20, 20, 20), 0, 0));
		scrollPaneModuli.getViewport().add(tableModuli, null);
		
        // Row selection is off because the checkbox column is the only way to select anything.
        tableImpianti.setRowSelectionAllowed(false);
        tableImpianti.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tableModuli.setRowSelectionAllowed(false);
        tableModuli.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}
	private void myjbInit() throws Exception {
		buttonCopia.setIcon(new ImageIcon(DlgSistemiCopia.class.getResource("/image/Copia.gif")));
		buttonEsci.setIcon(new ImageIcon(DlgSistemiCopia.class.getResource("/image/Chiudi.gif")));
	}
	//Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			close();
		}
		super.processWindowEvent(e);
	}
	//Close the dialog
	void close() {
		dispose();
	}
	//Close the dialog on a button event
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == buttonEsci) {
			close();
		}
	}
	/**
	 * The shared plant table is sorted in place before its main table (index 0) is wrapped, so
	 * other users of `tblImpianto` see the new order too. The model clones the vector, so the rows
	 * here do not follow later changes to that table. Column 0 is a fixed 35-pixel checkbox
	 * column, and its editor uses the `checkBoxEdit` component of the same renderer instance.
	 */
	private void loadImpianti()  {
		try {
			if (tblImpianto != null) {

				tblImpianto.sort();
				this.tableModelImpianti = new DlgSistemiCopia.ImpiantiTableModel(tblImpianto.getTable(0));
				tableImpianti.setModel(tableModelImpianti);
				TableColumnModel columnModel = tableImpianti.getColumnModel();			
				columnModel.getColumn(0).setPreferredWidth(35); 
				columnModel.getColumn(0).setMinWidth(35); 
				columnModel.getColumn(0).setMaxWidth(35); 
				columnModel.getColumn(1).setPreferredWidth(190);
			    
				CheckTableCellRenderer checkRenderer = new CheckTableCellRenderer(tableImpianti);
				tableImpianti.setDefaultRenderer(Boolean.class, checkRenderer);
				tableImpianti.setDefaultRenderer(String.class, new TextTableCellRenderer(tableImpianti));
				columnModel.getColumn(0).setCellEditor(new DefaultCellEditor(checkRenderer.checkBoxEdit));		        
			}
		}
		catch (Exception ex) {
			System.out.println("ERRORE loadImpianti(): " + ex.toString());			
		}
	}
	/**
	 * With a null plant, or a plant with no module ids, the table gets an empty model. Each id is
	 * looked up in the module table; ids that are not found, and modules that are not master
	 * copies, are skipped. The check is reset to FALSE because these records are shared objects
	 * that may still carry an earlier selection. Setting a new model rebuilds the columns, so the
	 * widths, renderers and editor are applied again on every call.
	 */
	private void loadModuli(RecImpianto recImpianto)  {
		try {
			Vector vectorModuli = new Vector();
			
			if (tblModulo != null && recImpianto != null && recImpianto.idmoduli != null) {
				for (Enumeration enumer = recImpianto.idmoduli.elements(); enumer.hasMoreElements(); ) {
					RecIdModulo recId = (RecIdModulo) enumer.nextElement();
					RecModulo recModulo = (RecModulo) tblModulo.findRecord(new String[]{"id"}, new Object[]{new Integer(recId.id)});
					if (recModulo != null && recModulo.isMasterCopia()) {
						recModulo.setCheck(Boolean.FALSE);
						vectorModuli.addElement(recModulo);
					}
				}
				// Sorts by ascending priority: for example, priorities 3, 1, 2 become 1, 2, 3.
				Collections.sort(vectorModuli, new prioritaComparator());
			}
			this.tableModelModuli = new DlgSistemiCopia.ModuliTableModel(vectorModuli);
			tableModuli.setModel(tableModelModuli);
			TableColumnModel columnModel = tableModuli.getColumnModel();			
			columnModel.getColumn(0).setPreferredWidth(35); 
			columnModel.getColumn(0).setMinWidth(35); 
			columnModel.getColumn(0).setMaxWidth(35); 
			columnModel.getColumn(1).setPreferredWidth(190);
		    
			CheckTableCellRenderer checkRenderer = new CheckTableCellRenderer(tableModuli);
			tableModuli.setDefaultRenderer(Boolean.class, checkRenderer);
			tableModuli.setDefaultRenderer(String.class, new TextTableCellRenderer(tableModuli));
			columnModel.getColumn(0).setCellEditor(new DefaultCellEditor(checkRenderer.checkBoxEdit));		        
		}
		catch (Exception ex) {
			System.out.println("ERRORE loadModuli(): " + ex.toString());			
		}
	}
	/**
	 * Runs between the cursor's start and stop; stop sits after the catch, so it runs whether the
	 * copy succeeds or an error is shown. If no plant is selected or no module is checked,
	 * `selected` stays false and the selection error is raised.
	 */
	void buttonCopia_actionPerformed(ActionEvent e) {
		this.elabCursor.start(); try { 
			boolean selected = false;
			int nCopy = 0;
			
			if (this.hostImpianto == null) {
				throw new Exception(HostLang.getInstance().getTranslation("MsgImpiantoNoSelHost"));
			}
			// Makes the target plant the current record of the plant table before any module is
			// copied into it.
			this.tblImpianto.setCurrentRecord(this.hostImpianto);;
			
			if (tableModelImpianti != null && tableModelModuli != null) {
				RecImpianto selImpianto = tableModelImpianti.getSelected();
				if (selImpianto != null) {
					Vector vectorModuli = tableModelModuli.getVectorModuli();
					for (Enumeration enumer = vectorModuli.elements(); enumer.hasMoreElements(); ) {
						RecModulo recModulo = (RecModulo) enumer.nextElement();
						if (recModulo.isCheck()) {
							selected = true;
							nCopy += copiaModulo(recModulo, selImpianto);
							// copia anche i moduli collegati al modulo master
							tblModulo.loadSubTable(new String[]{"idMasterCopia"}, new Object[]{new Integer(recModulo.id)});
							if (tblModulo.count(1) > 0) {
								// The rows are cloned and sorted so the loop walks a fixed,
								// priority-ordered snapshot, whatever later copy calls do with
								// sub-table 1.
								Vector moduliColl = (Vector)tblModulo.getTable(1).clone();
								if (moduliColl != null) {
									Collections.sort(moduliColl, new prioritaComparator());
									for (Enumeration enumColl = moduliColl.elements(); enumColl.hasMoreElements(); ) {
										RecModulo recModuloColl = (RecModulo) enumColl.nextElement();
										nCopy += copiaModulo(recModuloColl, selImpianto);
									}
								}
							}
						}
					}
				}				
			}
			if (!selected) {
				throw new Exception(HostLang.getInstance().getTranslation("MsgSelezSistemaCopia"));
			}
			// Scatenate tutte le copie dei moduli occorre commitare
			if (tblImpianto.isModified()) {
				this.hostFrame.commitImpianto();
				this.hostFrame.chiudiNuovoImpianto(this.hostImpianto);
			}
			
			// Shows the completion message when at least one item was copied, and the no-data
			// message when the total is zero.
			HostMsg.showInfo(this, HostLang.getInstance().getTranslation( nCopy > 0 ? "MsgCopiaTerminata" : "MsgNoDatiCopiati" ));
		}
		catch (Exception ex) {
			HostMsg.showError(this, ex);			
		}
	    this.elabCursor.stop();				
	}
	/**
	 * Does nothing and returns 0 unless the source plant lists this module id at its top level. If
	 * the target lacks the id, the source's RecIdModulo object itself is appended to the target's
	 * list; otherwise `exists` is set and the nested ids are merged. Results below zero are not
	 * added and leave primoModulo unchanged. For example, results 1 and 2 give 3, while results -1
	 * and 2 give 2.
	 */
	private int copiaModulo(RecModulo recModulo, RecImpianto selImpianto) throws Exception {
		boolean exists = false;
		int nCopy = 0;
		RecIdModulo recIdSel = this.getIdModulo(recModulo.id, selImpianto.idmoduli);
		if (recIdSel != null) {  // trovato
			RecIdModulo recIdHost = this.getIdModulo(recModulo.id, this.hostImpianto.idmoduli);
			if (recIdHost == null) {
				if (this.hostImpianto.idmoduli == null) {
					this.hostImpianto.idmoduli = new Vector();
				}
				this.hostImpianto.idmoduli.addElement(recIdSel);
			}
			else {  
				// modulo esiste, aggior  idmoduli host se occorre
				exists = true;
				copiaIdModuli(recIdHost, recIdSel);
			}
			int n = DlgImpianto.copiaModulo(this.hostImpianto.id, selImpianto.id, recIdSel.id, this.tblModulo, primoModulo, exists, this.hostFrame);
			if (n >= 0) {
				primoModulo = false;  // dopo la prima copia si diventa primaria
				nCopy += n;
			}
			n = DlgImpianto.copiaModuli(this.hostImpianto.id, selImpianto.id, recIdSel.idmoduli, this.tblModulo, primoModulo, exists, this.hostFrame);
			if (n >= 0) {
				primoModulo = false;  // dopo la prima copia si diventa primaria
				nCopy += n;
			}
		}		
		return nCopy;
	}
	/**
	 * A linear search of the top level only, with no recursion into nested idmoduli. The `exists`
	 * flag is needed because after a loop with no match, `recId` still holds the last element it
	 * visited.
	 */
	private RecIdModulo getIdModulo(int idModulo, Vector idmoduli) throws Exception {
		RecIdModulo recId;
		boolean exists = false;
		
		recId = null;
		if (idmoduli != null) {
			for (Enumeration enumer = idmoduli.elements(); enumer.hasMoreElements(); ) {
				recId = (RecIdModulo) enumer.nextElement();
				if (recId.id == idModulo) {
					exists = true;
					break;
				}				
			}	
		}	
		return exists ? recId : null;
	}
	/**
	 * Recursively merges the copy's id tree into `idModulo` when both have the same id. Each
	 * missing child is appended as the same object, and each child already present is merged one
	 * level down. The count covers additions at every level: for example, a host with 5{7} and a
	 * copy with 5{7{9},8} gives 1 for 8 plus 1 for 9, so 2.
	 */
	private int copiaIdModuli(RecIdModulo idModulo, RecIdModulo idModuloCopia) throws Exception {
		RecIdModulo recIdCopia;
		RecIdModulo recId;
		int nCopie = 0;
		
		if (idModulo != null && idModuloCopia != null && idModulo.id == idModuloCopia.id  && idModuloCopia.idmoduli != null) {
			for (Enumeration enumer = idModuloCopia.idmoduli.elements(); enumer.hasMoreElements(); ) {
				recIdCopia = (RecIdModulo) enumer.nextElement();
				recId = this.getIdModulo(recIdCopia.id, idModulo.idmoduli);
				if (recId == null) {
					if (idModulo.idmoduli == null) {
						idModulo.idmoduli = new Vector();
					}
					idModulo.idmoduli.addElement(recIdCopia);
					nCopie++;
				}
				else {
					nCopie += this.copiaIdModuli(recId, recIdCopia);					
				}
			}
		}
		return nCopie;
	}
	/**
	 * If the user shrinks the window below the minimum, the preferred size is raised back to it
	 * and the dialog is packed again. For example, 300x200 against a minimum of 340x150 becomes
	 * 340x200.
	 */
	void this_componentResized(ComponentEvent e) {
		Dimension min = contentPane.getMinimumSize();
		int sizeHeight = contentPane.getSize().height;
		int sizeWidth  = contentPane.getSize().width;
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
	void this_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_F1) {
			DlgHelp dlg = new DlgHelp("sistemicopia");
			FrmHost.centerWindow(dlg);
			dlg.show();
		}
	}

	/**
	 * Orders modules by ascending `priorita`; Collections.sort is stable, so modules with equal
	 * priority keep their order.
	 */
	private class prioritaComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			int priorita1 = ((RecModulo)o1).priorita;
			int priorita2 = ((RecModulo)o2).priorita;

			if (priorita1 == priorita2) {
				return 0;
			}
			else if (priorita1 < priorita2) {
				return -1;
			}
			else {
				return 1;
			}			
		}
		public boolean equals(Object obj) {
			return super.equals(obj);
		}
	}	

	/**
	 * Uses two checkboxes: `checkBoxVis` is reused to paint every cell, and `checkBoxEdit` is
	 * given to the DefaultCellEditor so editing does not change the painting component.
	 */
	class CheckTableCellRenderer implements TableCellRenderer {
		JCheckBox checkBoxVis = new JCheckBox();
		JCheckBox checkBoxEdit = new JCheckBox();
		
		public CheckTableCellRenderer(JTable table) {
			super();
			checkBoxVis.setBackground(table.getBackground());
			checkBoxVis.setText(" ");
			checkBoxEdit.setText(" ");
			checkBoxVis.setHorizontalTextPosition(SwingConstants.LEFT);
			checkBoxEdit.setHorizontalTextPosition(SwingConstants.LEFT);
			checkBoxEdit.setFocusPainted(false);		
		}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	        // Only Boolean.TRUE shows as checked; null and any other value show as unchecked.
	        checkBoxVis.setSelected(value != null && value.equals(Boolean.TRUE));
	        return checkBoxVis;
	    }
	}
	/**
	 * The password field has echo char 0, so it shows the text as typed; it paints string cells
	 * without a border, using the table's font and the parent's background. The space prefix pads
	 * the text, and a null value is shown as " null".
	 */
	class TextTableCellRenderer implements TableCellRenderer {
		JPasswordField textFieldTmp = new JPasswordField();

		public TextTableCellRenderer(JTable table) {
			super();
			textFieldTmp.setBorder(null);
			textFieldTmp.setEchoChar((char)0);
			textFieldTmp.setFont(table.getFont());
			if (table.getParent() != null) {
				textFieldTmp.setBackground(table.getParent().getBackground());
			}
		}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			textFieldTmp.setText(" " + (String)value);
	        return textFieldTmp;
	    }
	}
	/**
	 * Wraps the given vector without copying it, so checking a row calls setCheck directly on the
	 * shared RecModulo records that the copy handler reads back. The row count is fixed when the
	 * model is built.
	 */
	class ModuliTableModel extends DefaultTableModel {
		private Vector vectorModuli;
		private int nrows = 0;
		private int rowCheck = -1;

		public ModuliTableModel(Vector vector) {
			if (vector != null) {
				vectorModuli = vector;
			}
			else {
				vectorModuli = new Vector();
			}		
			nrows = vectorModuli.size();		
		}
		public int getColumnCount() {
			return 2;
		}
		public int getRowCount() {
			return nrows;
		}
		public String getColumnName(int column) {
			if (column == 1) {
				return HostLang.getInstance().getTranslation("ColSistemi");
			}
			return "";
		}
		public Class getColumnClass(int column) {
			if (column == 0) {
				return Boolean.class;
			}
			return String.class;
		}
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return columnIndex == 0;
		}
		public Object getValueAt(int row, int col) {
			try {
				if (row >= vectorModuli.size()) return null;
				RecModulo record = (RecModulo) vectorModuli.elementAt(row);
				if (col == 0) {
					return record.getCheck();
				}
				else if (col == 1) {  
					return record.toString();
				}
			}
			catch (Exception ex) {
				System.out.println("ModuliTableModel.getValueAt(" + row + "," + col + ") ERROR: " + ex.toString());			
			}
			return null;
		}
		/**
		 * Only column 0 is written, and the value is passed to setCheck as given; rows past the
		 * end are ignored.
		 */
		public void setValueAt(Object aValue, int row, int column) {
			try {
				if (column == 0 && row < vectorModuli.size()) {
					RecModulo record = (RecModulo) vectorModuli.elementAt(row);
					record.setCheck(aValue);
				}
			}
			catch (Exception ex) {
				System.out.println("ModuliTableModel.setValue() ERROR: " + ex.toString());
			}
		}
		private Vector getVectorModuli() {
			return vectorModuli;
		}
		/**
		 * Counts the records whose check is set.
		 */
		private int getModuliCheck() {
			int nCheck = 0;
			Enumeration enumer = vectorModuli.elements();
			while (enumer.hasMoreElements()) {
				RecModulo recModulo = (RecModulo) enumer.nextElement();
				if (recModulo.isCheck()) {
					nCheck++;
				}
			}
			return nCheck;
		}
	}
	
	/**
	 * Keeps a single checked row in `rowCheck`, where -1 means none, instead of storing a check on
	 * the records themselves.
	 */
	class ImpiantiTableModel extends DefaultTableModel {
		private Vector vectorImpianti;
		private int nrows = 0;
		private int rowCheck = -1;

		public ImpiantiTableModel(Vector vector) {
			if (vector != null) {
				vectorImpianti = (Vector)vector.clone();
			}
			else {
				vectorImpianti = new Vector();
			}		
			nrows = vectorImpianti.size();		
		}
		public int getColumnCount() {
			return 2;
		}
		public int getRowCount() {
			return nrows;
		}
		public String getColumnName(int column) {
			if (column == 1) {
				return HostLang.getInstance().getTranslation("ColImpianti");
			}
			return "";
		}
		public Class getColumnClass(int column) {
			if (column == 0) {
				return Boolean.class;
			}
			return String.class;
		}
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return columnIndex == 0;
		}
		public Object getValueAt(int row, int col) {
			try {
				if (col == 0) {
					// una sola riga alla volta risulta selezionata
					return row == rowCheck ? Boolean.TRUE : Boolean.FALSE;
				}
				else {
					if (row >= vectorImpianti.size()) return null;
					return ((RecImpianto) vectorImpianti.elementAt(row)).descrizione;  
				}
			}
			catch (Exception ex) {
				System.out.println("ImpiantiTableModel.getValueAt(" + row + "," + col + ") ERROR: " + ex.toString());			
			}
			return null;
		}
		/**
		 * Checking a row replaces `rowCheck`, so the row checked before now reads FALSE: checking
		 * row 2 and then row 4 leaves only row 4 checked. Unchecking sets it to -1 and loads
		 * modules for a null plant, which empties the module table. The repaint updates every
		 * checkbox, and Copia is enabled only while `rowCheck` is 0 or more.
		 */
		public void setValueAt(Object aValue, int row, int column) {
			try {
				if (column == 0 && aValue != null) {
					RecImpianto recImpianto = null;
					if (((Boolean)aValue).booleanValue()) {
						this.rowCheck = row;
						if (row < vectorImpianti.size()) {
							recImpianto = (RecImpianto) vectorImpianti.elementAt(row);
						}
					}
					else{
						this.rowCheck = -1;
					}
					tableImpianti.repaint();
					loadModuli(recImpianto);
					buttonCopia.setEnabled(this.rowCheck >= 0);
				}
			}
			catch (Exception ex) {
				System.out.println("ImpiantiTableModel.setValue() ERROR: " + ex.toString());
			}
		}
		/**
		 * Returns null when no row is checked or when `rowCheck` is outside the cloned vector.
		 */
		private RecImpianto getSelected() {
			if (this.rowCheck < 0 || this.rowCheck >= this.vectorImpianti.size()) {
				return null;
			}
			return (RecImpianto) vectorImpianti.elementAt(this.rowCheck);
		}
		/**
		 * Removes the first row whose id matches and updates `nrows` to match the vector's new
		 * size.
		 */
		private void deleteImpianto(RecImpianto record) {
			if (record != null) {
				for (int i = 0; i < nrows; i++) {
					RecImpianto recImpianto = (RecImpianto) vectorImpianti.elementAt(i);
					if (record.id == recImpianto.id) {
						vectorImpianti.removeElementAt(i);
						nrows = vectorImpianti.size();
						break;
					}
				}
			}
		}
	}	
}
