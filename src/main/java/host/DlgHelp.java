/*
 * A help window that shows translated help text for the window that opened it. The window key
 * passed to the constructor becomes a suffix for translation keys. translate first tries the key
 * for that window and falls back to the general key. The dialog is built in jbInit as a read-only,
 * word-wrapped text area in a scroll pane. It is excluded from application modality, so it stays
 * usable above modal dialogs.
 */
package host;

import host.ui.HostTextArea;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class DlgHelp extends JDialog {

  /**
   * Static, so it is shared by every instance; translations always use the key of the most
   * recently constructed help dialog.
   */
  private static String Finestra;

  private String packageName = null;
  private LangInterface lang = null;
  private String codiceVersione = null;

  /**
   * Each constant is a window key appended after "_" to the title and text translation keys.
   */
  protected final static String FIN_DESCRIZIONE = "descrizione";
  protected final static String FIN_LOGIN = "login";
  protected final static String FIN_FILE_ESPORTA = "fileesporta";
  protected final static String FIN_FILE_IMPORTA = "fileimporta";
  protected final static String FIN_IMPIANTO_NUOVO = "impiantonuovo";
  protected final static String FIN_IMPIANTO_MODIFICA = "impiantomodifica";
  protected final static String FIN_IMPIANTO_VISUALIZZA = "impiantovisualizza";
  protected final static String FIN_IMPIANTO_ELIMINA = "impiantoelimina";
  protected final static String FIN_IMPIANTO_SCEGLI = "impiantoscegli";
  protected final static String FIN_IMPIANTO_REPORT = "impiantoreport";
  protected final static String FIN_IMPIANTO_CONFIGURA = "impiantoconfigura";
  protected final static String FIN_IMPIANTO_IMPORTA = "impiantoimporta";
  protected final static String FIN_SISTEMI_CONFIG = "sistemiconfig";
  protected final static String FIN_SISTEMI_COPIA = "sistemicopia";
  protected final static String FIN_COMUNICAZIONE = "comunicazione";
  protected final static String FIN_UTENTI = "utenti";
  protected final static String FIN_TEMPO_REFRESH = "temporefresh";
  protected final static String FIN_BACKUP = "backup";
  protected final static String FIN_RESTORE = "restore";
  protected final static String FIN_LINGUA =  "lingua";

  /**
   * Uses the "host" package name and the HostLang translations by default.
   */
  private DlgHelp(Frame frame, String title, boolean modal, String Fin) {
    this(frame, title, modal, Fin, "host",
         HostLang.getInstance());
  }

  public DlgHelp(Frame frame, String title, boolean modal, String Fin,
                      String pkgName, LangInterface lang) {
    this(frame, title, modal, Fin, pkgName, lang, null);
  }

  public DlgHelp(Frame frame, String title, boolean modal, String Fin,
                      String pkgName, LangInterface lang, String vers) {
    super(frame, title, modal);
    Finestra = Fin;
    packageName = pkgName;
    this.lang = lang;
    // The version code is kept only when FrmHost.gestVersione() is true; otherwise it is null.
    codiceVersione = FrmHost.gestVersione() ? vers : null;
    try {
      jbInit();
      pack();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Builds an ownerless, untitled, non-modal dialog; the title comes later from translate in
   * jbInit.
   */
  public DlgHelp(String Fin) {
    this(null, "", false, Fin);
  }

  void jbInit() throws Exception {
    try {
      // Imposta il titolo della finestra
      setTitle(translate("TitleHelp"));
      // La guida si apre anche sopra le finestre modali da cui viene chiamata con F1
      setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);

      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());

      // Testo della guida della finestra
      HostTextArea textHelp = new HostTextArea();
      textHelp.setText(translate("TextHelp"));
      textHelp.setEditable(false);
      textHelp.setLineWrap(true);
      textHelp.setWrapStyleWord(true);
      // Puts the caret at the start so the scroll pane opens at the top of the text.
      textHelp.setCaretPosition(0);
      JScrollPane scrollHelp = new JScrollPane(textHelp);
      scrollHelp.setPreferredSize(new Dimension(420, 280));
      contentPane.add(scrollHelp, BorderLayout.CENTER);
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  // Traduzione propria della finestra (key_Finestra), altrimenti quella generale (key)
  private String translate(String key) {
    // For example, "TextHelp" with window "comunicazione" looks up "TextHelp_comunicazione" first.
    // If that returns null or "###", the general "TextHelp" entry is used.
    String translated = lang.getTranslation(key + "_" + Finestra);
    if (translated == null || (translated != null && translated.compareTo("###") == 0)) {
      translated = lang.getTranslation(key);
    }
    return translated;
  }

}
