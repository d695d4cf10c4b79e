/*
 * Shows the RecImpianto records of a HostTable as a two-column table, a checkbox and a
 * description, so the user can tick one row and confirm it. Both constructors run the same setup:
 * the components are built, the icons are loaded, and then the model and renderers are installed.
 * The model's rowCheck field holds the single ticked row and drives whether buttonOk is enabled.
 * OK stores the ticked record only when its id differs from the record passed in, and the caller
 * reads it through getImpiantoScelto after the dialog closes.
 */
package host;

import host.tracciati.RecImpianto;
import host.ui.HostJTable;
import host.xml.HostTable;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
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
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class DlgImpiantoScegli extends JDialog implements ActionListener
{
    JPanel contentPane;
    JPanel panel1 = new JPanel();
    JPanel panel2 = new JPanel();
    JPanel insetsPanel1 = new JPanel();
    JButton buttonOk = new JButton();
    JButton buttonAnnulla = new JButton();
    BorderLayout borderLayout1 = new BorderLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JScrollPane jScrollPaneImpianti = new JScrollPane();
    BorderLayout borderLayout2 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    HostJTable tableImpianti = new HostJTable();
    /**
     * Stays null when tblImpianto is null or loading fails; buttonOk_actionPerformed checks for
     * that before reading a selection.
     */
    ImpiantiTableModel tableModel = null;

    //variabili locali
    private Window frameParent = null;
    private HostTable tblImpianto = null;    // tavola impianti
    private RecImpianto selImpianto = null;  // impianto da evidenziare nella lista (OPTIONAL)
    /**
     * Set only by OK, and only with a record whose id differs from selImpianto, so null afterwards
     * means cancelled or unchanged.
     */
    private RecImpianto recordImpiantoScelto = null;

/**
 * Construct the dialog
  */
  public DlgImpiantoScegli(DlgImpianto parent, RecImpianto rImpianto, HostTable tImpianto)
  {
    super( parent );
    initImpiantoScegli( parent, rImpianto, tImpianto );
  }

  public DlgImpiantoScegli(FrmHost parent, RecImpianto rImpianto, HostTable tImpianto)
  {
    super(parent);
    initImpiantoScegli(parent, rImpianto, tImpianto);
  }

  /**
   * Order matters: jbInit must place tableImpianti in the scroll pane before loadImpianti, because
   * the renderer constructors read the table's font and its parent's background. All three steps
   * share one try block, so an exception in jbInit or myjbInit skips loadImpianti and leaves an
   * empty table, which is still packed.
   */
  private void initImpiantoScegli(Window parent, RecImpianto rImpianto, HostTable tImpianto)
  {
    // Needed so processWindowEvent receives window events even though no WindowListener is
    // registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    frameParent = parent;
    selImpianto = rImpianto;
    tblImpianto = tImpianto;

    try {
      jbInit();
      myjbInit();
      loadImpianti();
    } catch(Exception e) {
      e.printStackTrace();
    }
    pack();
  }

/**
 * Component initialization
  */
  private void jbInit() throws Exception {

    contentPane = (JPanel) this.getContentPane();
    this.setTitle(HostLang.getInstance().getTranslation("TitleScegliImpianto"));
    // The same F1 forwarding is attached to the dialog, both buttons and the table, so help opens
    // whichever of them has the focus.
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
    // The preferred size sets the first size chosen by pack; the minimum is not enforced by the
    // layout but read back by this_componentResized.
    contentPane.setPreferredSize(new Dimension(300, 250));
    contentPane.setMinimumSize( new Dimension(220,150) );
    panel1.setLayout(borderLayout1);
    panel2.setLayout(gridBagLayout1);
    // Enabled later only by ImpiantiTableModel.setValueAt, when a row other than the initially
    // highlighted one is ticked.
    buttonOk.setEnabled(false); //a seconda del check
    buttonOk.setText(HostLang.getInstance().getTranslation("Ok"));
    buttonOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonOk_actionPerformed(e);
      }
    });
    buttonOk.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });

    // Annulla goes through the dialog's own actionPerformed, while OK has its own anonymous
    // listener.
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

    tableImpianti.setRowHeight(20);

    contentPane.add(panel1, BorderLayout.CENTER);
    insetsPanel1.add(buttonOk, null);
    insetsPanel1.add(buttonAnnulla, null);
    panel1.add(insetsPanel1, BorderLayout.SOUTH);
    panel1.add(panel2, BorderLayout.CENTER);
    panel2.add(jScrollPaneImpianti,
      new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
        new Insets(20, 20, 20, 20), 0, 0));
    jScrollPaneImpianti.getViewport().add(tableImpianti, null);
    // Rows are not selected by clicking; the choice exists only as the ticked checkbox in column
    // 0.
    tableImpianti.setRowSelectionAllowed(false);
    tableImpianti.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    tableImpianti.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
  }

  private void myjbInit() throws Exception {
    buttonOk.setIcon( new ImageIcon( DlgImpiantoScegli.class.getResource("/image/Ok.gif")) );
    buttonAnnulla.setIcon( new ImageIcon( DlgImpiantoScegli.class.getResource("/image/Annulla.gif")) );
  }

