/*
 * Shows, creates or edits one RecImpianto record held in a HostTable, and in insert mode can also
 * clone an existing record together with its modules. The constructor stores the record, table and
 * mode, then builds the layout (jbInit), applies the mode's title, icons, visibility and enabled
 * state (myjbInit), and fills the fields from the record (writeFields). Ok reads the fields into a
 * record, validates it, inserts it or copies it back onto the shown record, commits the table and
 * closes. After closing, isOk and getImpianto expose the outcome. The copy path picks a source
 * record in a chooser dialog, then walks its modules in priority order and calls each module
 * class's copyModule through reflection, summing the counts they return.
 */
package host;

import host.tracciati.RecClasse;
import host.tracciati.RecIdModulo;
import host.tracciati.RecImpianto;
import host.tracciati.RecModulo;
import host.ui.HostElabCursor;
import host.ui.HostMsg;
import host.ui.HostTextArea;
import host.ui.HostTextField;
import host.xml.HostTable;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Implements ActionListener only for the Annulla button; every other button gets its own anonymous
 * listener in jbInit.
 */
public class DlgImpianto extends JDialog implements ActionListener {
  JPanel contentPane;
  JPanel panel2 = new JPanel();
  JPanel panel1 = new JPanel();
  JButton buttonOk = new JButton();
  JButton buttonAnnulla = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  FlowLayout flowLayout1 = new FlowLayout();
  JLabel labelDescrizione = new JLabel();
  HostTextField textDescrizione = new HostTextField();
  JButton buttonDettaglio = new JButton();
  JButton buttonCopia = new JButton();
  JLabel labelNote = new JLabel();
  JLabel labelCliente = new JLabel();
  HostTextField textEmail = new HostTextField();
  JLabel labelEmail = new JLabel();
  HostTextField textIndirizzo = new HostTextField();
  HostTextField textTelefono = new HostTextField();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  HostTextField textCliente = new HostTextField();
  JPanel panelDettaglio = new JPanel();
  JScrollPane scrollPaneNote = new JScrollPane();
  HostTextArea textNote = new HostTextArea();
  JLabel labelIndirizzo = new JLabel();
  JLabel labelTelefono = new JLabel();
  GridBagLayout gridBagLayout3 = new GridBagLayout();

  /**
   * Passed to each module class's reflective copyModule call as its parent frame.
   */
  private JFrame frameParent = null;
  /**
   * Queried for the next id, receives inserted records and is committed on Ok.
   */
  private HostTable tblImpianto = null;
  /**
   * In insert mode this is replaced by the new record once validation and module copying succeed.
   */
  private RecImpianto recordImpianto = null;
  /**
   * Static, so it is shared by all dialogs: it is read from the "classdir" property on the first
   * module class load and then reused.
   */
  private static String classdir = null;

  /**
   * The PREF1/MIN1 pair sizes the compact dialog with the detail panel hidden, and PREF2/MIN2 the
   * expanded one; visDettaglio switches between them.
   */
  private static final int PREF1_WIDTH = 420;
  private static final int PREF1_HEIGHT = 170;
  private static final int PREF2_WIDTH = 420;
  private static final int PREF2_HEIGHT = 400;
  private static final int MIN1_WIDTH = 420;
  private static final int MIN1_HEIGHT = 120;
  private static final int MIN2_WIDTH = 420;
  private static final int MIN2_HEIGHT = 370;

  /**
   * Any mode other than MODALITA_INS or MODALITA_MOD is handled as read-only viewing in the title,
   * help topic and field enabling.
   */
  public static final int MODALITA_VIS = 0;
  public static final int MODALITA_INS = 1;
  public static final int MODALITA_MOD = 2;

