/*
 * Main window that hosts plug-in modules for one selected installation record (RecImpianto).
 * Construction stores the user and installation records and tables, builds the menus, reads serial
 * timing properties, opens the parameter and module XML tables, and then opens one tab per module
 * listed by the installation, each tab holding a toolbar of buttons for its nested modules. Module
 * classes are instantiated by name through RecClasse and driven by reflection: a toolbar button
 * calls activateModule, which calls initialize or showModule, while help, closing, deletion,
 * configuration and import call optional methods by name and skip classes that lack them. Two
 * vectors track active modules and focus order, and many menu actions refuse to run while any
 * module in tblModulo is activated.
 */
package host;

import crs.etpro.core.config.HostConfig;

import host.byme.ByMeSerial;
import host.gsm.GsmSerial;
import host.tracciati.RecClasse;
import host.tracciati.RecIdModulo;
import host.tracciati.RecImpianto;
import host.tracciati.RecModulo;
import host.tracciati.RecParametri;
import host.tracciati.RecUtente;
import host.ui.HostElabCursor;
import host.ui.HostMsg;
import host.xml.HostTable;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Implements HostFrameInterface so HostToolBar and HostMenu can work against this frame, just as
 * they work against each module tab (ModuliPanel).
 */
public class FrmHost extends JFrame implements HostFrameInterface {
  JPanel contentPane;
  JMenuBar menuBarHost = new JMenuBar();
  JMenu menuFile = new JMenu();
  JMenuItem menuFileEsportaImpianti = new JMenuItem();
  JMenuItem menuFileImportaImpianti = new JMenuItem();
  JMenuItem menuFileEsci = new JMenuItem();
  JMenu menuHelp = new JMenu();
  JMenuItem menuHelpLinea = new JMenuItem();
  JMenuItem menuHelpAbout = new JMenuItem();
  JToolBar toolbarHost = new JToolBar();
  JMenu menuUtility = new JMenu();
  JMenuItem menuUtilityComunicazione = new JMenuItem();
  JMenuItem menuUtilityUtenti = new JMenuItem();
  JMenuItem menuUtilityTempoRefresh = new JMenuItem();
  JMenu menuUtilityAggiornamento = new JMenu();
  JMenuItem menuUtilityAggInternet = new JMenuItem();
  JMenuItem menuUtilityAggCdrom = new JMenuItem();
  JMenuItem menuUtilityBackup = new JMenuItem();
  JMenuItem menuUtilityRestore = new JMenuItem();
  JMenuItem menuUtilityLingua = new JMenuItem();
  JMenu menuSistemi = new JMenu();
  JMenuItem menuSistemiConfigurazione = new JMenuItem();
  JMenuItem menuSistemiCopia = new JMenuItem();
  BorderLayout borderLayout1 = new BorderLayout();
  JMenu menuImpianto = new JMenu();
  JMenuItem menuImpiantoNuovo = new JMenuItem();
  JMenuItem menuImpiantoModifica = new JMenuItem();
  JMenuItem menuImpiantoElimina = new JMenuItem();
  JMenuItem menuImpiantoScegli = new JMenuItem();
  JMenuItem menuImpiantoReport = new JMenuItem();
  JMenuItem menuImpiantoConfigura = new JMenuItem();
  JMenuItem menuImpiantoImporta = new JMenuItem();
  JTabbedPane tabbedPaneHost = new JTabbedPane();

  /**
   * Screen size is read once when the frame is built; the widths of the frame, the content pane
   * and every module panel are derived from this snapshot.
   */
  Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

  /**
   * Per-active-module offsets used by getXMax and getYMax; with 3 modules active, getXMax returns
   * 60 and getYMax adds 90 to the bottom of the frame.
   */
  private static final int INCR_X = 20;
  private static final int INCR_Y = 30;

  /**
   * Read from the "classdir" property in the constructor and passed to RecClasse.newObject
   * whenever a module class is instantiated.
   */
  private String classdir = "";

  /**
   * Main-toolbar and menu helpers, created in initHost; endModule uses them to remove a closed
   * module's buttons and menu items.
   */
  private HostToolBar hostToolBar = null; //toolbar di questo Frame
  private HostMenu hostMenu = null;

  /**
   * Opened by initHostTables and reopened after a restore; getModulo, canClose and isModuleActive
   * all read it, so it must be open before any module is loaded.
   */
  private HostTable tblModulo = null; //gestione di Moduli
  private HostTable tblUtente = null; //gestione di Utenti
  private HostTable tblImpianto = null; //gestione di Impianti
  private RecUtente recordUtente = null;
  private RecImpianto recordImpianto = null;

  /**
   * Integer module ids in focus order, the last element being the most recent; focusModule removes
   * an id before appending it, so each id appears at most once.
   */
  private Vector vectorFocusModuli = new Vector(); //ultimo modulo a ricevere il focus (e ultimi moduli precedenti)
  /**
   * RecModuloAttivo entries appended in activation order, each with num one above the last entry's
   * num, so the last entry always carries the highest num; getMaxNumModuliAttivi relies on this.
   */
  private Vector vectorModuliAttivi = new Vector(); //moduli attivi
  /**
   * Set from the parameters table, or from RecParametri.TEMPO_DEFAULT when that table has no
   * record.
   */
  private int tempoRefresh = 0;

  /**
   * Static timing values shared by every caller of the static getters; entries not given in the
   * comma-separated properties stay 0.
   */
  private static int[] comDelay = {0,0,0,0};
  private static int[] readTimeout = {0,0,0,0};
  private static int byteDelay = 0;
  /**
   * Parsed from the "vers" property; gestVersione reports true only when it equals 1.
   */
  private static int versione = 0;

  /**
   * Busy cursor that eliminaImpianto, menuImpiantoConfigura and menuImpiantoImporta start around
   * their long operations.
   */
  private HostElabCursor elabCursor = new HostElabCursor(this);
  /**
   * Kept in a field so the anonymous button listeners built in eliminaImpianto can set the
   * selected value; a new pane replaces it on each call.
   */
  private JOptionPane optionPane1 = null;