/**
 * Overridden so we can close when window is closed
  */
  protected void processWindowEvent(WindowEvent e)
  {
    if (e.getID() == WindowEvent.WINDOW_CLOSING ) close();
    super.processWindowEvent(e);
  }

/*
 * Close
 */
  void close()
  {
    dispose();    // distrugge la finestra
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == buttonAnnulla) {
      close();
    }
  }

  // lista impianti -----------------------------------------------------------------------
  private void loadImpianti()
  {
    try {
      if (tblImpianto != null) {
        // Sorted before wrapping so the rows appear in sorted order; the model keeps the vector
        // from getTable(0) itself and reads it by row index.
        tblImpianto.sort(); //ordina la tavola
        tableModel = new ImpiantiTableModel(tblImpianto.getTable(0));
        tableImpianti.setModel(tableModel);

        TableColumnModel columnModel = tableImpianti.getColumnModel();
        // Column 0 is fixed at 35 px for the checkbox; column 1 starts at 195 px and, with
        // AUTO_RESIZE_LAST_COLUMN, absorbs width changes.
        columnModel.getColumn(0).setPreferredWidth(35);
        columnModel.getColumn(0).setMinWidth(35);
        columnModel.getColumn(0).setMaxWidth(35);
        columnModel.getColumn(1).setPreferredWidth(195);

        //CheckBox- ------------------
        CheckTableCellRenderer checkRenderer = new CheckTableCellRenderer();
        // Renderers are chosen by getColumnClass: Boolean for column 0 and String for column 1.
        tableImpianti.setDefaultRenderer(Boolean.class, checkRenderer );
        tableImpianti.setDefaultRenderer(String.class, new TextTableCellRenderer() );

        // The editor uses checkBoxEdit, a separate checkbox from the painting one, so an edit in
        // progress does not share state with the rendered cells.
        columnModel.getColumn(0).setCellEditor(new DefaultCellEditor(checkRenderer.checkBoxEdit));

        // Must follow setModel: it ticks the row whose id matches selImpianto and remembers it as
        // rowImpiantoHost.
        tableModel.setSelected( selImpianto );
      }
    }
    catch (Exception e) {
      System.out.println("ERRORE loadImpianti(): "+ e.toString());
    }
  }

//--- pulsante OK
void buttonOk_actionPerformed(ActionEvent e)
{
  // Example: selImpianto has id 5 and the user ticks the record with id 7, so recordImpiantoScelto
  // becomes that record and the dialog closes; if nothing is ticked the dialog stays open.
  if( tableModel!=null) {
    RecImpianto impianto = tableModel.getSelected();
    if( impianto !=null ) {
      // Compares ids rather than references, so an equal record from a different object still
      // counts as unchanged.
      if( selImpianto ==null || impianto.id !=selImpianto.id)   // passa al programma il nuovo impianto scelto
        recordImpiantoScelto = impianto;
      this.close();
    }
  }
}