  private int modalita = MODALITA_VIS;
  /**
   * Becomes true only after the table commit in okImpianto succeeds; closing by Annulla or the
   * window frame leaves it false.
   */
  private boolean isOk = false;
  /**
   * Wraps the work in okImpianto, from validation through commit.
   */
  private HostElabCursor elabCursor = new HostElabCursor(this);

/**Construct the dialog*/
  public DlgImpianto(JFrame parent, RecImpianto rImpianto,HostTable tImpianto, int modalita) {
    super(parent);
    this.frameParent = parent;
    this.recordImpianto = rImpianto;
    this.tblImpianto = tImpianto;
    this.modalita = modalita;
    // Needed so processWindowEvent receives WINDOW_CLOSING and can dispose the dialog.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // The order matters: myjbInit sets the visibility and enabled state of components that jbInit
    // creates, and writeFields fills fields that must already exist. An exception is only printed,
    // and the dialog is still packed and returned.
    try  {
      jbInit();
      myjbInit();
      writeFields();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    // Sizes the dialog from the preferred size that visDettaglio set in myjbInit.
    pack();
  }
//Component initialization
  private void jbInit() throws Exception  {
    // The content pane uses three grid rows: description panel (row 0), detail panel (row 1) and
    // button bar (row 2).
    contentPane = (JPanel) this.getContentPane();
    this.addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent e) {
        this_windowOpened(e);
      }
    });
    // The dialog and every field and button forward key presses to this_keyPressed, so F1 works
    // whichever component has focus.
    this.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    contentPane.setLayout(gridBagLayout3);
    contentPane.setPreferredSize(new Dimension(PREF1_WIDTH, PREF1_HEIGHT));
    contentPane.setMinimumSize(new Dimension(MIN1_WIDTH, MIN1_HEIGHT));
    panel2.setLayout(gridBagLayout1);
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
    // Annulla is routed to this class's actionPerformed instead of an anonymous listener.
    buttonAnnulla.addActionListener(this);
    buttonAnnulla.setText(HostLang.getInstance().getTranslation("Annulla"));
    buttonAnnulla.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    panel1.setLayout(flowLayout1);
    flowLayout1.setHgap(10);
    flowLayout1.setVgap(10);
    labelDescrizione.setText(HostLang.getInstance().getTranslation("LabDescrImpianto"));
    textDescrizione.setToolTipText(HostLang.getInstance().getTranslation("HintDescrImpianto"));
    textDescrizione.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    // Every resize passes through this_componentResized, which keeps the content pane from
    // shrinking below its current minimum.
    this.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        this_componentResized(e);
      }
    });
    buttonDettaglio.setText(HostLang.getInstance().getTranslation("Dettaglio"));
    buttonDettaglio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonDettaglio_actionPerformed(e);
      }
    });
    buttonDettaglio.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    buttonCopia.setText(HostLang.getInstance().getTranslation("Copia"));
    buttonCopia.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonCopia_actionPerformed(e);
      }
    });
    buttonCopia.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    labelNote.setText(HostLang.getInstance().getTranslation("LabNote"));
    labelCliente.setText(HostLang.getInstance().getTranslation("LabCliente"));
    textEmail.setToolTipText(HostLang.getInstance().getTranslation("HintEmail"));
    textEmail.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    labelEmail.setText(HostLang.getInstance().getTranslation("LabEmail"));
    textIndirizzo.setToolTipText(HostLang.getInstance().getTranslation("HintIndirizzo"));
    textIndirizzo.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    textTelefono.setToolTipText(HostLang.getInstance().getTranslation("HintTelefono"));
    textTelefono.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    textCliente.setToolTipText(HostLang.getInstance().getTranslation("HintCliente"));
    textCliente.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    panelDettaglio.setLayout(gridBagLayout2);
    textNote.setBorder(null);
    textNote.setToolTipText(HostLang.getInstance().getTranslation("HintNote"));
    // Four visible rows with wrapping, so long notes scroll vertically instead of widening the
    // dialog.
    textNote.setRows(4);
    textNote.setLineWrap(true);
    textNote.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    labelIndirizzo.setText(HostLang.getInstance().getTranslation("LabIndirizzo"));
    labelTelefono.setText(HostLang.getInstance().getTranslation("LabTelefono"));
    panel2.setBorder(BorderFactory.createEtchedBorder());
    panelDettaglio.setBorder(BorderFactory.createLoweredBevelBorder());
    panel1.add(buttonDettaglio, null);
    panel1.add(buttonCopia, null);
    panel1.add(buttonOk, null);
    panel1.add(buttonAnnulla, null);
    // The button bar has weighty 0, so extra height is split between the description panel (0.2)
    // and the detail panel (1.0).
    contentPane.add(panel1, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(panel2, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.2
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
    panel2.add(labelDescrizione,    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.2
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
    panel2.add(textDescrizione,    new GridBagConstraints(0, 1, 1, 1, 1.0, 0.2
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));
    contentPane.add(panelDettaglio,  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), 0, 0));
    panelDettaglio.add(labelCliente,    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.2
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
    panelDettaglio.add(textCliente,    new GridBagConstraints(0, 1, 1, 1, 1.0, 0.2
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
    panelDettaglio.add(labelIndirizzo,    new GridBagConstraints(0, 2, 1, 1, 1.0, 0.2
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
    panelDettaglio.add(textIndirizzo,    new GridBagConstraints(0, 3, 1, 1, 1.0, 0.2
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
    panelDettaglio.add(labelTelefono,    new GridBagConstraints(0, 4, 1, 1, 1.0, 0.2
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
    panelDettaglio.add(textTelefono,    new GridBagConstraints(0, 5, 1, 1, 1.0, 0.2
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
    panelDettaglio.add(labelEmail,    new GridBagConstraints(0, 6, 1, 1, 1.0, 0.2
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
    panelDettaglio.add(textEmail,    new GridBagConstraints(0, 7, 1, 1, 1.0, 0.2
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
    panelDettaglio.add(labelNote,    new GridBagConstraints(0, 8, 1, 1, 1.0, 0.2
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
    // The notes row has weighty 4.0 against 0.2 for each of the nine rows above it. Extra height
    // therefore goes mostly to the notes: 4.0 / (9×0.2 + 4.0) = 4.0/5.8, about 69%.
    panelDettaglio.add(scrollPaneNote,    new GridBagConstraints(0, 9, 1, 1, 1.0, 4.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
    scrollPaneNote.getViewport().add(textNote, null);
  }

  private void myjbInit() throws Exception {
    // Chooses the title by mode; a value other than MODALITA_INS or MODALITA_MOD gets the view
    // title.
    setTitle(modalita==MODALITA_INS?
      HostLang.getInstance().getTranslation("TitleNuovoImpianto"):
      modalita==MODALITA_MOD?
      HostLang.getInstance().getTranslation("TitleModImpianto"):
      HostLang.getInstance().getTranslation("TitleVisImpianto"));
    // Icons are loaded from the /image/ folder on the classpath.
    buttonOk.setIcon(new ImageIcon(DlgImpianto.class.getResource("/image/Ok.gif")));
    buttonAnnulla.setIcon(new ImageIcon(DlgImpianto.class.getResource("/image/Annulla.gif")));
    buttonDettaglio.setIcon(new ImageIcon(DlgImpianto.class.getResource("/image/Edit.gif")));
    buttonCopia.setIcon(new ImageIcon(DlgImpianto.class.getResource("/image/Copia.gif")));
    // The detail panel starts open only in view mode; insert and modify start compact until
    // Dettaglio is pressed.
    visDettaglio(modalita==MODALITA_VIS);
    if(modalita == MODALITA_VIS) {
      textCliente.setEnabled(false);
      textDescrizione.setEnabled(false);
      textEmail.setEnabled(false);
      textIndirizzo.setEnabled(false);
      textNote.setEnabled(false);
      textTelefono.setEnabled(false);
      buttonOk.setVisible(false);
      buttonDettaglio.setVisible(false);
      // With Ok and Dettaglio hidden, right alignment keeps Annulla at the dialog's right edge.
      flowLayout1.setAlignment(FlowLayout.RIGHT);
    }
    // Copying is offered only when inserting, because okImpianto clones a source record only in
    // insert mode.
    buttonCopia.setVisible(modalita==MODALITA_INS);
  }
//Overridden so we can close the dialog when the window is closing
  protected void processWindowEvent(WindowEvent e)  {
    // close runs first, and the event is still passed on to the superclass.
    if (e.getID() == WindowEvent.WINDOW_CLOSING)  {
      close();
    }
    super.processWindowEvent(e);
  }
//Close the dialog
  void close()  {
    // Disposing does not touch isOk, so it stays false unless okImpianto set it before calling
    // close.
    dispose();
  }
//Close the dialog on a button event
  public void actionPerformed(ActionEvent e)  {
    // Annulla is the only source registered with this listener.
    if (e.getSource()==buttonAnnulla)  {
      close();
    }
  }

  /**
   * With a null record the fields stay empty, which is the blank form for a new record.
   */
  private void writeFields() {
    if(recordImpianto != null) {
      textDescrizione.setText(recordImpianto.descrizione);
      textCliente.setText(recordImpianto.cliente);
      textIndirizzo.setText(recordImpianto.indirizzo);
      textTelefono.setText(recordImpianto.telefono);
      textEmail.setText(recordImpianto.email);
      textNote.setText(recordImpianto.note);
    }
  }

  /**
   * Overwrites only the six text fields of the target; id and every other member keep their
   * existing values.
   */
  private void readFields(RecImpianto rImpianto) {
    rImpianto.descrizione = textDescrizione.getText();
    rImpianto.cliente = textCliente.getText();
    rImpianto.indirizzo = textIndirizzo.getText();
    rImpianto.telefono = textTelefono.getText();
    rImpianto.email = textEmail.getText();
    rImpianto.note = textNote.getText();
  }

  void buttonOk_actionPerformed(ActionEvent e) {
    // A null copy source means a plain save, with no modules copied.
    okImpianto(null);
  }

  /**
   * Returns false and keeps the dialog open on any exception, which is shown to the user. On
   * success it commits, sets isOk and closes.
   */
  private boolean okImpianto(RecImpianto recordCopia) {
    boolean ok = true;
    elabCursor.start();
    try {
      if(modalita == MODALITA_INS) {
        // The new id is the table maximum plus one, for example 7 becomes 8. If a record with that
        // id is somehow found anyway, the insert aborts with MsgEsisteIdImpianto.
        int id = tblImpianto.findMaxInt("id")+1;
        if(tblImpianto.findRecord(new String[]{"id"}, new Object[]{String.valueOf(id)}) != null) {
          throw new Exception(HostLang.getInstance().getTranslation("MsgEsisteIdImpianto", new Object[]{String.valueOf(id)}));
        }
        RecImpianto newRecord;
        if(recordCopia == null) {
          newRecord = new RecImpianto(id);
        }
        else {
          newRecord = (RecImpianto) recordCopia.newRecord();
          newRecord.copyfrom(recordCopia);
          // The id is set after copyfrom, so the clone does not keep the source record's id.
          newRecord.id = id;
        }
        // The dialog fields are applied after cloning, so the user's entries override the copied
        // values.
        readFields(newRecord);
        // Validation runs before module copying and insertion, so a rejected record copies and
        // inserts nothing.
        newRecord.validate();
        if(recordCopia != null) {
          // Modules are copied from the source record's id to the new id before the record is
          // inserted.
          copiaModuli(newRecord, recordCopia.id);
        }
        recordImpianto = newRecord;
        tblImpianto.insertRecord(recordImpianto);
      }
      else {
        // Edits go onto a scratch copy that is validated first. The shown record changes only if
        // validate passes, so a rejected edit leaves the table's record untouched.
        RecImpianto saveRecord = (RecImpianto) recordImpianto.newRecord();
        saveRecord.copyfrom(recordImpianto);
        readFields(saveRecord);
        saveRecord.validate();
        recordImpianto.copyfrom(saveRecord);
      }
      // One commit covers both the insert and the in-place change.
      tblImpianto.commit();
      isOk = true;
      // The dialog closes only on success; on failure it stays open so the user can correct the
      // input.
      close();
    }
    catch (Exception ex) {
      ok = false;
      HostMsg.showError(this, ex);
    }
    // Reached after both success and failure, so the cursor is restored in either case.
    elabCursor.stop();
    return ok;
  }

  protected boolean isOk() {
    return isOk;
  }

  protected RecImpianto getImpianto() {
    return recordImpianto;
  }

  void this_windowOpened(WindowEvent e) {
    if(modalita == MODALITA_VIS) {
      buttonAnnulla.requestFocus();
    }
    else {
      textDescrizione.requestFocus();
      // Makes Enter trigger Ok in insert and modify modes; view mode has no Ok button.
      getRootPane().setDefaultButton(buttonOk);
    }
  }

  /**
   * Raises the preferred size to the current minimum and repacks. For example, shrinking the
   * compact dialog to a height of 100 gives a preferred size of 420×120, and the dialog grows
   * back.
   */
  void this_componentResized(ComponentEvent e) {
    int minHeight = contentPane.getMinimumSize().height;
    int minWidth = contentPane.getMinimumSize().width;
    int sizeHeight = contentPane.getSize().height;
    int sizeWidth = contentPane.getSize().width;
    boolean changeSize = false;
    if(sizeHeight < minHeight) {
      sizeHeight = minHeight;
      changeSize = true;
    }
    if(sizeWidth < minWidth) {
      sizeWidth = minWidth;
      changeSize = true;
    }
    if(changeSize) {
      contentPane.setPreferredSize(new Dimension(sizeWidth, sizeHeight));
      pack();
    }
  }

  /**
   * Toggles the detail panel, and pack applies the preferred size that visDettaglio just set.
   */
  void buttonDettaglio_actionPerformed(ActionEvent e) {
    boolean vis = panelDettaglio.isVisible();
    visDettaglio(!vis);
    pack();
  }

  /**
   * The chooser is modal, so show blocks until it closes. If a record was chosen, the copy also
   * saves and closes this dialog, using whatever is currently typed in the fields.
   */
  void buttonCopia_actionPerformed(ActionEvent e) {
    DlgImpiantoScegli dlg = new DlgImpiantoScegli(this, null, tblImpianto);
    FrmHost.centerWindow(dlg);
    dlg.setModal(true);
    dlg.show();
    if(dlg.getImpiantoScelto() != null) {
      copiaImpianto(dlg.getImpiantoScelto());
    }
  }

  private boolean copiaImpianto(RecImpianto rImpianto) {
    return okImpianto(rImpianto);
  }

  /**
   * Opens the module table only for this copy and closes it in finally, even when copying throws.
   */
  private void copiaModuli(RecImpianto rImpianto, int idImpiantoCopia) throws Exception {
    HostTable tblModulo = null;
    try {
      if(rImpianto != null) {
        tblModulo = HostTable.open("TblModulo.xml");
        copiaModuli(rImpianto.id, idImpiantoCopia, rImpianto.idmoduli, tblModulo, true, false, frameParent);
      }
    }
    finally {
      if(tblModulo != null) {
        tblModulo = tblModulo.close();
      }
    }
  }

  /**
   * Returns -1 when nothing reported a count; otherwise the sum of all non-negative counts,
   * recursing into each module's child idmoduli depth first. The first flag is passed as true only
   * until some count has been recorded.
   */
  protected static int copiaModuli(int idImpianto, int idImpiantoCopia, Vector idmoduli, HostTable tblModulo, boolean first, boolean exists, Frame parent) throws Exception {
    int nCopy = -1;
    if(idmoduli != null) {
      // Copia dei moduli ordinata per priorita'
      Vector idmoduliSort = (Vector) idmoduli.clone();
      for(Enumeration enumer = idmoduliSort.elements();enumer.hasMoreElements();) {
        RecIdModulo idModulo = (RecIdModulo) enumer.nextElement();
        // A priority of zero or less is replaced by the priority stored on the module's own
        // record, when that record exists.
        if(idModulo.priorita <= 0) {
          RecModulo recordModulo = (RecModulo) tblModulo.findRecord(new String[]{"id"}, new Object[]{Integer.toString(idModulo.id)});
          if(recordModulo != null) {
            idModulo.priorita = recordModulo.priorita;
          }
        }
      }
      // Sorts by ascending priority. Collections.sort is stable, so equal priorities keep their
      // original order.
      Collections.sort(idmoduliSort, new Comparator() {
        public int compare(Object o1, Object o2) {
          int priorita1 = ((RecIdModulo)o1).priorita;
          int priorita2 = ((RecIdModulo)o2).priorita;
          if(priorita1 == priorita2) return 0;
          else if(priorita1 < priorita2) return -1;
          else return 1;
        }
        public boolean equals(Object obj) {
          return equals(obj);
        }
      });
      for(Enumeration enumer = idmoduliSort.elements();enumer.hasMoreElements();) {
        RecIdModulo idModulo = (RecIdModulo) enumer.nextElement();
        // Each module is copied before its children, and a call only counts as first while nCopy
        // is still negative.
        int n = copiaModulo(idImpianto, idImpiantoCopia, idModulo.id, tblModulo, first && nCopy<0, exists, parent);
        // Example: nCopy -1 with n=3 gives 3; a later n=-1 is ignored; then n=2 gives 5.
        if(n >= 0) nCopy = n + (nCopy < 0 ? 0 : nCopy) ;
        n = copiaModuli(idImpianto, idImpiantoCopia, idModulo.idmoduli, tblModulo, first && nCopy<0, exists, parent);
        if(n >= 0) nCopy = n + (nCopy < 0 ? 0 : nCopy) ;
      }
    }
    return nCopy;
  }

  /**
   * Throws if the module id is not in the table. Each class of the module is instantiated from
   * classdir, and its copyModule is invoked. Classes that cannot be found, or that lack
   * copyModule, are skipped.
   */
  protected static int copiaModulo(int idImpianto, int idImpiantoCopia, int idModulo, HostTable tblModulo, boolean first, boolean exists, Frame parent) throws Exception {
    int nCopy = -1;
    RecModulo recordModulo = (RecModulo) tblModulo.findRecord(new String[]{"id"}, new Object[]{Integer.toString(idModulo)});
    if(recordModulo == null) {
      throw new Exception(HostLang.getInstance().getTranslation("MsgModuloNoEs", new Object[]{String.valueOf(idModulo)}));
    }
    if(recordModulo.classi != null) {
      for(Enumeration enumer = recordModulo.classi.elements();enumer.hasMoreElements();) {
        RecClasse recordClasse = (RecClasse) enumer.nextElement();
        // Loaded lazily and cached in the static field, so a later change to the property is not
        // seen.
        if(classdir == null) {
          classdir = FrmHost.getProperty("classdir");
        }
        try {
          recordClasse.newObject(classdir);
        }
        catch(ClassNotFoundException ex2) {
          continue;
        }
        Class c = recordClasse.getClassObject();
        Object o = recordClasse.getObject();
        if(c != null && o != null) {
          Method m;
          try {
            // A class takes part in copying only with a public copyModule(int, int, boolean,
            // boolean, Frame) method.
            m = c.getMethod("copyModule", new Class[]{int.class, int.class, boolean.class, boolean.class, Frame.class});
            Integer ret = (Integer) m.invoke(o, new Object[]{new Integer(idImpianto), new Integer(idImpiantoCopia), new Boolean(first && nCopy<0), new Boolean(exists), parent});
            // A null or negative return adds nothing to the count.
            if(ret != null) {
              if(ret.intValue() >= 0) {
                nCopy = ret.intValue() + (nCopy < 0 ? 0 : nCopy) ;
              }
            }
          }
          catch(NoSuchMethodException ex) {
            // Se il metodo non esiste, la funzione non e' supportata e non viene copiato
            continue;
          }
          catch(InvocationTargetException ex1) {
            // Passes on only the message of the exception that copyModule itself threw.
            throw new Exception(ex1.getTargetException().getMessage());
          }
          catch(Exception ex) {
            // Any other failure, such as a return value that is not an Integer, is reported with a
            // generic message naming the module.
            throw new Exception(HostLang.getInstance().getTranslation("MsgErrCopiaModulo", new Object[]{recordModulo.toString()}));
          }
        }
      }
    }
    return nCopy;
  }

  /**
   * Only sets the sizes; the caller must pack afterwards for them to take effect, as the
   * constructor and buttonDettaglio do.
   */
  private void visDettaglio(boolean vis) {
    panelDettaglio.setVisible(vis);
    if(vis) {
      contentPane.setPreferredSize(new Dimension(PREF2_WIDTH, PREF2_HEIGHT));
      contentPane.setMinimumSize(new Dimension(MIN2_WIDTH, MIN2_HEIGHT));
    }
    else {
      contentPane.setPreferredSize(new Dimension(PREF1_WIDTH, PREF1_HEIGHT));
      contentPane.setMinimumSize(new Dimension(MIN1_WIDTH, MIN1_HEIGHT));
    }
  }

  void this_keyPressed(KeyEvent e) {
    if(e.getKeyCode() == KeyEvent.VK_F1) {
      // The help topic follows the mode, with modify as the fallback when the mode is neither
      // insert nor view.
      DlgHelp dlg = new DlgHelp(modalita==MODALITA_INS?"impiantonuovo":modalita==MODALITA_VIS?"impiantovisualizza":"impiantomodifica");
      FrmHost.centerWindow(dlg);
      dlg.show();
    }
  }
}