  /**
   * Steps run in a fixed order: classdir must be known before module classes are loaded, initHost
   * creates the toolbar helper that loadImpianto's tabs rely on, and initHostTables opens
   * tblModulo, which loadImpianto needs for getModulo. An exception at any step is printed, and
   * the frame keeps whatever had been built up to that point.
   */
  public FrmHost(RecUtente rUtente, RecImpianto rImpianto,
                 HostTable tUtente, HostTable tImpianto) {
    // Enables window events so the processWindowEvent override below receives WINDOW_CLOSING even
    // though no window listener handles it.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    recordUtente = rUtente;
    recordImpianto = rImpianto;
    tblUtente = tUtente;
    tblImpianto = tImpianto;

    try {
      classdir = getProperty("classdir");

      jbInit();

      initHost();

      initHostTables();

      loadImpianto(rImpianto);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the menu bar and toolbar area. Each item takes its mnemonic from the first character of
   * a translated "Acc..." key, so every such translation must be non-empty or charAt(0) throws;
   * its text comes from the matching "Menu..." key, and its component name is set to that key.
   */
  private void jbInit() throws Exception {
    setIconImage(Toolkit.getDefaultToolkit().createImage(FrmHost.class.getResource("/image/CALogo.gif")));
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(borderLayout1);
    this.setResizable(false);
    // The frame starts screen-wide and 86 pixels tall; sizeHostFrame later changes the content
    // pane's preferred height and calls pack.
    this.setSize(new Dimension(screenSize.width, 86));
    this.setFocusable(true);
    this.requestFocus(true);
    // The same F1 handler is attached to the frame, the main toolbar, the tabbed pane, every
    // module button and each module panel, so help opens wherever the focus is.
    this.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    this.addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent e) {
        this_windowOpened(e);
      }
    });
    // The 31-pixel minimum is the lower bound that sizeHostFrame clamps the computed height to.
    contentPane.setPreferredSize(new Dimension(screenSize.width, 31));
    contentPane.setMinimumSize(new Dimension(screenSize.width, 31));
    menuFile.setMnemonic(HostLang.getInstance().getTranslation("AccFile").charAt(0));
    menuFile.setText(HostLang.getInstance().getTranslation("MenuFile"));
    menuFile.setName("MenuFile");
    menuFileEsportaImpianti.setMnemonic(HostLang.getInstance().getTranslation("AccEsportaFile").charAt(0));
    menuFileEsportaImpianti.setText(HostLang.getInstance().getTranslation("MenuEsportaFile"));
    menuFileEsportaImpianti.setName("MenuEsportaFile");
    menuFileEsportaImpianti.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuFileEsportaImpianti_actionPerformed(e);
      }
    });
    menuFileImportaImpianti.setMnemonic(HostLang.getInstance().getTranslation("AccImportaFile").charAt(0));
    menuFileImportaImpianti.setText(HostLang.getInstance().getTranslation("MenuImportaFile"));
    menuFileImportaImpianti.setName("MenuImportaFile");
    menuFileImportaImpianti.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuFileImportaImpianti_actionPerformed(e);
      }
    });
    menuFileEsci.setMnemonic(HostLang.getInstance().getTranslation("AccEsci").charAt(0));
    menuFileEsci.setText(HostLang.getInstance().getTranslation("MenuEsci"));
    menuFileEsci.setName("MenuEsci");
    menuFileEsci.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuFileEsci_actionPerformed(e);
      }
    });
    menuHelp.setMnemonic(HostLang.getInstance().getTranslation("AccHelp").charAt(0));
    menuHelp.setText(HostLang.getInstance().getTranslation("MenuHelp"));
    menuHelp.setName("MenuHelp");
    menuHelpLinea.setMnemonic(HostLang.getInstance().getTranslation("AccLinea").charAt(0));
    menuHelpLinea.setText(HostLang.getInstance().getTranslation("MenuLinea"));
    menuHelpLinea.setName("MenuLinea");
    menuHelpLinea.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuHelpLinea_actionPerformed(e);
      }
    });
    menuHelpAbout.setMnemonic(HostLang.getInstance().getTranslation("AccAbout").charAt(0));
    menuHelpAbout.setText(HostLang.getInstance().getTranslation("MenuAbout"));
    menuHelpAbout.setName("MenuAbout");
    menuHelpAbout.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuHelpAbout_actionPerformed(e);
      }
    });
    menuUtility.setMnemonic(HostLang.getInstance().getTranslation("AccUtility").charAt(0));
    menuUtility.setText(HostLang.getInstance().getTranslation("MenuUtility"));
    menuUtility.setName("MenuUtility");
    menuUtilityComunicazione.setMnemonic(HostLang.getInstance().getTranslation("AccComunicazione").charAt(0));
    menuUtilityComunicazione.setText(HostLang.getInstance().getTranslation("MenuComunicazione"));
    menuUtilityComunicazione.setName("MenuComunicazione");
    menuUtilityComunicazione.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuUtilityComunicazione_actionPerformed(e);
      }
    });
    menuUtilityAggiornamento.setMnemonic(HostLang.getInstance().getTranslation("AccAggiornamento").charAt(0));
    menuUtilityAggiornamento.setText(HostLang.getInstance().getTranslation("MenuAggiornamento"));
    menuUtilityAggiornamento.setName("MenuAggiornamento");
    // This submenu is built disabled; its items carry no action listeners.
    menuUtilityAggiornamento.setEnabled(false);
    menuUtilityAggInternet.setMnemonic(HostLang.getInstance().getTranslation("AccInternet").charAt(0));
    menuUtilityAggInternet.setText(HostLang.getInstance().getTranslation("MenuInternet"));
    menuUtilityAggInternet.setName("MenuInternet");
    menuUtilityAggCdrom.setMnemonic(HostLang.getInstance().getTranslation("AccCdrom").charAt(0));
    menuUtilityAggCdrom.setText(HostLang.getInstance().getTranslation("MenuCdrom"));
    menuUtilityAggCdrom.setName("MenuCdrom");
    menuSistemi.setMnemonic(HostLang.getInstance().getTranslation("AccSistemi").charAt(0));
    menuSistemi.setText(HostLang.getInstance().getTranslation("MenuSistemi"));
    menuSistemi.setName("MenuSistemi");
    menuSistemiConfigurazione.setMnemonic(HostLang.getInstance().getTranslation("AccConfigurazione").charAt(0));
    menuSistemiConfigurazione.setText(HostLang.getInstance().getTranslation("MenuConfigurazione"));
    menuSistemiConfigurazione.setName("MenuConfigurazione");
    menuSistemiConfigurazione.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuSistemiConfigurazione_actionPerformed(e);
      }
    });
    menuImpianto.setMnemonic(HostLang.getInstance().getTranslation("AccImpianto").charAt(0));
    menuImpianto.setText(HostLang.getInstance().getTranslation("MenuImpianto"));
    menuImpianto.setName("MenuImpianto");
    menuImpiantoNuovo.setMnemonic(HostLang.getInstance().getTranslation("AccNuovo").charAt(0));
    menuImpiantoNuovo.setText(HostLang.getInstance().getTranslation("MenuNuovo"));
    menuImpiantoNuovo.setName("MenuNuovo");
    menuImpiantoNuovo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuImpiantoNuovo_actionPerformed(e);
      }
    });
    menuImpiantoModifica.setMnemonic(HostLang.getInstance().getTranslation("AccModifica").charAt(0));
    menuImpiantoModifica.setText(HostLang.getInstance().getTranslation("MenuModifica"));
    menuImpiantoModifica.setName("MenuModifica");
    menuImpiantoModifica.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuImpiantoModifica_actionPerformed(e);
      }
    });
    menuImpiantoElimina.setMnemonic(HostLang.getInstance().getTranslation("AccElimina").charAt(0));
    menuImpiantoElimina.setText(HostLang.getInstance().getTranslation("MenuElimina"));
    menuImpiantoElimina.setName("MenuElimina");
    menuImpiantoElimina.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuImpiantoElimina_actionPerformed(e);
      }
    });
    menuImpiantoScegli.setMnemonic(HostLang.getInstance().getTranslation("AccScegli").charAt(0));
    menuImpiantoScegli.setText(HostLang.getInstance().getTranslation("MenuScegli"));
    menuImpiantoScegli.setName("MenuScegli");
    menuImpiantoScegli.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuImpiantoScegli_actionPerformed(e);
      }
    });
    menuImpiantoReport.setMnemonic(HostLang.getInstance().getTranslation("AccReport").charAt(0));
    menuImpiantoReport.setText(HostLang.getInstance().getTranslation("MenuReport"));
    menuImpiantoReport.setName("MenuReport");
    menuImpiantoReport.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuImpiantoReport_actionPerformed(e);
      }
    });
    menuImpiantoConfigura.setMnemonic(HostLang.getInstance().getTranslation("AccConfigura").charAt(0));
    menuImpiantoConfigura.setText(HostLang.getInstance().getTranslation("MenuConfigura"));
    menuImpiantoConfigura.setName("MenuConfigura");
    menuImpiantoConfigura.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuImpiantoConfigura_actionPerformed(e);
      }
    });
    menuImpiantoImporta.setMnemonic(HostLang.getInstance().getTranslation("AccImporta").charAt(0));
    menuImpiantoImporta.setText(HostLang.getInstance().getTranslation("MenuImporta"));
    menuImpiantoImporta.setName("MenuImporta");
    menuImpiantoImporta.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuImpiantoImporta_actionPerformed(e);
      }
    });
    menuUtilityBackup.setMnemonic(HostLang.getInstance().getTranslation("AccBackup").charAt(0));
    menuUtilityBackup.setText(HostLang.getInstance().getTranslation("MenuBackup"));
    menuUtilityBackup.setName("MenuBackup");
    menuUtilityBackup.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuUtilityBackup_actionPerformed(e);
      }
    });
    menuUtilityRestore.setMnemonic(HostLang.getInstance().getTranslation("AccRestore").charAt(0));
    menuUtilityRestore.setText(HostLang.getInstance().getTranslation("MenuRestore"));
    menuUtilityRestore.setName("MenuRestore");
    menuUtilityRestore.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuUtilityRestore_actionPerformed(e);
      }
    });
    menuUtilityLingua.setMnemonic(HostLang.getInstance().getTranslation("AccLingua").charAt(0));
    menuUtilityLingua.setText(HostLang.getInstance().getTranslation("MenuLingua"));
    menuUtilityLingua.setName("MenuLingua");
    menuUtilityLingua.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuUtilityLingua_actionPerformed(e);
      }
    });
    toolbarHost.setFloatable(false);
    toolbarHost.setBorder(null);
    toolbarHost.setBorderPainted(false);
    toolbarHost.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    menuUtilityUtenti.setMnemonic(HostLang.getInstance().getTranslation("AccUtenti").charAt(0));
    menuUtilityUtenti.setText(HostLang.getInstance().getTranslation("MenuUtenti"));
    menuUtilityUtenti.setName("MenuUtenti");
    menuUtilityUtenti.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuUtilityUtenti_actionPerformed(e);
      }
    });
    menuUtilityTempoRefresh.setMnemonic(HostLang.getInstance().getTranslation("AccTempoRefresh").charAt(0));
    menuUtilityTempoRefresh.setText(HostLang.getInstance().getTranslation("MenuTempoRefresh"));
    menuUtilityTempoRefresh.setName("MenuTempoRefresh");
    menuUtilityTempoRefresh.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuUtilityTempoRefresh_actionPerformed(e);
      }
    });
    // The tabbed pane itself never takes focus; key presses reaching it still go to
    // this_keyPressed.
    tabbedPaneHost.setFocusable(false);
    tabbedPaneHost.requestFocus(true);
    tabbedPaneHost.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    menuSistemiCopia.setMnemonic(HostLang.getInstance().getTranslation("AccCopia").charAt(0));
    menuSistemiCopia.setText(HostLang.getInstance().getTranslation("MenuCopia"));
    menuSistemiCopia.setName("MenuCopia");
    menuSistemiCopia.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuSistemiCopia_actionPerformed(e);
      }
    });
    // The order of the add calls sets the menu order: File, Impianto, Sistemi, Utility, Help.
    menuFile.add(menuFileEsportaImpianti);
    menuFile.add(menuFileImportaImpianti);
    menuFile.addSeparator();
    menuFile.add(menuFileEsci);
    menuHelp.add(menuHelpLinea);
    menuHelp.add(menuHelpAbout);
    menuBarHost.add(menuFile);
    menuBarHost.add(menuImpianto);
    menuBarHost.add(menuSistemi);
    menuBarHost.add(menuUtility);
    menuBarHost.add(menuHelp);
    setJMenuBar(menuBarHost);
    contentPane.add(toolbarHost, BorderLayout.NORTH);
    contentPane.add(tabbedPaneHost, BorderLayout.CENTER);
    menuUtility.add(menuUtilityComunicazione);
    menuUtility.add(menuUtilityUtenti);
    menuUtility.add(menuUtilityTempoRefresh);
    menuUtility.add(menuUtilityBackup);
    menuUtility.add(menuUtilityRestore);
    menuUtility.add(menuUtilityLingua);
    menuUtilityAggiornamento.add(menuUtilityAggInternet);
    menuUtilityAggiornamento.add(menuUtilityAggCdrom);
    menuSistemi.add(menuSistemiConfigurazione);
    menuSistemi.add(menuSistemiCopia);
    menuImpianto.add(menuImpiantoNuovo);
    menuImpianto.add(menuImpiantoModifica);
    menuImpianto.add(menuImpiantoElimina);
    menuImpianto.add(menuImpiantoScegli);
    menuImpianto.add(menuImpiantoReport);
    menuImpianto.addSeparator();
    menuImpianto.add(menuImpiantoConfigura);
    menuImpianto.add(menuImpiantoImporta);
  }

  //File | Esporta/Importa
  void menuFileEsportaImpianti_actionPerformed(ActionEvent e) {
    //controllo in gestione moduli
    if (isModuleActive()) {
      // Export is refused while any module is activated; the translated message key tells the user
      // to close the modules first.
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgChiudiModuli10"));
      return;
    }

    // The dialog receives the installation table; because it is modal, show() blocks until it is
    // closed.
    DlgEsportaFile dlg = new DlgEsportaFile(this, tblImpianto);
    centerWindow(dlg);
    dlg.setModal(true);
    dlg.show();
  }
  void menuFileImportaImpianti_actionPerformed(ActionEvent e) {
    //controllo in gestione moduli
    if (isModuleActive()) {
      // Import is refused under the same condition as export, with its own message key.
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgChiudiModuli11"));
      return;
    }

    DlgImportaFile dlg = new DlgImportaFile(this, tblImpianto);
    centerWindow(dlg);
    dlg.setModal(true);
    dlg.show();
  }

  //File | Esci
  public void menuFileEsci_actionPerformed(ActionEvent e) {
    // canClose polls every active module before close() ends the program; if any module refuses,
    // nothing happens.
    if (canClose()) close();
  }

  //Help | on-line
  public void menuHelpLinea_actionPerformed(ActionEvent e) {
    // Looks for the module that most recently took the focus, starting from the end of
    // vectorFocusModuli. Ids with no record in tblModulo are skipped in favour of the one before
    // them. The first id that does have a record ends the search: if that module is active,
    // helpModule() is called on each of its instantiated classes. Example: with focus [4, 7], if
    // module 7 exists but is not activated, the loop breaks and general help opens; module 4 is
    // never tried.
    boolean bHelp = false;

    try {
      //chiedo il modulo che ha il focus
      int nFocus = vectorFocusModuli.size();
      int i = nFocus - 1; //ultimo modulo a ricevere il focus
      //invoco il metodo "helpModule"
      while (i >= 0) {
        int idModulo = ((Integer) vectorFocusModuli.elementAt(i)).intValue();

        RecModulo recordModulo = getModulo(idModulo);
        if (recordModulo == null) {
          i--;
          continue;
        }

        if (recordModulo.isActivated() && (recordModulo.classi != null)) {
          Enumeration enumer = recordModulo.classi.elements();
          while (enumer.hasMoreElements()) {
            RecClasse recordClasse = (RecClasse) enumer.nextElement();
            Class c = recordClasse.getClassObject();
            java.lang.Object o = recordClasse.getObject();
            // A class whose Class object or instance has not been created is skipped.
            if ((c == null) || (o == null)) continue;

            try {
              java.lang.reflect.Method m = c.getMethod("helpModule", null);
              m.invoke(o, null);
              bHelp = true;
            }
            catch (NoSuchMethodException e1) {}
            catch (InvocationTargetException e2) {
              throw new Exception("e01: " + e2.getTargetException().getMessage());
            }
            catch (Exception e3) {
              throw new Exception(HostLang.getInstance().getTranslation("MsgErrMetodo",
                                  new Object[] {c+".helpModule()", e3.toString()}));
            }
          }
        }
        break;
      }

      // General help opens when no module's helpModule ran, including when the focus vector is
      // empty.
      if (!bHelp) help();
    }
    catch (Exception ex) {
      HostMsg.showError(this, ex);
    }
  }
  //Help | Info
  public void menuHelpAbout_actionPerformed(ActionEvent e) {
    // Centres the dialog horizontally on the frame. The frame is usually short, so when the dialog
    // is taller than the frame its top is placed half a frame height below the frame's top edge;
    // for example, a 300-pixel dialog over an 86-pixel frame at y 0 goes to y 43.
    DlgAboutBox dlg = new DlgAboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    int height = 0;
    if (dlgSize.height > frmSize.height) height = frmSize.height/2;
    else height = (frmSize.height - dlgSize.height) / 2;
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, height + loc.y);
    dlg.setModal(true);
    dlg.show();
  }

  /**
   * A closing request goes on only if canClose agrees; otherwise the event is swallowed and never
   * reaches JFrame's default close handling. After the superclass has processed an allowed closing
   * event, close() ends the program. All other window events pass straight through.
   */
  protected void processWindowEvent(WindowEvent e) {
    boolean ok = true;
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      ok = canClose();
    }
    if (ok) {
      super.processWindowEvent(e);
      if (e.getID() == WindowEvent.WINDOW_CLOSING) close();
    }
  }

  /**
   * Shuts down the serial communications when they are open, then closes the three tables and
   * exits the JVM. A failure while closing the communications is shown, but the shutdown still
   * goes ahead.
   */
  private void close() {
    //chiusura della comunicazione con i modulini
    if (HostSerial.isOpen()) {
      try {
        //chiusura del GSM
        GsmSerial.closeComunication(true);
        //chiusura del ByMe
        ByMeSerial.closeComunication(true);
      }
      catch (Exception ex) {
        HostMsg.showError(this, ex);
      }
    }

    //chiusura tabelle
    if (tblModulo != null) tblModulo = tblModulo.close();
    if (tblImpianto != null) tblImpianto = tblImpianto.close();
    if (tblUtente != null) tblUtente = tblUtente.close();

    System.exit(0);
  }

  /**
   * Creates the main toolbar and menu helpers, then parses the timing properties. Each property is
   * parsed on its own: a failure is printed and leaves the value as it was (0 at start), and the
   * other properties are still read.
   */
  private void initHost() throws Exception {
    hostToolBar = new HostToolBar(this);
    hostMenu = new HostMenu(this);

    try { byteDelay = Integer.parseInt(getProperty("bytedelay")); } catch(Exception ex) { System.out.println("HostFrame.initHost() - byteDelay ERROR: "+ex.toString()); }

    try {
      // Parses a list such as "100, 200" into comDelay {100, 200, 0, 0}. Tokens beyond the fourth
      // are ignored, and if a token fails to parse, the entries read before it are kept.
      StringTokenizer st = new StringTokenizer(getProperty("comdelay"), ",");
      for (int i=0; (i<comDelay.length) && st.hasMoreTokens(); i++)
        comDelay[i] = Integer.parseInt( st.nextToken().trim() );
    }
    catch(Exception ex) {
      System.out.println("HostFrame.initHost() - comDelay ERROR: "+ex.toString());
    }
    System.out.print("comDelay=");
    // Prints the array as a comma-separated list, for example "comDelay=100,200,0,0".
    for (int i=0; i<comDelay.length; i++) System.out.print((i != 0? (","+comDelay[i]) : Integer.toString(comDelay[i])));
    System.out.println();

    try {
      // Same parsing as comDelay, applied to the "rtimeout" property.
      StringTokenizer st = new StringTokenizer(getProperty("rtimeout"), ",");
      for (int i=0; (i<readTimeout.length) && st.hasMoreTokens(); i++)
        readTimeout[i] = Integer.parseInt( st.nextToken().trim() );
    }
    catch(Exception ex) {
      System.out.println("HostFrame.initHost() - readTimeout ERROR: "+ex.toString());
    }
    System.out.print("readTimeout=");
    for (int i=0; i<readTimeout.length; i++) System.out.print((i != 0? (","+readTimeout[i]) : Integer.toString(readTimeout[i])));
    System.out.println();

    // A missing or unparsable "vers" property leaves versione at 0 without printing anything, so
    // gestVersione returns false.
    try { versione = Integer.parseInt(getProperty("vers")); } catch(Exception ex) {}

  }
  public int getTempoRefresh() { return tempoRefresh; }
  /**
   * The index is 1-based: 1 to 4 map to comDelay[0] to comDelay[3], and any other index, including
   * 0, returns 0. With the example above, getComDelay(2) returns 200.
   */
  public static int getComDelay(int ind) {
    return ((ind > 0) && (ind <= comDelay.length)? comDelay[ind-1] : 0);
  }
  /**
   * Same 1-based mapping as getComDelay, applied to readTimeout.
   */
  public static int getReadTimeout(int ind) {
    return ((ind > 0) && (ind <= readTimeout.length)? readTimeout[ind-1] : 0);
  }
  public static int getByteDelay() { return byteDelay; }
  public static boolean gestVersione() { return versione == 1; }
  protected void setTempoRefresh(int tempo) { tempoRefresh = tempo; }

  /**
   * Static pass-through to HostConfig; the checked exception reaches the caller.
   */
  public static String getProperty(String name) throws Exception { return HostConfig.getProperty(name); }

  /**
   * Reads only the first record of the parameters table, for the refresh time and the serial port
   * name, and closes that table in finally even when reading fails. With no record, the default
   * refresh time and a null serial name are set. It then reopens tblModulo, closing any previous
   * instance first, which is how a restore reloads it. Errors from the parameters table propagate
   * unchanged; errors from the module table are wrapped.
   */
  private void initHostTables() throws Exception {
    //tabella parametri
    HostTable tblParametri = null;
    try {
      tblParametri = HostTable.open("TblParametri.xml");
      RecParametri recParametri = (RecParametri) tblParametri.firstRecord();
      setTempoRefresh( recParametri != null ? recParametri.tempoRefresh : RecParametri.TEMPO_DEFAULT );
      HostSerial.setSerialName( recParametri != null ? recParametri.nomeSeriale : null );
    }
    finally {
      if (tblParametri != null) tblParametri = tblParametri.close();
    }

    //tabella moduli
    try {
      if (tblModulo != null) tblModulo = tblModulo.close();
      tblModulo = HostTable.open("TblModulo.xml");
    }
    catch (Exception ex) {
      throw new Exception("initHostTables() ERROR: "+ex.toString());
    }
  }
  /**
   * Looks up a module by its "id" field, comparing the decimal string of the id; callers treat a
   * null result as an unknown module. tblModulo must already be open.
   */
  private RecModulo getModulo(int id) throws Exception {
    return (RecModulo) tblModulo.findRecord(new String[] {"id"}, new Object[] {Integer.toString(id)});
  }

  /**
   * Sets the title from the record and opens one tab per top-level module id listed by the
   * installation. Ids missing from tblModulo are logged and skipped. Errors are printed rather
   * than shown. This method does not set recordImpianto; chiudiNuovoImpianto assigns it
   * afterwards.
   */
  private void loadImpianto(RecImpianto rImpianto) {
    this.setTitle(rImpianto.descrizione);
    try {
      //creo tutte le toolbar dei moduli
      if (rImpianto.idmoduli != null) {
        Enumeration enumer = rImpianto.idmoduli.elements();
        while (enumer.hasMoreElements()) {
          RecIdModulo recordId = (RecIdModulo) enumer.nextElement();
          RecModulo recordModulo = getModulo(recordId.id);
          if (recordModulo == null) {
            System.out.println("ERRORE FrmHost.loadImpianto(): Modulo non esistente (id = " + recordId.id + ")!");
            continue;
          }
          createToolbarModuli(recordModulo, recordId.idmoduli);
        }

        //seleziono la 1a tabbedPane
        int count = tabbedPaneHost.getTabCount();
        if (count > 0) tabbedPaneHost.setSelectedIndex(0);
      }

      // Runs even when the installation lists no modules, so the frame height is recalculated
      // after tabs have been removed.
      refreshFrame();
    }
    catch (Exception e) {
      System.out.println("ERRORE FrmHost.loadImpianto(): " + e.toString());
    }
  }
  /**
   * Adds one button per child module id to the given toolbar. Each button keeps that child's own
   * nested id list, so clicking it can open a deeper tab. Any failure is rethrown with this
   * method's name added.
   */
  private void loadModuli(HostToolBar toolbar, Vector idmoduli) throws Exception {
    try {
      if (idmoduli != null) {
        Enumeration enumer = idmoduli.elements();
        while (enumer.hasMoreElements()) {
          RecIdModulo recordId = (RecIdModulo) enumer.nextElement();
          RecModulo recordModulo = getModulo(recordId.id);
          if (recordModulo == null) {
            System.out.println("ERRORE FrmHost.loadModuli(): Modulo non esistente (id = " + recordId.id + ")!");
            continue;
          }
          // A position of -1 is passed for every button, so buttons are placed in list order.
          createButtonModulo(toolbar, recordModulo, recordId.idmoduli, -1);
        }
      }
    }
    catch (Exception e) {
      throw new Exception("FrmHost.loadModuli(): "+e.toString());
    }
  }

  //elimina i moduli e le eventuali toolbar
  private void removeImpianto() {
    try {
      tabbedPaneHost.removeAll();
      hostToolBar.removeAllButton();
      this.setTitle(HostLang.getInstance().getTranslation("TitleHost"));
      refreshFrame();
    }
    catch (Exception e) {
      System.out.println("ERRORE FrmHost.removeImpianto(): "+e.toString());
    }
  }

  //callback di attivazione moduli chiamato dagli oggetti JButton delle toolbar
  public void activateModule(RecModulo recordModulo, Vector idmoduli) {
    try {
      //modulo appena attivato o riattivato?
      if (recordModulo.isActivated()) {
        //modulo riattivato: invoco il metodo "showModule"
        if (recordModulo.classi != null) {
          Enumeration enumer = recordModulo.classi.elements();
          while (enumer.hasMoreElements()) {
            RecClasse recordClasse = (RecClasse) enumer.nextElement();
            Class c = recordClasse.getClassObject();
            java.lang.Object o = recordClasse.getObject();
            if ((c == null) || (o == null)) continue;

            try {
              Method m = c.getMethod("showModule", null);
              m.invoke(o, null);
            }
            catch (NoSuchMethodException e1) {}
            catch (InvocationTargetException e2) {
              throw new Exception("e02: "+e2.getTargetException().getMessage());
            }
            catch (Exception e3) {
              throw new Exception(HostLang.getInstance().getTranslation("MsgErrMetodo",
                                  new Object[] {c+".showModule()", e3.toString()}));
            }
          }
        }
        else {
          // Reached when the record is flagged active but has no class list to bring forward.
          HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgModuloAttivo",
                                  new Object[] {recordModulo.toString()}));
        }

        return;
      }

      //verifico se il modulo è senza classi
      if ( (recordModulo.classi == null) || recordModulo.classi.isEmpty() ) {
        //ma ha dei moduli contenuti....espando la toolbar
        createToolbarModuli(recordModulo, idmoduli);
        return;
      }

      //modulo appena attivato: invoco il metodo "initialize"
      //verifico se è stato scelto un impianto
      if (recordImpianto == null) {
        //errore!!!
        HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgImpiantoNoSel"));
        return;
      }

      Enumeration enumer = recordModulo.classi.elements();
      while (enumer.hasMoreElements()) {
        RecClasse recordClasse = (RecClasse) enumer.nextElement();
        // Classes without a name are skipped, so setActivate(true) runs only after at least one
        // class has been initialized.
        if (recordClasse.nomeclasse == null) continue;

        //ricavo l'oggetto Class relativo alla classe recordClasse.nomeclasse
        recordClasse.newObject(classdir);
        Class c = recordClasse.getClassObject();
        java.lang.Object o = recordClasse.getObject();

        // With an icon, the path is built under /image/; for example, icona "x.gif" becomes
        // "/image/x.gif". Without an icon, null is passed to initialize.
        String icona = (recordModulo.icona != null? ("/image/"+recordModulo.icona) : null);

        try {
          // The module class must declare exactly initialize(int, int, String, FrmHost); otherwise
          // NoSuchMethodException is reported through the translated error message.
          Method m = c.getMethod("initialize", new Class[] {Integer.TYPE, Integer.TYPE,
                                                            java.lang.String.class,
                                                            host.FrmHost.class});
          m.invoke(o, new Object[] {new Integer(recordModulo.id),
                                    new Integer(recordImpianto.id),
                                    icona, this});
        }
        catch(InvocationTargetException e1) {
          throw new Exception("e03: "+e1.getTargetException().getMessage());
        }
        catch(Exception e2) {
          throw new Exception(HostLang.getInstance().getTranslation("MsgErrMetodo",
                              new Object[] {c+".initialize(int, int, String, FrmHost)", e2.toString()}));
        }

        //modulo attivato (e con il focus)
        recordModulo.setActivate(true);
      }

      //aggiungo questo il modulo a quelli attivi
      if (recordModulo.isActivated()) {
        // The new entry's num is one above the current highest; with active nums [1, 2], the new
        // module gets 3, which moves getXMax and getYMax outward by one step.
        vectorModuliAttivi.addElement(new RecModuloAttivo(recordModulo.id, getMaxNumModuliAttivi()+1));
      }
    }
    catch (Exception ex) {
      HostMsg.showError(this, ex);
    }
  }

  //crea un button di gestione del modulo specificato
  protected void createButtonModulo(HostToolBar toolbar, RecModulo recordModulo, Vector idmoduli, int posiz) throws Exception {
    // The toolbar receives the module id negated (id 5 becomes -5), together with the icon,
    // description, position and tooltip; the same id is later used to remove the module's buttons
    // in endModule.
    JButton button = toolbar.addButton(recordModulo.id*-1, recordModulo.icona, recordModulo.getDescrizione(), posiz, recordModulo.getTooltip());
    // A blank character means the module has no keyboard shortcut.
    if (recordModulo.getAccelerator() != ' ') toolbar.setAccelerator(button, recordModulo.getAccelerator()); //Shortcut
    button.setHorizontalAlignment(SwingConstants.LEFT);
    // Binds the button to activateModule(RecModulo, Vector) on this frame, passing this module's
    // record and its child id list as fixed arguments.
    toolbar.setMethod(button, this,
                                "activateModule",
                          new Class[] {RecModulo.class, Vector.class}, //classi dei parametri
                          new Object[] {recordModulo, idmoduli}); //valori dei parametri
    //aggiungo il KeyListener per l'Help
    button.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) { this_keyPressed(e); }
    });
  }

  //crea una nuova tabbedPane, una nuova toolbar e i JButton relativi ai moduli (se presenti)
  private void createToolbarModuli(RecModulo recordModulo, Vector idmoduli) throws Exception {
    // At most one tab exists per module id: if a tab for this module is already open, it is
    // selected and nothing new is built. Every tab is assumed to be a ModuliPanel.
    int count = tabbedPaneHost.getTabCount();
    for(int i = 0; i < count; i++) {
      ModuliPanel panel = (ModuliPanel) tabbedPaneHost.getComponentAt(i);
      if (panel.getIdModulo() == recordModulo.id) {
        tabbedPaneHost.setSelectedIndex(i);
        return;
      }
    }

    ModuliPanel panel = new ModuliPanel(recordModulo);
    // The toolbar helper is bound to the panel, which supplies the scrolling JToolBar through its
    // getToolBar.
    HostToolBar hostToolbar = new HostToolBar(panel);

    //carico i moduli collegati
    loadModuli(hostToolbar, idmoduli);

    // The tab shows the module's icon when it has one, otherwise only the short description.
    if (recordModulo.icona != null) {
      tabbedPaneHost.addTab(
                            recordModulo.getDescrizioneBreve(),
                            new ImageIcon(FrmHost.class.getResource("/image/" + recordModulo.icona)),
                            panel);
    }
    else tabbedPaneHost.addTab(recordModulo.getDescrizioneBreve(), panel);
    // Frame height is recalculated before panel.refresh, which then lays out the scroll arrows
    // using the toolbar height it reads at that point.
    tabbedPaneHost.setSelectedComponent(panel);
    refreshFrame();
    panel.refresh();
  }

  /**
   * Grows by INCR_X per active module; for example, 2 active modules give 40.
   */
  public int getXMax() {
    return getMaxNumModuliAttivi()*INCR_X;
  }
  /**
   * The bottom edge of this frame plus INCR_Y per active module; a frame at y 0 that is 100 high,
   * with 2 modules active, gives 160.
   */
  public int getYMax() {
    int yToolbar = getY() + getHeight();
    return yToolbar + getMaxNumModuliAttivi()*INCR_Y;
  }

  public String getDescrImpianto() {
    return (recordImpianto != null? recordImpianto.descrizione : null);
  }
  public String getNomeUtente() {
    return (recordUtente != null? recordUtente.utente : null);
  }
  /**
   * Matches the current user's password exactly, using compareTo. Two nulls count as a match,
   * exactly one null does not, and without a current user the result is false.
   */
  public boolean checkPassword(String password) {
    if (recordUtente != null) {
      if ((password != null) && (recordUtente.password != null)) return password.compareTo(recordUtente.password) == 0;
      else return ((password == null) && (recordUtente.password == null));
    }
    return false;
  }
  /**
   * Writes pending installation-table changes; used after deleting a record.
   */
  protected void commitImpianto() throws Exception { tblImpianto.commit(); }

  //chiusura del modulo specificato
  public void endModule(int idModulo) {
    try {
      //rimuovo le toolbar dei moduli ancora attivi
      getHostToolBar().removeAllButton(idModulo);
      getHostMenu().removeAllItem(idModulo);

      //elimino dai prcedenti
      deleteFocusModule(idModulo);
      //elimino dai moduli attivi
      deleteModuloAttivo(idModulo);

      RecModulo recordModulo = getModulo(idModulo);
      if (recordModulo == null) {
        throw new Exception("Modulo non esistente (id = "+idModulo+")!");
      }

      if (recordModulo.classi != null) {
        Enumeration enumer = recordModulo.classi.elements();
        while (enumer.hasMoreElements()) {
          RecClasse recordClasse = (RecClasse) enumer.nextElement();
          recordClasse.clearObject();
        }
      }

      // Once the flag is false, isModuleActive and canClose stop counting this module, and the
      // next button press runs initialize again.
      recordModulo.setActivate(false); //disattivato!
      refreshFrame();
    }
    catch (Exception ex) {
      System.out.println("ERRORE FrmHost.endModule(): "+ex.toString());
    }
  }

  //inserisco in cima l'ultimo modulo che ha ricevuto il focus
  public void focusModule(int idModulo) {
    try {
      //elimino dai prcedenti
      deleteFocusModule(idModulo);
      //in cima: ultimo focus
      vectorFocusModuli.addElement(new Integer(idModulo));
    }
    catch (Exception ex) {
      System.out.println("ERRORE FrmHost.focusModule(): "+ex.toString());
    }
  }
  //elimina un modulo (id) dai precedenti che avevano ricevuto il focus
  private void deleteFocusModule(int idModulo) {
    //elimino dai prcedenti
    Enumeration enumer = vectorFocusModuli.elements();
    while (enumer.hasMoreElements()) {
      Integer obj = (Integer) enumer.nextElement();
      if (idModulo == obj.intValue()) {
        vectorFocusModuli.removeElement(obj);
        return;
      }
    }
  }
  //elimina un modulo (id) dai moduli attivi
  private void deleteModuloAttivo(int idModulo) {
    //elimino dai moduli attivi
    Enumeration enumer = vectorModuliAttivi.elements();
    while (enumer.hasMoreElements()) {
      RecModuloAttivo rec = (RecModuloAttivo) enumer.nextElement();
      if (idModulo == rec.idModulo) {
        vectorModuliAttivi.removeElement(rec);
        return;
      }
    }
  }
  //ritorna il numero + alto dei moduli attivi
  private int getMaxNumModuliAttivi() {
    int num = 0;

    int i = vectorModuliAttivi.size() - 1;
    if (i >= 0) {
      RecModuloAttivo rec = (RecModuloAttivo) vectorModuliAttivi.elementAt(i);
      num = rec.num; //l'ultimo è il + alto!!!
    }

    return num;
  }

  //eventuale ritaglio della tabbedPane se piccola rispetto alla toolbar
  protected void sizeHostFrame() {
    int hToolbar = getToolBar().getHeight();
    int hTab = 0, hplus = 0;

    int countTab = tabbedPaneHost.getTabCount();
    if (countTab > 0) {
      hTab = tabbedPaneHost.getPreferredSize().height;

      int maxhTool = 0;
      for(int i = 0; i < countTab; i++) {
        ModuliPanel panel = (ModuliPanel)tabbedPaneHost.getComponentAt(i);

        int hTool = panel.getToolBar().getHeight();
        int hPanel = panel.getHeight();
        if (hTool >= maxhTool) {
          // A taller toolbar discards the surplus recorded for shorter ones, which is why C's
          // surplus of 30 in the example is dropped even when C comes first.
          if (hTool > maxhTool) {
            hplus = 0;
            maxhTool = hTool;
          }

          if (hPanel > hTool) {//tolgo la minima differenza tra i panel con la toolbar più alta
            if ( (hplus == 0) || (hplus > (hPanel - hTool)) ) hplus = hPanel - hTool;
          }
        }
      }
    }

    int height = hTab + hToolbar - hplus;
    // Never below the 31-pixel minimum set in jbInit. pack() runs only when the height actually
    // changes; otherwise a plain validate is enough.
    if (height < contentPane.getMinimumSize().height) height = contentPane.getMinimumSize().height;
    if (height != contentPane.getPreferredSize().height) {
      contentPane.setPreferredSize(new Dimension(screenSize.width, height));
      pack();
    }
    else validate();
  }

  //verifica se si può chiudere l'applicazione (controlla se tutti i moduli sono chiusi)
  private boolean canClose() {
    boolean bCanClose = true;
    boolean bShowMsg = true;
    RecModulo recordModulo;

    if (tblModulo == null) return true; //nessun modulo caricato

    try {
      for (recordModulo = (RecModulo) tblModulo.firstRecord(); recordModulo != null;
           recordModulo = (RecModulo) tblModulo.nextRecord()) {
        if (recordModulo.isActivated() && (recordModulo.classi != null)) {
          Enumeration enumer = recordModulo.classi.elements();
          while (enumer.hasMoreElements()) {
            RecClasse recordClasse = (RecClasse) enumer.nextElement();
            Class c = recordClasse.getClassObject();
            java.lang.Object o = recordClasse.getObject();
            if ((c == null) || (o == null)) continue;

            try {
              java.lang.reflect.Method m = c.getMethod("canClose", null);
              Boolean ret = (Boolean) m.invoke(o, null);
              // Assigns the returned flag and tests it in one step. A null return makes
              // booleanValue throw, and that is reported through the translated error.
              if ( !(bCanClose = ret.booleanValue()) ) break;
            }
            catch (NoSuchMethodException e1) {}
            catch (InvocationTargetException e2) {
              if (e2.getTargetException() instanceof NoCloseException) {
                bCanClose = false;
                //messaggio già presentato
                bShowMsg = false;
                break;
              }
              throw new Exception("e04: "+e2.getTargetException().getMessage());
            }
            catch (Exception e3) {
              throw new Exception(HostLang.getInstance().getTranslation("MsgErrMetodo",
                                  new Object[] {c+".canClose()", e3.toString()}));
            }
          }
        }
        if (!bCanClose) break;
      }

      // recordModulo still holds the refusing module, because the loop broke before advancing the
      // cursor.
      if (!bCanClose && bShowMsg) {
        HostMsg.showError(this,
                          HostLang.getInstance().getTranslation("MsgModuloAncoraAttivo",
                          new Object[] {recordModulo.toString()}));
      }

      return bCanClose;
    }
    catch(Exception ex) {
      bCanClose = false;
      System.out.println("ERRORE FrmHost.canClose(): "+ex.toString());
    }

    return bCanClose;
  }
  //verifica se c'è qualche modulo attivo
  private boolean isModuleActive() {
    boolean bActive = false;

    if (tblModulo == null) return false; //nessun modulo caricato

    try {
      // Uses the same firstRecord/nextRecord cursor on tblModulo as canClose.
      for (RecModulo recordModulo = (RecModulo) tblModulo.firstRecord(); recordModulo != null;
           recordModulo = (RecModulo) tblModulo.nextRecord()) {
        if (recordModulo.isActivated() && (recordModulo.classi != null)) {
          bActive = true;
          break;
        }
      }

      return bActive;
    }
    catch(Exception ex) {
      bActive = true;
      System.out.println("ERRORE FrmHost.isModuleActive(): "+ex.toString());
    }

    return bActive;
  }

  /**
   * Refreshes the main toolbar, stretches the tabbed pane to the screen width at its preferred
   * height, and then lets sizeHostFrame resize the frame.
   */
  public void refreshFrame() {
    getToolBar().updateUI();
    tabbedPaneHost.setSize(screenSize.width, tabbedPaneHost.getPreferredSize().height);
    tabbedPaneHost.validate();
    sizeHostFrame();
  }

  public JToolBar getToolBar() { return toolbarHost; }
  public HostToolBar getHostToolBar() { return hostToolBar; }
  public HostMenu getHostMenu() { return hostMenu; }

  /**
   * Used after a new installation is created or chosen. The field is assigned after loadImpianto,
   * which takes the record as a parameter and does not read the field.
   */
  protected void chiudiNuovoImpianto(RecImpianto newRecord) {
    //chiudo tutti i moduli attivi (e relative toolbar) di questo Frame
    removeImpianto();

    //carico il nuovo impianto
    loadImpianto(newRecord);
    recordImpianto = newRecord;
  }

  //Utility | Comunicazione...
  void menuUtilityComunicazione_actionPerformed(ActionEvent e) {
    // Communication settings may be opened at any time; no module check is made here.
    DlgComunicazione dlg = new DlgComunicazione(this);
    centerWindow(dlg);
    dlg.setModal(true);
    dlg.show();
  }
  //Sistemi | Configurazione...
  void menuSistemiConfigurazione_actionPerformed(ActionEvent e) {
    // Needs a selected installation and no active modules.
    if (recordImpianto == null) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgImpiantoNoSel"));
      return;
    }

    //controllo in gestione moduli
    if (isModuleActive()) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgChiudiModuli1"));
      return;
    }

    // The compatibility table is opened and closed at once; a failure to open it is shown, but the
    // configuration dialog still opens afterwards.
    HostTable tblCompatibilitaDsp = null;
    try {
      tblCompatibilitaDsp = HostTable.open("TblCompatibilitaDispositivi.xml");
    }
    catch (Exception ex) {
      HostMsg.showError(this, ex);
    }
    finally {
      if (tblCompatibilitaDsp != null) tblCompatibilitaDsp = tblCompatibilitaDsp.close();
    }

    // The dialog receives both tables and the current installation.
    DlgSistemiConfig dlg = new DlgSistemiConfig(this, tblModulo, tblImpianto, recordImpianto);
    centerWindow(dlg);
    dlg.setModal(true);
    dlg.show();
  }
  //Sistemi | Copia...
  void menuSistemiCopia_actionPerformed(ActionEvent e) {
    if (recordImpianto == null) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgImpiantoNoSel"));
      return;
    }

    //controllo in gestione moduli
    if (isModuleActive()) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgChiudiModuli2"));
      return;
    }

    // The copy dialog receives the current installation and both tables.
    DlgSistemiCopia dlg = new DlgSistemiCopia(this, recordImpianto, tblImpianto, tblModulo);
    centerWindow(dlg);
    dlg.setModal(true);
    dlg.show();
  }
  void menuImpiantoNuovo_actionPerformed(ActionEvent e) {
    nuovoImpianto();
  }
  /**
   * Opens the installation dialog with no record and mode 1. On OK, the current installation is
   * unloaded and the new one is loaded in its place.
   */
  private void nuovoImpianto() {
    //controllo in gestione moduli
    if (isModuleActive()) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgChiudiModuli3"));
      return;
    }

    DlgImpianto dlg = new DlgImpianto(this, null, tblImpianto, 1);
    centerWindow(dlg);
    dlg.setModal(true);
    dlg.show();
    if (dlg.isOk()) //chiudi impianto corrente e apri quello nuovo
      chiudiNuovoImpianto(dlg.getImpianto());
  }
  void menuImpiantoModifica_actionPerformed(ActionEvent e) {
    if (recordImpianto == null) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgImpiantoNoSel"));
      return;
    }

    // Mode 2 edits the current record; after OK, the title is read again from the same record
    // object.
    DlgImpianto dlg = new DlgImpianto(this, recordImpianto, tblImpianto, 2);
    centerWindow(dlg);
    dlg.setModal(true);
    dlg.show();
    if (dlg.isOk()) {
      this.setTitle(recordImpianto.descrizione);
    }
  }
  void menuImpiantoElimina_actionPerformed(ActionEvent e) {
    eliminaImpianto();
  }
  /**
   * Deletes the current installation after asking the user. checkDeleteModuli asks every module,
   * children included, through canRemove(installationId). If any module returns false, eliminaDati
   * becomes true, and deleteModule(installationId) is later run on every module before the record
   * is removed. Any other error aborts with a message. After deletion, the user is asked to choose
   * or create an installation.
   */
  protected void eliminaImpianto() {
    if (recordImpianto == null) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgImpiantoNoSel"));
      return;
    }

    //controllo in gestione moduli
    if (isModuleActive()) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgChiudiModuli4"));
      return;
    }

    //invoco il metodo canRemove(int) della classe associata ad ogni modulo
    boolean eliminaDati = false;
    try { checkDeleteModuli(recordImpianto.idmoduli); }
    //l'utente del/dei modulo/i non permette la cancellazione dei dati
    catch (MyException e1) { eliminaDati = true; }
    catch (Exception e2) {
      HostMsg.showError(this, e2);
      return;
    }

    // Three texts are possible: MsgEliminaImpianto1 when eliminaDati is set, MsgEliminaImpianto2
    // when modules are listed, and MsgEliminaImpianto3 when the installation has none.
    String msg;
    if (eliminaDati) {
      msg = HostLang.getInstance().getTranslation("MsgEliminaImpianto1",
                                                  new Object[] {recordImpianto.descrizione});
    }
    else {
      if ((recordImpianto.idmoduli != null) && !recordImpianto.idmoduli.isEmpty()) {
        msg = HostLang.getInstance().getTranslation("MsgEliminaImpianto2",
                                                    new Object[] {recordImpianto.descrizione});
      }
      else {
        msg = HostLang.getInstance().getTranslation("MsgEliminaImpianto3",
                                                    new Object[] {recordImpianto.descrizione});
      }
    }

    //sostituisco il bottone di OK con uno personalizzato...
    JButton buttonSI = new JButton(HostLang.getInstance().getTranslation("Ok"), new ImageIcon(FrmHost.class.getResource("/image/Ok.gif")));
    JButton buttonNO = new JButton(HostLang.getInstance().getTranslation("Annulla"), new ImageIcon(FrmHost.class.getResource("/image/Annulla.gif")));
    buttonNO.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (optionPane1 != null) optionPane1.setValue(e.getSource());
        JDialog dialog = (JDialog)((JButton)e.getSource()).getTopLevelAncestor();
        dialog.dispose();
      }
    });
    buttonSI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (optionPane1 != null) optionPane1.setValue(e.getSource());
        JDialog dialog = (JDialog)((JButton)e.getSource()).getTopLevelAncestor();
        dialog.dispose();
      }
    });
    Object[] options1 = {buttonSI, buttonNO};
    optionPane1 = new JOptionPane(
                                  msg,
                                  JOptionPane.QUESTION_MESSAGE,
                                  JOptionPane.DEFAULT_OPTION,
                                  null,
    	                            options1,
    	                            options1[0]);

    JDialog dialog = optionPane1.createDialog(this, HostLang.getInstance().getTranslation("TitleMsgEliminaImpianto"));
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    centerWindow(dialog);
    // The dialog from createDialog is modal, so execution waits here; closing it from the window
    // frame leaves a value other than buttonSI, which counts as No.
    dialog.show();

    Object selectedValue = optionPane1.getValue();
    if (!buttonSI.equals(selectedValue)) //NO
      return;

    // From here until finally, the busy cursor is shown; finally stops it even on the early return
    // after an error.
    elabCursor.start();
    try {
      //invoco il metodo deleteModule(int) della classe associata ad ogni modulo
      if (eliminaDati) {
        // A null valueReturn means no module result can stop the walk, so deleteModule reaches
        // every module in the tree.
        executeMethodModuli("deleteModule",
                            recordImpianto.idmoduli,
                            new Class[] {Integer.TYPE},
                            new Object[] {new Integer(recordImpianto.id)},
                            null, null, 0, 0);
      }

      //chiudo tutti i moduli attivi (e relative toolbar) di questo Frame
      removeImpianto();

      //elimino l'Impianto
      tblImpianto.deleteRecord(recordImpianto);
      commitImpianto(); //commit della tabella
      recordImpianto = null;
    }
    catch (Exception ex) {
      HostMsg.showError(this, ex);
	    return;
    }
    finally {
      elabCursor.stop();
    }
    
    // The follow-up choice is Choose, New or Cancel; Cancel or closing the window leaves the frame
    // with no installation selected.
    Object[] options2 ={HostLang.getInstance().getTranslation("ScegliImpianto"),
                        HostLang.getInstance().getTranslation("NuovoImpianto"),
                        HostLang.getInstance().getTranslation("Annulla") };
    JOptionPane optionPane2 = new JOptionPane(
                                              HostLang.getInstance().getTranslation("SelezOperazione"),
                                              JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION,
                                              null,
                                              options2,
                                              options2[0]);

    JDialog dialog2 = optionPane2.createDialog(this, HostLang.getInstance().getTranslation("TitleMsgScegliImpianto"));
    centerWindow(dialog2);
    dialog2.show();

    selectedValue = optionPane2.getValue();
    if (options2[0].equals(selectedValue)) //scegliImpianto
      scegliImpianto();
    else if (options2[1].equals(selectedValue)) //nuovoImpianto
      nuovoImpianto();
  }
  /**
   * Depth-first walk: each module is checked before its children. The first MyException ends the
   * whole walk and reaches eliminaImpianto.
   */
  private void checkDeleteModuli(Vector idmoduli) throws Exception {
    if (idmoduli != null) {
      Enumeration enumer = idmoduli.elements();
      while (enumer.hasMoreElements()) {
        RecIdModulo recIdModulo = (RecIdModulo) enumer.nextElement();
        RecModulo recordModulo = getModulo(recIdModulo.id);
        //controllo se è possibile cancellare il modulo recordModulo
        checkDeleteModulo(recordModulo);
        checkDeleteModuli(recIdModulo.idmoduli);
      }
    }
  }
  /**
   * Modules without classes pass. Classes not yet created are instantiated first, and one that
   * cannot be found is skipped. canRemove(int) receives the current installation id; the first
   * false stops the check and becomes a MyException naming the module. A class without canRemove
   * is skipped.
   */
  private void checkDeleteModulo(RecModulo recordModulo) throws Exception {
    if ((recordModulo == null) || (recordModulo.classi == null)) return;

    boolean bCanRemove = true;
    Enumeration enumer = recordModulo.classi.elements();
    while (enumer.hasMoreElements()) {
      RecClasse recordClasse = (RecClasse) enumer.nextElement();
      if ((recordClasse.getClassObject() == null) && (recordClasse.getObject() == null)) {
        try { recordClasse.newObject(classdir); }
        catch(ClassNotFoundException ex) { continue; }
      }

      Class c = recordClasse.getClassObject();
      java.lang.Object o = recordClasse.getObject();
      if ((c == null) || (o == null)) continue;

      try {
        java.lang.reflect.Method m = c.getMethod("canRemove", new Class[] {Integer.TYPE});
        Boolean ret = (Boolean) m.invoke(o, new Integer[] { new Integer(recordImpianto.id) });
        if ( !(bCanRemove = ret.booleanValue()) ) break;
      }
      catch (NoSuchMethodException e1) {}
      catch (InvocationTargetException e2) {
        throw new Exception("e05: "+e2.getTargetException().getMessage());
      }
      catch (Exception e3) {
        throw new Exception(HostLang.getInstance().getTranslation("MsgErrMetodo",
                            new Object[] {c+".canRemove(int)", e3.toString()}));
      }
    }

    if (!bCanRemove)
      throw new MyException(HostLang.getInstance().getTranslation("MsgNoEliminaImpianto",
                            new Object[] {recordModulo.toString()}));
  }
  /**
   * Counts every node in the id tree, children included; [A with children B and C, D] gives 4.
   */
  protected int countModuli(Vector idmoduli) throws Exception {
    int count = 0;

    if (idmoduli != null) {
      Enumeration enumer = idmoduli.elements();
      while (enumer.hasMoreElements()) {
        RecIdModulo recIdModulo = (RecIdModulo) enumer.nextElement();
        count++;
        count += countModuli(recIdModulo.idmoduli);
      }
    }

    return count;
  }
  //invoco il metodo passato per i moduli (definiti da idmoduli) tenendo conto della priorità
  protected Object executeMethodModuli(String methodName, Vector idmoduli, Class[] classes, Object[] params,
                                       Object valueReturn, JProgressBar pb, int npb, int ipb) throws Exception {
    if (idmoduli != null) {
      int inipb = -1;
      if ((pb != null) && (npb > 0)) inipb = pb.getValue();

      Enumeration enumer = idmoduli.elements();
      while (enumer.hasMoreElements()) {
        RecIdModulo recIdModulo = (RecIdModulo) enumer.nextElement();
        // Missing priorities (0 or below) are written back into the RecIdModulo objects from their
        // module records; an unknown module gets -1 and so sorts first.
        if (recIdModulo.priorita <= 0) { //la priorità può non esserci
          RecModulo recModulo = getModulo(recIdModulo.id);
          recIdModulo.priorita = (recModulo != null? recModulo.priorita : -1); //se il modulo non esiste assegno -1
        }
      }

      //ordino una copia per priorità
      Vector idmoduliSort = (Vector) idmoduli.clone();
      Collections.sort(idmoduliSort, new prioritaComparator());

      Enumeration enumer1 = idmoduliSort.elements();
      while (enumer1.hasMoreElements()) {
        RecIdModulo recIdModulo = (RecIdModulo) enumer1.nextElement();
        Object ret = executeMethodModulo(methodName, getModulo(recIdModulo.id), classes, params, valueReturn);
        if (pb != null) pb.setValue(pb.getValue()+ipb);
        if (ret != null) return ret;
        //moduli contenuti
        ret = executeMethodModuli(methodName, recIdModulo.idmoduli,
                                  classes, params, valueReturn, pb, 0, ipb);
        if (ret != null) return ret;
      }

      // incr is how far this level moved the bar. If it is below npb, the remainder is added, so
      // integer rounding of ipb still totals npb.
      if ((pb != null) && (npb > 0)) {
        int incr = pb.getValue() - inipb;
        if (incr < npb) pb.setValue(pb.getValue() + (npb - incr));
      }
    }

    return null;
  }
  //invoco il metodo methodName passato con i valori params
  //ritorna un Object se valueReturn != null (se != dal valore restituito) altrimenti ritorna null
  private Object executeMethodModulo(String methodName,
                                     RecModulo recordModulo, Class[] classes,
                                     Object[] params, Object valueReturn) throws Exception {
    if ((recordModulo == null) || (recordModulo.classi == null)) return null;

    Enumeration enumer = recordModulo.classi.elements();
    while (enumer.hasMoreElements()) {
      RecClasse recordClasse = (RecClasse) enumer.nextElement();
      if ((recordClasse.getClassObject() == null) && (recordClasse.getObject() == null)) {
        // A class that cannot be found is skipped instead of failing the whole walk.
        try { recordClasse.newObject(classdir); }
        catch(ClassNotFoundException ex) { continue; }
      }

      Class c = recordClasse.getClassObject();
      java.lang.Object o = recordClasse.getObject();
      if ((c == null) || (o == null)) continue;

      try {
        // The parameter types must match exactly; a module class without this method is skipped
        // silently.
        java.lang.reflect.Method m = c.getMethod(methodName, classes);
        Object ret = m.invoke(o, params);
        if ((valueReturn != null) && (ret != null) && !valueReturn.equals(ret)) return ret;
      }
      catch (NoSuchMethodException e1) {}
      catch (InvocationTargetException e2) {
        throw new Exception("e06: "+e2.getTargetException().getMessage());
      }
      catch (Exception e3) {
        throw new Exception(HostLang.getInstance().getTranslation("MsgErrMetodo",
                            new Object[] {c+"."+methodName+"(int)", e3.toString()}));
      }
    }

    return null;
  }

  void menuImpiantoScegli_actionPerformed(ActionEvent e) {
    scegliImpianto();
  }
  /**
   * Opens the chooser with the current installation and table. A non-null choice unloads the
   * current installation and loads the chosen one; cancelling changes nothing.
   */
  private void scegliImpianto() {
    //controllo in gestione moduli
    if (isModuleActive()) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgChiudiModuli5"));
      return;
    }

    DlgImpiantoScegli dlg = new DlgImpiantoScegli(this, recordImpianto, tblImpianto);
    centerWindow(dlg);
    dlg.setModal(true);
    dlg.show();
    if (dlg.getImpiantoScelto() != null) //chiudi impianto corrente e apri quello scelto
      chiudiNuovoImpianto(dlg.getImpiantoScelto());
  }
  void menuImpiantoReport_actionPerformed(ActionEvent e) {
    if (recordImpianto == null) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgImpiantoNoSel"));
      return;
    }

    // A report may be opened while modules are active; only a selected installation is required.
    DlgReport dlg = new DlgReport(this, recordImpianto);
    centerWindow(dlg);
    dlg.setModal(true);
    dlg.show();
  }
  /**
   * First asks each module, through selezConfiguraModule(installationId, frame), for a choice; the
   * first Integer other than -1 wins. A value above 0 opens a non-modal dialog that runs
   * configuraModule on all modules. -2 silently does nothing. Anything else (no answer, 0, other
   * negatives or a non-Integer result) is reported as not configurable.
   */
  void menuImpiantoConfigura_actionPerformed(ActionEvent e) {
    if (recordImpianto == null) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgImpiantoNoSel"));
      return;
    }

    //controllo in gestione moduli
    if (isModuleActive()) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgChiudiModuli7"));
      return;
    }

    // Configuration needs at least one module attached to the installation.
    if ( (recordImpianto.idmoduli == null) || (recordImpianto.idmoduli.size() <= 0) ) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgNoConfiguraImpianto")+"\n"+
                        HostLang.getInstance().getTranslation("MsgIstruzConfigSistemi"));
      return;
    }

    elabCursor.start();
    try {
      //invoco il metodo selezConfiguraModule(int, Frame) della classe associata ad ogni modulo
      Object value = executeMethodModuli("selezConfiguraModule", recordImpianto.idmoduli,
                                         new Class[] {Integer.TYPE, Frame.class},
                                         new Object[] {new Integer(recordImpianto.id),
                                                       this},
                                         new Integer(-1), null, 0, 0);
      int intValue = -1;
      if ((value != null) && (value instanceof Integer))
        intValue = ((Integer)value).intValue();
      if (intValue > 0) {
        // Local non-modal dialog. show() returns at once, so elabCursor is stopped while this
        // dialog is still open. Once OK has been pressed, the window close button and Cancel are
        // ignored, and the worker thread closes the dialog when it finishes.
        class ConfiguraDialog extends JDialog {
          Object value;
          JProgressBar pb = new JProgressBar();
          boolean okConfigura = false;
          HostElabCursor configuraCursor = new HostElabCursor(this);
          JFrame myFrame = null;
          JDialog myDialog = this;

          protected ConfiguraDialog(JFrame frame, Object value) {
            super(frame, HostLang.getInstance().getTranslation("TitleMsgConfiguraImpianto"), false); //dialog non modale e con GUI

            this.myFrame = frame;
            this.value = value;

            jbinit();
          }
          /**
           * Closing from the window frame is ignored while configuration is running; otherwise it
           * just disposes the dialog.
           */
          protected void processWindowEvent(WindowEvent e) {
            if (e.getID() != WindowEvent.WINDOW_CLOSING)
              super.processWindowEvent(e);
            else if (!okConfigura) close();
          }

          private void close() { dispose(); } //chiudo il dialog

          //invoca tutti i metodi configuraModule(int, int, Frame)
          private void configura() {
            //esecuzione in un thread che lancia la cursore di elaborazione...
            Thread configura = new Thread() {
              // The bar runs to 110: it starts at 5, executeMethodModuli adds a total of 100, and
              // it is then set to the full 110.
              public void run() {
                //primo passo: risultato parziale (5)
                pb.setMaximum(110);
                pb.setValue(5);

                try {
                  //invoco il metodo configuraModule(int, int, Frame) della classe associata ad ogni modulo
                  //utilizzo una progress bar sul dialog
                  int nModuli = countModuli(recordImpianto.idmoduli);
                  //grandezza in percentuale da incrementale per ogni modulo
                  int ipb = (nModuli != 0? 100/nModuli : 100);

                  // The selection value from selezConfiguraModule is passed as the second int
                  // argument. valueReturn is null, so every module is configured.
                  executeMethodModuli("configuraModule",
                                       recordImpianto.idmoduli,
                                       new Class[] {Integer.TYPE, Integer.TYPE, Frame.class},
                                       new Object[] {new Integer(recordImpianto.id),
                                                     value,
                                                     myFrame},
                                       null, pb, 100, ipb);
                  //risultato finale
                  pb.setValue(pb.getMaximum());
                  HostMsg.showInfo(myDialog, HostLang.getInstance().getTranslation("MsgOkConfigura"));
                }
                catch (Exception ex) {
                  HostMsg.showError(myDialog, ex);
                }
                close();
              }
            };

            configuraCursor.start();
            configura.start();
          }

          /**
           * Lays out the label and progress bar above OK and Cancel. The content is 50 pixels
           * wider than the label text and 150 high.
           */
          private void jbinit() {
            JPanel contentPane = (JPanel)getContentPane();
            contentPane.setLayout(new BorderLayout(15, 15));

            JPanel panel1 = new JPanel();
            VerticalFlowLayout flowLayout1 = new VerticalFlowLayout();
            flowLayout1.setHgap(20);
            flowLayout1.setVgap(20);
            flowLayout1.setAlignment(1);
            panel1.setLayout(flowLayout1);

            JLabel labelElab = new JLabel(HostLang.getInstance().getTranslation("MsgConfiguraImpianto",
                                                                                new Object[] {recordImpianto.descrizione}));
            panel1.add(labelElab);
            contentPane.setPreferredSize(new Dimension(labelElab.getPreferredSize().width + 50, 150));
            contentPane.setMinimumSize(new Dimension(labelElab.getPreferredSize().width + 50, 150));
            panel1.add(pb);

            JPanel panelButton = new JPanel();
            FlowLayout flowLayout2 = new FlowLayout();
            flowLayout2.setHgap(20);
            flowLayout2.setVgap(10);
            flowLayout2.setAlignment(FlowLayout.CENTER);
            panelButton.setLayout(flowLayout2);

            JButton buttonOk = new JButton();
            buttonOk.setText(HostLang.getInstance().getTranslation("Ok"));
            buttonOk.setIcon(new ImageIcon(FrmHost.class.getResource("/image/Ok.gif")));
            buttonOk.addActionListener(new java.awt.event.ActionListener() {
              public void actionPerformed(ActionEvent e) {
                // The flag stops a second press from starting another worker thread.
                if (!okConfigura) {
                  okConfigura = true;
                  //esegue i metodi configuraModule(int, int, Frame)
                  configura();
                }
              }
            });
            buttonOk.addKeyListener(new KeyAdapter() {
              public void keyPressed(KeyEvent e) { dialog_keyPressed(e); }
            });

            JButton buttonAnnulla = new JButton();
            buttonAnnulla.setText(HostLang.getInstance().getTranslation("Annulla"));
            buttonAnnulla.setIcon(new ImageIcon(FrmHost.class.getResource("/image/Annulla.gif")));
            buttonAnnulla.addActionListener(new java.awt.event.ActionListener() {
              public void actionPerformed(ActionEvent e) {
                if (!okConfigura) close(); //chiudo
              }
            });
            buttonAnnulla.addKeyListener(new KeyAdapter() {
              public void keyPressed(KeyEvent e) { dialog_keyPressed(e); }
            });

            panelButton.add(buttonOk, null);
            panelButton.add(buttonAnnulla, null);

            contentPane.add(panel1, BorderLayout.CENTER);
            contentPane.add(panelButton, BorderLayout.SOUTH);
          }

          //shortcuts
          void dialog_keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_F1) {
              DlgHelp dlg = new DlgHelp("impiantoconfigura");
              centerWindow(dlg);
              dlg.show();
            }
          }
        }
        JDialog dialogConfigura = new ConfiguraDialog(this, value);
        dialogConfigura.pack();
        centerWindow(dialogConfigura);
        dialogConfigura.show();
      }
      else if (intValue == -2) { ; }
      else throw new Exception(HostLang.getInstance().getTranslation("MsgNoConfiguraImpianto"));
    }
    catch (Exception ex) {
      HostMsg.showError(this, ex);
    }
    elabCursor.stop();
  }
  /**
   * Same pattern as configuration. creaImportaModule(installationId) picks the value: above 0
   * opens the import dialog, -2 does nothing, and anything else is reported as not importable.
   */
  void menuImpiantoImporta_actionPerformed(ActionEvent e) {
    if (recordImpianto == null) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgImpiantoNoSel"));
      return;
    }

    //controllo in gestione moduli
    if (isModuleActive()) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgChiudiModuli6"));
      return;
    }

    // Import needs at least one module attached to the installation.
    if ( (recordImpianto.idmoduli == null) || (recordImpianto.idmoduli.size() <= 0) ) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgNoImportaImpianto")+"\n"+
                        HostLang.getInstance().getTranslation("MsgIstruzConfigSistemi"));
      return;
    }

    elabCursor.start();
    try {
      //invoco il metodo creaImportaModule(int) della classe associata ad ogni modulo
      Object value = executeMethodModuli("creaImportaModule", recordImpianto.idmoduli,
                                         new Class[] {Integer.TYPE},
                                         new Object[] {new Integer(recordImpianto.id)},
                                         new Integer(-1), null, 0, 0);

      int intValue = -1;
      if ((value != null) && (value instanceof Integer))
        intValue = ((Integer)value).intValue();
      if (intValue > 0) {
        // Non-modal like ConfiguraDialog; while the import runs, the window close button and
        // Cancel are ignored.
        class ImportaDialog extends JDialog {
          Object value;
          JProgressBar pb = new JProgressBar();
          boolean okImporta = false;
          HostElabCursor importaCursor = new HostElabCursor(this);
          JFrame myFrame = null;
          JDialog myDialog = this;

          protected ImportaDialog(JFrame frame, Object value) {
            super(frame, HostLang.getInstance().getTranslation("TitleMsgImportaImpianto"), false); //dialog non modale e con GUI

            this.myFrame = frame;
            this.value = value;

            jbinit();
          }
          protected void processWindowEvent(WindowEvent e) {
            if (e.getID() != WindowEvent.WINDOW_CLOSING)
              super.processWindowEvent(e);
            else if (!okImporta) close();
          }

          private void close() { dispose(); } //chiudo il dialog

          //invoca tutti i metodi importaModule(int, int, Frame)
          private void importa() {
            //esecuzione in un thread che lancia la cursore di elaborazione...
            Thread importa = new Thread() {
              // Progress follows the same 5 to 105 to 110 scheme as configuration.
              public void run() {
                //primo passo: risultato parziale (5)
                pb.setMaximum(110);
                pb.setValue(5);

                try {
                  //invoco il metodo importaModule(int, int, Frame) della classe associata ad ogni modulo
                  //utilizzo una progress bar sul dialog
                  int nModuli = countModuli(recordImpianto.idmoduli);
                  //grandezza in percentuale da incrementale per ogni modulo
                  int ipb = (nModuli != 0? 100/nModuli : 100);

                  // Boolean.TRUE as valueReturn: a module returning FALSE stops the walk and makes
                  // ok non-null, so the success message is not shown; TRUE or null results carry
                  // on.
                  Object ok = executeMethodModuli("importaModule",
                                                  recordImpianto.idmoduli,
                                                  new Class[] {Integer.TYPE, Integer.TYPE, Frame.class},
                                                  new Object[] {new Integer(recordImpianto.id),
                                                                value,
                                                                myFrame},
                                                  Boolean.TRUE,
                                                  pb, 100, ipb);
                  //risultato finale
                  pb.setValue(pb.getMaximum());
                  if (ok == null)
                    HostMsg.showInfo(myDialog, HostLang.getInstance().getTranslation("MsgOkImporta"));
                }
                catch (Exception ex) {
                  HostMsg.showError(myDialog, ex);
                }
                close();
              }
            };

            importaCursor.start();
            importa.start();
          }

          /**
           * Same layout as the configuration dialog, with the import message key.
           */
          private void jbinit() {
            JPanel contentPane = (JPanel)getContentPane();
            contentPane.setLayout(new BorderLayout(15, 15));

            JPanel panel1 = new JPanel();
            VerticalFlowLayout flowLayout1 = new VerticalFlowLayout();
            flowLayout1.setHgap(20);
            flowLayout1.setVgap(20);
            flowLayout1.setAlignment(1);
            panel1.setLayout(flowLayout1);

            JLabel labelElab = new JLabel(HostLang.getInstance().getTranslation("MsgImportaImpianto",
                                                                                new Object[] {recordImpianto.descrizione}));
            panel1.add(labelElab);
            contentPane.setPreferredSize(new Dimension(labelElab.getPreferredSize().width + 50, 150));
            contentPane.setMinimumSize(new Dimension(labelElab.getPreferredSize().width + 50, 150));
            panel1.add(pb);

            JPanel panelButton = new JPanel();
            FlowLayout flowLayout2 = new FlowLayout();
            flowLayout2.setHgap(20);
            flowLayout2.setVgap(10);
            flowLayout2.setAlignment(FlowLayout.CENTER);
            panelButton.setLayout(flowLayout2);

            JButton buttonOk = new JButton();
            buttonOk.setText(HostLang.getInstance().getTranslation("Ok"));
            buttonOk.setIcon(new ImageIcon(FrmHost.class.getResource("/image/Ok.gif")));
            buttonOk.addActionListener(new java.awt.event.ActionListener() {
              public void actionPerformed(ActionEvent e) {
                if (!okImporta) {
                  okImporta = true;
                  //esegue i metodi importaModule(int, int, Frame)
                  importa();
                }
              }
            });
            buttonOk.addKeyListener(new KeyAdapter() {
              public void keyPressed(KeyEvent e) { dialog_keyPressed(e); }
            });

            JButton buttonAnnulla = new JButton();
            buttonAnnulla.setText(HostLang.getInstance().getTranslation("Annulla"));
            buttonAnnulla.setIcon(new ImageIcon(FrmHost.class.getResource("/image/Annulla.gif")));
            buttonAnnulla.addActionListener(new java.awt.event.ActionListener() {
              public void actionPerformed(ActionEvent e) {
                if (!okImporta) close(); //chiudo
              }
            });
            buttonAnnulla.addKeyListener(new KeyAdapter() {
              public void keyPressed(KeyEvent e) { dialog_keyPressed(e); }
            });

            panelButton.add(buttonOk, null);
            panelButton.add(buttonAnnulla, null);

            contentPane.add(panel1, BorderLayout.CENTER);
            contentPane.add(panelButton, BorderLayout.SOUTH);
          }

          //shortcuts
          void dialog_keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_F1) {
              DlgHelp dlg = new DlgHelp("impiantoimporta");
              centerWindow(dlg);
              dlg.show();
            }
          }
        }
        JDialog dialogImporta = new ImportaDialog(this, value);
        dialogImporta.pack();
        centerWindow(dialogImporta);
        dialogImporta.show();
      }
      else if (intValue == -2) { ; }
      else throw new Exception(HostLang.getInstance().getTranslation("MsgNoImportaImpianto"));
    }
    catch (Exception ex) {
      HostMsg.showError(this, ex);
    }
    elabCursor.stop();
  }
  //Utility | Backup...
  void menuUtilityBackup_actionPerformed(ActionEvent e) {
    //controllo in gestione moduli
    if (isModuleActive()) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgChiudiModuli8"));
      return;
    }

    DlgBackup dlg = new DlgBackup(this);
    centerWindow(dlg);
    dlg.setModal(true);
    dlg.show();
  }
  //Utility | Restore...
  void menuUtilityRestore_actionPerformed(ActionEvent e) {
    // A current user who fails isAmm1 is refused; with no current user, the check is passed.
    if ((recordUtente != null) && !recordUtente.isAmm1()) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgErrRestoreAmm1"));
      return;
    }

    //controllo in gestione moduli
    if (isModuleActive()) {
      HostMsg.showError(this, HostLang.getInstance().getTranslation("MsgChiudiModuli9"));
      return;
    }

    DlgRestore dlg = new DlgRestore(this);
    centerWindow(dlg);
    dlg.setModal(true);
    dlg.show();
    // After a successful restore, tabs are removed, the installation is cleared, and the
    // parameter, module, installation and user tables are reopened from their files. The current
    // user becomes the record whose gruppo field is "A1". No modules are running at this point,
    // because the check above blocked the restore otherwise.
    if (dlg.isOkRestore()) {
      try {
        //chiudo tutti i moduli attivi (e relative toolbar) di questo Frame
        removeImpianto();
        //chiudo impianto corrente
        recordImpianto = null;

        initHostTables();
        if (tblImpianto != null) tblImpianto = tblImpianto.close();
        tblImpianto = HostTable.open("TblImpianto.xml");

        if (tblUtente != null) tblUtente = tblUtente.close();
        tblUtente = HostTable.open("TblUtente.xml");
        recordUtente = (RecUtente) tblUtente.findRecord(new String[] {"gruppo"}, new Object[] {"A1"});
      }
      catch(Exception ex) {
        HostMsg.showError(this, ex);
      }
    }
  }
  //Utility | Lingua...
  void menuUtilityLingua_actionPerformed(ActionEvent e) {
    // Language choice is handled by HostLang, with this frame as the parent.
    HostLang.chooseLanguage(this);
  }
  //Utility | Utenti...
  void menuUtilityUtenti_actionPerformed(ActionEvent e) {
    // The user dialog receives the current user and the user table.
    DlgUtenti dlg = new DlgUtenti(this, recordUtente, tblUtente);
    centerWindow(dlg);
    dlg.setModal(true);
    dlg.show();
  }
  void menuUtilityTempoRefresh_actionPerformed(ActionEvent e) {
    // The dialog receives this frame; setTempoRefresh is protected, so it is reachable from the
    // same package.
    DlgTempoRefresh dlg = new DlgTempoRefresh(this);
    centerWindow(dlg);
    dlg.setModal(true);
    dlg.show();
  }

  /**
   * Centres a dialog on the screen using its current size, so it should be called after the size
   * is known. A dialog larger than the screen is treated as screen-sized and lands at the
   * top-left. Example: on a 1024x768 screen, a 400x300 dialog goes to (312, 234).
   */
  public static void centerWindow(JDialog dlg) {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dlgSize = dlg.getSize();
    if (dlgSize.height > screenSize.height) dlgSize.height = screenSize.height;
    if (dlgSize.width > screenSize.width) dlgSize.width = screenSize.width;
    dlg.setLocation((screenSize.width - dlgSize.width) / 2, (screenSize.height - dlgSize.height) / 2);
  }

  /**
   * The serial line is opened when the window first appears, not in the constructor; a failure is
   * shown, and the window stays open.
   */
  void this_windowOpened(WindowEvent e) {
    try {
      //inizializzo la seriale in ora di avvio programma
      HostSerial.openOnStartProgram();
    }
    catch(Exception ex) {
      HostMsg.showError(this, ex);
    }
  }

  //shortcuts
  void this_keyPressed(KeyEvent e) {
    // Only F1 is handled; it opens general help, unlike the Help menu, which first tries the
    // focused module.
    if (e.getKeyCode() == KeyEvent.VK_F1) {
      help();
    }
  }

  private void help() {
    // Opens the general "descrizione" help topic, centred on screen.
    DlgHelp dlg = new DlgHelp("descrizione");
    centerWindow(dlg);
    dlg.show();
  }

  //confronto le priorità di due Modulo
  private class prioritaComparator implements Comparator {
    public int compare(Object o1, Object o2) {
      int priorita1 = ((RecIdModulo)o1).priorita;
      int priorita2 = ((RecIdModulo)o2).priorita;
      return (priorita1 == priorita2? 0 : (priorita1 < priorita2? -1 : +1));
    }
    public boolean equals(Object obj) { return super.equals(obj); }
  }

  //eccezioni
  private class MyException extends Exception {
    public MyException(String s) { super(s); }
  }

  //moduli attivi
  private class RecModuloAttivo {
    int idModulo;
    int num;

    private RecModuloAttivo(int id, int n) {
      this.idModulo = id;
      this.num = n;
    }
  }

  //Panel di un Modulo
  private class ModuliPanel extends JPanel implements HostFrameInterface {
    JScrollPane scrollpane = new JScrollPane();
    JToolBar toolbarMod = new JToolBar();
    JButton buttonSx = new JButton();
    JButton buttonDx = new JButton();
    ImageIcon imageIconSx = new ImageIcon(FrmHost.class.getResource("/image/Left.gif"));
    ImageIcon imageIconDx = new ImageIcon(FrmHost.class.getResource("/image/Right.gif"));

    XYConstraints sxConstraints = null;
    XYConstraints dxConstraints = null;
    XYConstraints toolConstraints = null;

    /**
     * Index of the first visible button; the arrows change it by one, and refreshToolbar re-lays
     * out the toolbar.
     */
    int firstIndex = 0; //primo bottone della toolbar da visualizzare
    int toolbarWidth = 0; //larghezza relativa al numero di bottoni di toolbar visualizzabili definita a run-time
    int toolbarX = 0; //margine sx della toolbar all'interno del panel

    RecModulo recordModulo = null;

    private ModuliPanel(RecModulo recModulo) {
      this.recordModulo = recModulo;

      jbinit();
    }

    private void jbinit() {
      toolbarMod.setBorderPainted(false);
      toolbarMod.setFloatable(false);
      toolbarMod.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyPressed(KeyEvent e) { this_keyPressed(e); }
      });

      if (imageIconSx != null) buttonSx.setIcon(imageIconSx);
      if (imageIconDx != null) buttonDx.setIcon(imageIconDx);
      HostToolBar.createButtonBorder(buttonSx);
      HostToolBar.createButtonBorder(buttonDx);
      buttonSx.setFocusPainted(false);
      buttonDx.setFocusPainted(false);

      buttonSx.setEnabled(false);
      buttonDx.setEnabled(false);
      // The toolbar is put into the scroll pane's viewport with both scroll bars disabled.
      scrollpane.getViewport().add(toolbarMod, null);
      scrollpane.setBorder(null);
      scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

      this.setLayout(new XYLayout());

      //aggiungo il KeyListener per l'Help
      this.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) { this_keyPressed(e); }
      });

      // At this point the arrow buttons have not been laid out, so their widths read 0. The
      // toolbar therefore starts at x 15 and is 45 pixels narrower than the screen; on a 1280-wide
      // screen the right arrow sits at x 1255.
      toolbarX = buttonSx.getWidth() + 15;
      toolbarWidth = screenSize.width - toolbarX - buttonDx.getWidth() - 30;
      // -1 is given for width and height where no fixed size is set.
      sxConstraints = new XYConstraints(0, 0, -1, -1);
      toolConstraints = new XYConstraints(toolbarX, 0, toolbarWidth, -1);
      dxConstraints = new XYConstraints(toolbarX + toolbarWidth + 5, 0, -1, -1);
      this.add(buttonSx, sxConstraints);
      this.add(toolbarMod, toolConstraints);
      this.add(buttonDx, dxConstraints);

      buttonSx.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The left arrow is enabled only when firstIndex is above 0, so pressing it never drives
          // the index negative.
          refreshToolbar(--firstIndex);
        }
      });
      buttonDx.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          refreshToolbar(++firstIndex);
        }
      });
    }

    /**
     * Stretches each arrow to the toolbar's height when the toolbar is taller, then lays out from
     * the first button.
     */
    public void refresh() {
      int h = toolbarMod.getHeight();
      if (h > buttonSx.getHeight()) sxConstraints.setHeight(h);
      if (h > buttonDx.getHeight()) dxConstraints.setHeight(h);
      refreshToolbar(0);
    }
    /**
     * Sums the widths of the buttons before index (hidden) and from index on. wVis keeps the
     * running total while it is still under toolbarWidth. The loop ends where getComponentAtIndex
     * returns null past the last button. Example: five 100-pixel buttons, width 250 and index 1
     * give wNoVis 100, wTot 400 and wVis 200, so the toolbar is placed at 15 - 101 = -86 with
     * width 301, and the right arrow is enabled.
     */
    private void refreshToolbar(int index) {
      Component component;
      int i=0, wTot = 0, wVis = 0, wNoVis = 0;

      while ( (component = toolbarMod.getComponentAtIndex(i)) != null ) {
        if (i < index) wNoVis += component.getWidth();
        else {
          wTot += component.getWidth();
          //scroll orizzontale
          if (wTot < toolbarWidth) wVis = wTot;
        }
        i++;
      }

      buttonSx.setEnabled(index > 0);
      buttonDx.setEnabled(wTot > toolbarWidth);
      // Shifting the toolbar left by the hidden width, plus 1, pushes the skipped buttons under
      // the left arrow area.
      toolConstraints.setX( toolbarX - (wNoVis > 0? wNoVis + 1 : 0) );
      toolConstraints.setWidth( wNoVis + wVis + 1 );

      updateUI();
    }
    /**
     * Returns -1 when the panel has no module record, which matches no module id when
     * createToolbarModuli looks for an open tab.
     */
    private int getIdModulo() { return (recordModulo != null? recordModulo.id : -1); }

    public JToolBar getToolBar() { return toolbarMod; }
    /**
     * Empty, because the panel implements HostFrameInterface only so its toolbar helper can reach
     * getToolBar.
     */
    public void refreshFrame() {}
  }

}
