/*
 * A dialog for choosing the serial port that the host uses, reached from the main frame. When the
 * window opens, loadSerial lists the serial ports reported by gnu.io into a two-column table: a
 * check column and a port-name column. It then ticks the port currently stored in HostSerial. The
 * user moves a single check between rows, and the OK button is enabled only while the checked row
 * differs from the row that held the current port. Confirming a different port closes the open GSM
 * link after checking the modem, stores the new name in HostSerial and writes it into the first
 * record of TblParametri.xml. F1 from any focused part opens the help window for this dialog.
 */
package host;

import gnu.io.CommPortIdentifier;

import host.gsm.GsmOpenException;
import host.gsm.GsmSerial;
import host.tracciati.RecParametri;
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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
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

public class DlgComunicazione extends JDialog implements ActionListener {
  
  
  
  JPanel contentPane;
  JPanel panel1 = new JPanel();
  JPanel panel2 = new JPanel();
  JPanel insetsPanel1 = new JPanel();
  JButton buttonOk = new JButton();
  JButton buttonAnnulla = new JButton();
  BorderLayout borderLayout1 = new BorderLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JScrollPane jScrollPaneSeriali = new JScrollPane();
  BorderLayout borderLayout2 = new BorderLayout();
  FlowLayout flowLayout1 = new FlowLayout();
  HostJTable tableSeriali = new HostJTable();
  /**
   * Stays null until loadSerial builds it on window open, so the OK handler does nothing while it
   * is missing.
   */
  SerialiTableModel tableModel = null;
  
  private FrmHost hostFrame = null;
  /**
   * Busy cursor shown while the OK handler talks to the modem and writes the parameter table.
   */
  private HostElabCursor elabCursor = new HostElabCursor(this);
  

  
  

  /**
   * enableEvents is needed so that processWindowEvent sees WINDOW_CLOSING. A failure while
   * building the components is only printed, and the dialog is still packed and usable.
   */
  public DlgComunicazione(FrmHost parent) {
    super(parent);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    hostFrame = parent;
    try {
      jbInit();
      myjbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
    pack();
  }
  

  private void jbInit() throws Exception {
    
    contentPane = (JPanel) this.getContentPane();
    setTitle(HostLang.getInstance().getTranslation("TitleComunicazione"));
    addKeyListener(new KeyAdapter() {
                     public void keyPressed(KeyEvent e) {
                       this_keyPressed(e);
                     }
                   });
    addWindowListener(new WindowAdapter() {
                        public void windowOpened(WindowEvent e) {
                          this_windowOpened(e);
                        }
                      });
    addComponentListener(new ComponentAdapter() {
                           public void componentResized(ComponentEvent e) {
                             this_componentResized(e);
                           }
                         });
    contentPane.setLayout(borderLayout2);
    // The 220x130 minimum is not applied by Swing itself; this_componentResized applies it by
    // repacking.
    contentPane.setPreferredSize(new Dimension(280, 230));
    contentPane.setMinimumSize(new Dimension(220, 130));
    panel1.setLayout(borderLayout1);
    panel2.setLayout(gridBagLayout1);

    // Enabled later by SerialiTableModel.setValueAt, only when the checked row differs from the
    // row of the current port.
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
    // Cancel is handled by this dialog's own actionPerformed, which just disposes it.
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
    tableSeriali.setRowHeight(20);
    // The same F1 listener is added to the dialog, both buttons and the table, so help opens
    // whichever of them has focus.
    tableSeriali.addKeyListener(new KeyAdapter() {
                                  public void keyPressed(KeyEvent e) {
                                    this_keyPressed(e);
                                  }
                                });
    contentPane.add(panel1, BorderLayout.CENTER);
    insetsPanel1.add(buttonOk, null);
    insetsPanel1.add(buttonAnnulla, null);
    panel1.add(insetsPanel1, BorderLayout.SOUTH);
    panel1.add(panel2, BorderLayout.CENTER);
    // The scroll pane sits in one grid cell with weights 1.0 and BOTH fill, so it takes all of
    // panel2 inside a 20-pixel margin.
    panel2.add(jScrollPaneSeriali, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(20, 20, 20, 20), 0, 0));
    jScrollPaneSeriali.getViewport().add(tableSeriali, null);
    // Row selection is off because the choice is made only through the checkbox in column 0.
    tableSeriali.setRowSelectionAllowed(false);
    tableSeriali.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
  }