protected RecImpianto getImpiantoScelto() {
  return recordImpiantoScelto;
}

 void this_componentResized(ComponentEvent e)
 {
   // Example: shrinking the content to 200x300 raises the width to 220, sets the preferred size to
   // 220x300 and repacks; the resize event from pack then finds nothing to change.
   Dimension min = contentPane.getMinimumSize();
   int sizeHeight = contentPane.getSize().height;
   int sizeWidth  = contentPane.getSize().width;
   boolean changeSize = false;

   if( sizeHeight<min.height ) {
     sizeHeight = min.height;
     changeSize = true;
   }
   if( sizeWidth<min.width ) {
     sizeWidth = min.width;
     changeSize = true;
   }
   if( changeSize ) {
     contentPane.setPreferredSize(new Dimension(sizeWidth,sizeHeight));
     pack();
   }
 }

  void this_keyPressed(KeyEvent e)
  {
    if( e.getKeyCode()==KeyEvent.VK_F1 ) {
      // Opens the help page keyed "impiantoscegli", centred on the screen.
      DlgHelp dlg = new DlgHelp("impiantoscegli");
      FrmHost.centerWindow(dlg);
      dlg.show();
    }
  }

  //----------------------------------------------------------------------------------------------------------------
  class CheckTableCellRenderer implements TableCellRenderer
  {
    JCheckBox checkBoxVis = new JCheckBox();
    JCheckBox checkBoxEdit = new JCheckBox();

    public CheckTableCellRenderer() {
      checkBoxVis.setBackground( tableImpianti.getBackground() );
      checkBoxVis.setText(" ");
      checkBoxEdit.setText(" ");
      checkBoxVis.setHorizontalTextPosition(JCheckBox.LEFT);
      checkBoxEdit.setHorizontalTextPosition(JCheckBox.LEFT);
      checkBoxEdit.setFocusPainted(false);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column)
    {
      // Any value other than Boolean.TRUE, including null, paints as unchecked.
      checkBoxVis.setSelected(value!=null && value.equals(Boolean.TRUE));
      return checkBoxVis;
    }
  }

  class TextTableCellRenderer implements TableCellRenderer
  {
    /**
     * The echo character '\0' turns off masking, so the field shows its text as typed.
     */
    JPasswordField textFieldTmp = new JPasswordField();

    public TextTableCellRenderer() {
      textFieldTmp.setBorder(null);
      textFieldTmp.setEchoChar('\0');
      textFieldTmp.setFont(tableImpianti.getFont());   // usa il font della tavola
      // The table's parent is the scroll pane viewport here, since loadImpianti creates this
      // renderer after jbInit has added the table.
      if( tableImpianti.getParent()!=null ) {
        textFieldTmp.setBackground( tableImpianti.getParent().getBackground() );
      }
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column)
    {
      String buffer = (String)value;
      // The leading space pads the text from the cell border; a null value is shown as " null" by
      // string concatenation.
      textFieldTmp.setText( " "+buffer );
      return textFieldTmp;
    }
  }

  //----------------------------------------------
  class ImpiantiTableModel extends DefaultTableModel
  {
    private Vector vectorImpianti; // elementi RecImpianto
    private int nrows = 0;
    /**
     * -1 means no row is ticked; a single index means at most one row can be ticked at a time.
     */
    private int rowCheck = -1;
    /**
     * Row of the record given at opening, or -1; ticking it again keeps OK disabled.
     */
    private int rowImpiantoHost = -1;

    public ImpiantiTableModel(Vector vector)
    {
      if( vector!=null ) {
        vectorImpianti = vector;
      }
      else {
        vectorImpianti = new Vector();
      }
      // The row count is fixed here, so changes made to the vector later are not reflected in the
      // table.
      nrows = vectorImpianti.size();
    }

    public int getColumnCount()
    {
      return 2;
    }

    public int getRowCount()
    {
      return nrows;
    }

    public String getColumnName(int column)
    {
      if( column==1 )
        return HostLang.getInstance().getTranslation("ColImpiantiDisp");
      return "";
    }

    public Class getColumnClass(int column)
    {
      if( column==0 )
        return Boolean.class;
      else
        return String.class;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
      return (columnIndex==0);
    }

    public Object getValueAt(int row, int col)
    {
      try {
        // Column 0 is derived from rowCheck alone, so ticking a new row implicitly unticks the
        // previous one.
        if( col==0 ) {
          if( row==rowCheck )
            return Boolean.TRUE;
          else
            return Boolean.FALSE;
        }

        if( row>=vectorImpianti.size() )
          return null;

        RecImpianto recImpianto = (RecImpianto)vectorImpianti.elementAt(row);
        return recImpianto.descrizione;
      }
      catch(Exception e) {
        System.out.println("ImpiantiTableModel.getValueAt("+row+","+col+") ERROR: "+e.toString());
      }
      return null;
    }

    public void setValueAt(Object aValue, int row, int column)
    {
      try {
        if( column==0 && aValue!=null ) {
          if( ((Boolean)aValue).booleanValue() ) {
            // Example: rowImpiantoHost is 0 and the user ticks row 2, so OK is enabled; unticking
            // sets -1 and ticking row 0 both disable it again.
            rowCheck = row;
          }
          else {
            rowCheck = -1;
          }
          buttonOk.setEnabled(rowCheck>=0 && rowCheck!=rowImpiantoHost);
          // No table change event is fired, so the repaint is what redraws the previously ticked
          // row as unchecked.
          tableImpianti.repaint();
        }
      }
      catch(Exception e) {
        System.out.println("ImpiantiTableModel.setValue() ERROR: "+ e.toString());
      }
    }

    private RecImpianto getSelected()
    {
      // Range check guards against a ticked row beyond the vector; otherwise returns null, which
      // leaves OK with no effect.
      if( rowCheck>=0 && rowCheck<vectorImpianti.size() ) {
        return (RecImpianto) vectorImpianti.elementAt(rowCheck);
      }
      return null;
    }

    private void setSelected(RecImpianto record)
    {
      rowCheck = -1;
      if( record!=null ) {
        for(int i=0; i<nrows; i++) {
          RecImpianto recImpianto = (RecImpianto)vectorImpianti.elementAt(i);
          // Matches on id, and the first match wins if ids repeat.
          if( record.id == recImpianto.id ) {
            rowCheck = i;
            break;
          }
        }
      }
      this.rowImpiantoHost = rowCheck;    // controllo di modifica
    }

  }// class ImpiantiTableModel


}
