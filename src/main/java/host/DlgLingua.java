package host;

import host.ui.HostJTable;
import host.ui.HostMsg;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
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

/**
 * Lets the user pick one language from a fixed list. The chosen code is read with getLinguaSelez()
 * after the dialog closes, and it stays null when the dialog is cancelled or closed with X.
 */
public class DlgLingua extends JDialog implements ActionListener {
	JPanel contentPane;
	JPanel panel1 = new JPanel();
	JPanel panel2 = new JPanel();
	JPanel insetsPanel1 = new JPanel();
	JButton buttonOk=new JButton();
	JButton buttonAnnulla=new JButton();
	BorderLayout borderLayout1 = new BorderLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JScrollPane scrollPaneLingua = new JScrollPane();
	BorderLayout borderLayout2 = new BorderLayout();
	FlowLayout flowLayout1 = new FlowLayout();
	HostJTable tableLingua=new HostJTable();
	LinguaTableModel tableModel=null;
	
	private Window frameParent=null;
	private String linguaSelez=null;

	public DlgLingua(Frame parent) {
		super(parent);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		frameParent=parent;
		try {
			jbInit();
			myjbInit();
			visLingue();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		pack();
	}

	private void jbInit() throws Exception {
		contentPane=(JPanel) this.getContentPane();
		setResizable(false);
		this.setTitle(HostLang.getInstance().getTranslation("TitleScegliLingua"));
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
		//imposta il resto
		contentPane.setLayout(borderLayout2);
		contentPane.setPreferredSize(new Dimension(300,250));
		contentPane.setMinimumSize(new Dimension(220,150));
		panel1.setLayout(borderLayout1);
		panel2.setLayout(gridBagLayout1);
		// OK starts disabled. setValueAt enables it only when a row is checked and that row is not
		// the language already saved in host.ini.
		buttonOk.setEnabled(false);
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
		insetsPanel1.setLayout(flowLayout1);
		flowLayout1.setHgap(20);
		flowLayout1.setVgap(10);
		
		tableLingua.setRowHeight(20);
		
		contentPane.add(panel1, BorderLayout.CENTER);
		insetsPanel1.add(buttonOk, null);
		insetsPanel1.add(buttonAnnulla, null);
		panel1.add(insetsPanel1, BorderLayout.SOUTH);
		panel1.add(panel2, BorderLayout.CENTER);
		panel2.add(scrollPaneLingua, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(20, 20, 20, 20), 0, 0));
		scrollPaneLingua.getViewport().add(tableLingua, null);
		
		//imposta la tabella
		tableLingua.setRowSelectionAllowed(false);
		// Column 0 is pinned by equal min and max widths, so only the description column takes up
		// width changes.
		tableLingua.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
		tableLingua.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});		
	}
	
	private void myjbInit() throws Exception {
		//carica i 2 bottoni
		buttonOk.setIcon(new ImageIcon(DlgLingua.class.getResource("/image/Ok.gif")));
		buttonAnnulla.setIcon(new ImageIcon(DlgLingua.class.getResource("/image/Annulla.gif")));
	}
	
	//Chiude al pressione del tasto X
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			close();
		}
		// The event is still passed on after dispose, so window listeners are still notified of
		// the close.
		super.processWindowEvent(e);
	}
	
	void close() {
		this.dispose();
	}
	
	//azioni effettuate in base al pressione dei bottoni
	public void actionPerformed(ActionEvent e) {
		//pressione del bottone Annulla
		if ( e.getSource()==buttonAnnulla )
			close();
	}
	
	//assegna il model alla tabella e imposta i vari parametri
	@SuppressWarnings("unchecked")
	private void visLingue() {
		try {
			tableModel=new LinguaTableModel();
			tableLingua.setModel(tableModel);
			
		    TableColumnModel columnModel = tableLingua.getColumnModel();
		    
		    // Equal preferred, min and max widths fix the check column at 35 px. With 215 px for
		    // column 1 the two total 250, within the 260 px left inside the 300 px pane after the
		    // 20 px insets on each side.
		    columnModel.getColumn(0).setPreferredWidth(35);
		    columnModel.getColumn(0).setMinWidth(35);
		    columnModel.getColumn(0).setMaxWidth(35);
			columnModel.getColumn(1).setPreferredWidth(215);
			
			CheckTableCellRenderer checkRenderer=new CheckTableCellRenderer();
			
			//imposta il renderer
		    tableLingua.setDefaultRenderer(Boolean.class,checkRenderer);
			tableLingua.setDefaultRenderer(String.class,new TextTableCellRenderer());
			//imposta l'editor di tipo boolean nella colonna 0 (checkRenderer.checkBoxEdit)
			columnModel.getColumn(0).setCellEditor(new DefaultCellEditor(checkRenderer.checkBoxEdit));		
		}
		catch(Exception ex) {
			System.out.println("ERRORE visLingue(): "+ex.toString());
		}
  }
	
	//=========================================================================
	//gestione della pressione del bottone Ok
	//=========================================================================
	void buttonOk_actionPerformed(ActionEvent e) {
		if ( tableModel!=null) {
			//estrae la lingua selezionata
			linguaSelez=tableModel.getSelected();
			// The dialog closes only when a language is checked. Otherwise it stays open and
			// linguaSelez is left null.
			if ( linguaSelez!=null )
				close();			
			else
				//non ha selezionato nessuna lingua
				HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgSelezLingua"));	
		}
	}
	
	//ritorna la lingua scelta dall'utente o null se non ne ha scelta nessuna
	public String getLinguaSelez() {
		return linguaSelez;
	}
	
	//impone la dimensione minima del dialog
	void this_componentResized(ComponentEvent e) {
		//dimensione minima
		Dimension min=contentPane.getMinimumSize();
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
	
	//gestione tasto HELP (nessuna azione)
	void this_keyPressed(KeyEvent e) {
		if ( e.getKeyCode()==KeyEvent.VK_F1 ) {
		}
	}
	
	
	/**
	 * One checkbox paints every row of column 0. Its selected state is set again on each call.
	 */
	class CheckTableCellRenderer implements TableCellRenderer {
		JCheckBox checkBoxVis=new JCheckBox();
		JCheckBox checkBoxEdit=new JCheckBox();
		
		public CheckTableCellRenderer() {
			checkBoxVis.setBackground(tableLingua.getBackground());
			checkBoxVis.setText(" ");
			checkBoxEdit.setText(" ");
			checkBoxVis.setHorizontalTextPosition(SwingConstants.LEFT);
			checkBoxEdit.setHorizontalTextPosition(SwingConstants.LEFT);
			checkBoxEdit.setFocusPainted(false);
	  }
		 
	  public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
	  	// A null value, or anything other than Boolean.TRUE, paints as unchecked.
	  	checkBoxVis.setSelected(value!=null && value.equals(Boolean.TRUE));
			return checkBoxVis;
	  }
	  
	}
	
	
	class TextTableCellRenderer implements TableCellRenderer {
		//textField temporaneo per mostrare il testo
		JPasswordField textFieldTmp=new JPasswordField();
	
		public TextTableCellRenderer() {
			textFieldTmp.setBorder(null);
			// Echo char 0 makes the password field show its text as it is, so it works as a
			// borderless label.
			textFieldTmp.setEchoChar((char)0);
			textFieldTmp.setFont(tableLingua.getFont());
			
			// The table is already in the scroll pane's viewport when visLingue builds this
			// renderer, so the parent is the viewport.
			if ( tableLingua.getParent()!=null ) {
				textFieldTmp.setBackground(tableLingua.getParent().getBackground());
			}
		}
		 
	  public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
	  	// The leading space pads the text away from the cell edge.
	  	textFieldTmp.setText(" "+(String) value);
	  	
			return textFieldTmp;
		}
	  
	}
	
	
	/**
	 * Only one row can be checked at a time, which gives the column radio-button behaviour.
	 * rowCheck holds that row, and -1 means none.
	 */
	class LinguaTableModel extends DefaultTableModel {
		//descrizione delle lingue disponibili
		class RecLingua {
			//codice della lingua
			String codice;
			//desc della lingua
			String descrizione;
			
			public RecLingua(String cod,String desc) {
				codice=cod;
				descrizione=desc;
			}
		}
		//vettore dei records mostrati sulla tabella
		@SuppressWarnings("unchecked")
		private Vector vectorLingue;
		//num di righe della tabella
		private int nrows=0;
		//riga su cui e' presente la lingua selezionata (-1 indica nessuna riga selezionata)
		private int rowCheck=-1;
		//indica la riga in cui si trova la lingua salvata nell'host.ini
		private int rowLinguaHost=-1;
		
  	public LinguaTableModel() {
			//costruisce il vettore delle lingue
			vectorLingue=new Vector<>();
			vectorLingue.addElement(new RecLingua("it",HostLang.getInstance().getTranslation("It")));
			vectorLingue.addElement(new RecLingua("en",HostLang.getInstance().getTranslation("En")));
			vectorLingue.addElement(new RecLingua("fr",HostLang.getInstance().getTranslation("Fr")));
			vectorLingue.addElement(new RecLingua("es",HostLang.getInstance().getTranslation("Sp")));
			vectorLingue.addElement(new RecLingua("de",HostLang.getInstance().getTranslation("Te")));
			vectorLingue.addElement(new RecLingua("el",HostLang.getInstance().getTranslation("Gr")));
			// The row count is fixed here. The list never changes after construction.
			nrows=vectorLingue.size();
			//effettua il posizionamento della lingua selezionata nell'host.ini
			String lingua1=HostLang.getLinguaFileIni();
			// If the host.ini code matches no entry, rowCheck stays -1 and no row starts checked.
			for ( int i=0; i<nrows; i++ ) {
				if ( ((RecLingua) vectorLingue.elementAt(i)).codice.equals(lingua1) ) {
					rowCheck=i;
					break;
				}
			}
			//salva la riga
			rowLinguaHost=rowCheck;
		}

		public int getColumnCount() {
			//2 colonne...
			return 2;
		}

		public int getRowCount() {
			return nrows;
		}

		public String getColumnName(int column) {
			if ( column==1 )
				return HostLang.getInstance().getTranslation("ColLingue");
			else
				return "";
		}		
		
		//ritorna il tipo di ogni colonna (serve per i relativi renderer)
		public Class getColumnClass(int column) {
			if ( column==0 )
				return Boolean.class;
			else
			  return String.class;
		}
		
		//ritorna true per indicare che e' possibile editare la cella
		public boolean isCellEditable(int rowIndex,int columnIndex) {
			//solo nella colonna 0 si puo' editare i dati
			return columnIndex==0;
		}
		
		//restituisce il valore della cella identificata dai parametri
		public Object getValueAt(int row,int col) {
			try {
				//colonna check
				if ( col==0 )
					return (row==rowCheck ? Boolean.TRUE : Boolean.FALSE);
				else if ( row>=vectorLingue.size() ) { 
					return null;
				}	
				else {
					//colonna descrizione
					return ((RecLingua) vectorLingue.elementAt(row)).descrizione;
				}	
			}
			catch(Exception ex) {
				System.out.println("LinguaTableModel.getValueAt("+row+","+col+") ERROR: "+ex.toString());
				return null;
	    }

		}
		
		//rende aggiornabile il modello con i dati contenuti in aValue
		public void setValueAt(Object aValue,int row,int column) {
			try {
				//controlli
				if ( column!=0 || aValue==null )
					return;
				
				// Only the checked row shows TRUE, so unchecking can only happen on that row, and
				// it clears the selection.
				if ( ((Boolean) aValue).booleanValue() ) {
					rowCheck=row;
				}
				else {
					rowCheck=-1;
				}
				//ridisegna la tabella
				tableLingua.repaint();
				//abilita/disabilita il bottone di OK
				buttonOk.setEnabled(rowCheck>=0 && rowCheck!=rowLinguaHost);
			}
			catch(Exception ex) {
			  System.out.println("LinguaTableModel.setValue() ERROR: "+ex.toString());
			}
		}
		
		//ritorna la lingua scelta o null se non ne e' stata scelta nessuna
		private String getSelected() {
			// This guards against -1 and any row past the end of the list.
			if ( rowCheck>=0 && rowCheck<vectorLingue.size() ) { 
				return ((RecLingua) vectorLingue.elementAt(rowCheck)).codice;
			}	
			else 
				return null;
		}	
  }
	
}