  private void myjbInit() throws Exception {
    buttonOk.setIcon(new ImageIcon(DlgComunicazione.class.getResource("/image/Ok.gif")));
    buttonAnnulla.setIcon(new ImageIcon(DlgComunicazione.class.getResource("/image/Annulla.gif")));
  }

  /**
   * Closing from the window frame goes through close(), so it behaves like Cancel before the
   * default handling runs.
   */
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      close();
    }
    super.processWindowEvent(e);
  }

  void close() {
    dispose();
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == buttonAnnulla) {
      close();
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // Private methods
  ////////////////////////////////////////////////////////////////////////////

  @SuppressWarnings("unchecked")
	private void loadSerial() {
    // Builds a fresh table model on each call, replacing any previous one, and copes with a stored
    // port that has vanished. Any exception is only printed, leaving whatever model state was
    // reached.
    try {
      // Read selected serial name from HostSerial
      String selectedSerial = HostSerial.getSerialName();
      // Create vector and read all available serial ports
      Vector vPortsName = new Vector<>();
      // Only ports whose type is PORT_SERIAL are kept; for example, parallel ports are skipped.
      Enumeration ports = CommPortIdentifier.getPortIdentifiers();
      while (ports.hasMoreElements()) {
        CommPortIdentifier port = (CommPortIdentifier) ports.nextElement();
        if (port.getPortType() == CommPortIdentifier.PORT_SERIAL) {
          vPortsName.add(port.getName());
        }
      }
      // gnu.io does not list the port already open
      if (HostSerial.isOpen() && !vPortsName.contains(selectedSerial)) vPortsName.add(selectedSerial);
      // Sorts by plain string order, so "COM10" comes before "COM2".
      Collections.sort(vPortsName);
      // Create TableModel with vector value of serial ports
      tableModel = new SerialiTableModel(vPortsName);
      tableSeriali.setModel(tableModel);
      // Set Renderer for check column (0) and port name column (1)
      TableColumnModel columnModel = tableSeriali.getColumnModel();
      // Min, max and preferred width are all 35, which fixes the check column at that width.
      columnModel.getColumn(0).setPreferredWidth(35);
      columnModel.getColumn(0).setMinWidth(35);
      columnModel.getColumn(0).setMaxWidth(35);
      columnModel.getColumn(1).setPreferredWidth(195);
      CheckTableCellRenderer checkRenderer = new CheckTableCellRenderer();
      tableSeriali.setDefaultRenderer(Boolean.class, checkRenderer);
      tableSeriali.setDefaultRenderer(String.class, new TextTableCellRenderer());
      // The editor uses the renderer's second checkbox, checkBoxEdit, so the box being clicked is
      // not the one used to paint other rows.
      columnModel.getColumn(0).setCellEditor(new DefaultCellEditor(checkRenderer.checkBoxEdit));
      // Show last seriale selected
      if (selectedSerial != null) {
        // setSelected ticks the stored port and records it as the current-port row. If the stored
        // port is not in the list, it is closed if open, forgotten, and the user is told it is not
        // available.
        if (tableModel.setSelected(selectedSerial)) {
          tableSeriali.updateUI();
        } else {
          if (HostSerial.isOpen()) {
            HostSerial.close();
          }
          HostSerial.setSerialName(null);
          HostMsg.showInfo(this, HostLang.getInstance().getTranslation("MsgPortaNoDisp", new Object[] {selectedSerial}));
        }
      }
    } catch (Exception ex) {
      System.out.println("ERRORE loadSerial(): " + ex.toString());
    }
  }


  ////////////////////////////////////////////////////////////////////////////
  // Event methods
  ////////////////////////////////////////////////////////////////////////////


  void buttonOk_actionPerformed(ActionEvent e) {
    // tableModel is null if loadSerial failed before creating it.
    if (tableModel != null) {
      elabCursor.start();
      try {
        String seriale = tableModel.getSelected();
        // Nothing is written when the checked port equals the stored one, including when both are
        // null. If the user unchecks every row, seriale is null, and that null is what gets
        // stored.
        if (!equals(seriale, HostSerial.getSerialName())) {
          // Close if porta open
          if (HostSerial.isOpen()) {
            // With the port open but GSM stream data not valid, the change is refused and the
            // message names the port that is still open.
            if (!GsmSerial.isGsmStreamOk()) {
              // Dati modem non validi
              throw new Exception(HostLang.getInstance().getTranslation("MsgNoCambiaPortaAperta",
                                  new Object[] {HostSerial.getSerialName()}));
            }
            // Controllo presenza modem sulla porta aperta con gli ultimi parametri usati
            try {
              // Checks that the modem still answers with the last parameters used. A
              // GsmOpenException is turned into the same refusal message, while other failures
              // reach the outer catch as they are.
              GsmSerial.verifComunication(HostSerial.getSerialParam());
            } catch (GsmOpenException e1) {
              // Errore seriale, cambio porta impossibile se porta corrente aperta
              throw new Exception(HostLang.getInstance().getTranslation("MsgNoCambiaPortaAperta",
                                  new Object[] {HostSerial.getSerialName()}));
            }
            // Chiudo la seriale
            GsmSerial.closeComunication(true);
          }
          // Set the new serial porta name in HostSerial
          HostSerial.setSerialName(seriale);
          // Update file TblParametri.xml
          HostTable tblParametri = HostTable.open("TblParametri.xml");
          // Parameters live in the table's first record; an empty table gets a new record inserted
          // before the name is set.
          RecParametri recParametri = (RecParametri) tblParametri.firstRecord();
          if (recParametri == null) {
            recParametri = new RecParametri();
            tblParametri.insertRecord(recParametri);
          }
          recParametri.nomeSeriale = seriale;
          // commit writes the change, and close's return value is assigned back to the local
          // variable.
          tblParametri.commit();
          tblParametri = tblParametri.close();
        }
        // The dialog closes both when nothing changed and after a successful save. On an error it
        // stays open and shows the message.
        close();
      } catch (Exception ex) {
        HostMsg.showError(this, ex);
      }
      elabCursor.stop();
    }
  }

  /**
   * Null-aware string equality: two nulls are equal, one null is never equal, and otherwise
   * compareTo must give 0.
   */
  private boolean equals(String s1, String s2) {
    if (s1 != null && s2 != null) {
      return s1.compareTo(s2) == 0;
    } else {
      return s1 == null && s2 == null;
    }
  }

  // Set dialog minimun size
  void this_componentResized(ComponentEvent e) {
    // Enforces contentPane's minimum size by repacking. For example, a content area shrunk to
    // 200x150 against the 220x130 minimum gets a preferred size of 220x150 and is packed back to
    // it.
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

  void this_windowOpened(WindowEvent e) {
    loadSerial();
  }

  void this_keyPressed(KeyEvent e) {
    // Opens a non-modal help dialog with no owner, centred on screen, keyed by FIN_COMUNICAZIONE.
    if (e.getKeyCode() == KeyEvent.VK_F1) {
      DlgHelp dlg = new DlgHelp(DlgHelp.FIN_COMUNICAZIONE);
      FrmHost.centerWindow(dlg);
      dlg.show();
    }
  }
  
  ////////////////////////////////////////////////////////////////////////////
  // InnerClass
  ////////////////////////////////////////////////////////////////////////////


  class CheckTableCellRenderer implements TableCellRenderer {

    /**
     * checkBoxVis paints every row, and checkBoxEdit serves only as the column-0 editor's
     * component.
     */
    JCheckBox checkBoxVis = new JCheckBox();
    JCheckBox checkBoxEdit = new JCheckBox();

    public CheckTableCellRenderer() {
      checkBoxVis.setBackground(tableSeriali.getBackground());
      checkBoxVis.setText(" ");
      checkBoxEdit.setText(" ");
      // The text " " is placed to the left of the box, giving a small leading gap in the cell.
      checkBoxVis.setHorizontalTextPosition(SwingConstants.LEFT);
      checkBoxEdit.setHorizontalTextPosition(SwingConstants.LEFT);
      checkBoxEdit.setFocusPainted(false);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
      // Only Boolean.TRUE shows as checked; null or FALSE shows unchecked.
      checkBoxVis.setSelected(value != null && value.equals(Boolean.TRUE));
      return checkBoxVis;
    }
  }

  
  class TextTableCellRenderer implements TableCellRenderer {

    /**
     * A password field with echo character 0 shows plain text; it is used borderless as a
     * read-only-looking cell.
     */
    JPasswordField textFieldTmp = new JPasswordField();

    public TextTableCellRenderer() {
      textFieldTmp.setBorder(null);
      textFieldTmp.setEchoChar((char)0);
      textFieldTmp.setFont(DlgComunicazione.this.tableSeriali.getFont());
      // The background is copied only when the table already has a parent. In loadSerial the table
      // is already inside the viewport, so the viewport's colour is used.
      if (DlgComunicazione.this.tableSeriali.getParent() != null) {
        textFieldTmp.setBackground(DlgComunicazione.this.tableSeriali.getParent().getBackground());
      }
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row,
        int column) {
      // A leading space pads the port name away from the cell edge.
      textFieldTmp.setText(" " + (String) value);
      return textFieldTmp;
    }
  }

  
  /**
   * Holds the list of port names, the one checked row (rowCheck) and the row of the port stored in
   * HostSerial when loaded (rowComHost); -1 in either means none. The row count is fixed at
   * construction.
   */
  class SerialiTableModel extends DefaultTableModel {
    private Vector vectorSeriali;
    private int nrows = 0;
    private int rowCheck = -1;
    private int rowComHost = -1;

    public SerialiTableModel(Vector vector) {
      if (vector != null) {
        vectorSeriali = vector;
      } else {
        vectorSeriali = new Vector();
      }
      // Taken once; later changes to the vector do not change the row count.
      nrows = vectorSeriali.size();
    }

    public int getColumnCount() {
      return 2;
    }

    public int getRowCount() {
      return nrows;
    }

    public String getColumnName(int column) {
      if (column == 1) {
        return HostLang.getInstance().getTranslation("ColPorte");
      } else {
        return "";
      }
    }

    public Class getColumnClass(int column) {
      if (column == 0) {
        return Boolean.class;
      } else {
        return String.class;
      }
    }

    /**
     * Only the check column is editable; port names cannot be typed over.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return columnIndex == 0;
    }

    public Object getValueAt(int row, int col) {
      try {
        if (col == 0) {
          // Because one index holds the check, at most one row is ever shown as ticked.
          return row == rowCheck ? Boolean.TRUE : Boolean.FALSE;
        } else {
          if (row >= vectorSeriali.size()) {
            return null;
          }
          return (String) vectorSeriali.elementAt(row);
        }
      } catch (Exception ex) {
        System.out.println("SerialiTableModel.getValueAt(" + row + "," + col + ") ERROR: " + ex.toString());
        return null;
      }
    }

    public void setValueAt(Object aValue, int row, int column) {
      try {
        // Ticking a row moves the check there, and unticking clears it. For example, with the
        // current port on row 1, ticking row 2 sets rowCheck=2 and enables OK, while ticking row 1
        // again disables it.
        if (column == 0 && aValue != null) {
          if ((Boolean) aValue) {
            rowCheck = row;
          } else {
            rowCheck = -1;
          }
          // update graph
          DlgComunicazione.this.tableSeriali.repaint();
          DlgComunicazione.this.buttonOk.setEnabled(rowCheck != rowComHost);
        }
      } catch (Exception ex) {
        System.out.println("SerialiTableModel.setValue() ERROR: " + ex.toString());
      }
    }

    private String getSelected() {
      // A rowCheck of -1, or one outside the list, gives null.
      if (rowCheck >= 0 && rowCheck < vectorSeriali.size()) {
        return (String) vectorSeriali.elementAt(rowCheck);
      } else {
        return null;
      }
    }

    /**
     * Finds the first row whose name matches exactly and also makes it the current-port row, so OK
     * starts disabled. A null or unknown name leaves both at -1 and returns false.
     */
    private boolean setSelected(String seriale) {
      rowCheck = -1;
      if (seriale != null) {
        for (int i = 0; i < nrows; i++) {
          if (seriale.equals((String) vectorSeriali.elementAt(i))) {
            rowCheck = i;
            break;
          }
        }
      }
      rowComHost = rowCheck;
      return rowCheck >= 0;
    }
  }
}
