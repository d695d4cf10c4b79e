package host;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <p>Titolo: SOLUZIONE SW CONFIGURATORE N*MODULO N*IMPIANTO</p>
 * <p>Descrizione: Rappresenta il riquadro generale di About Box.</p>
 * @see JDialog
 */
public class DlgAboutBox extends JDialog implements ActionListener {
  /**
   * Layout is built in jbInit; field names match the components they hold, and the labels carry
   * only translated text.
   */
  JPanel panel1 = new JPanel();
  JPanel panel2 = new JPanel();
  JPanel insetsPanel1 = new JPanel();
  JButton button1 = new JButton();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel3 = new JPanel();
  VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JPanel jPanel1 = new JPanel();
  JLabel LblLogo = new JLabel();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  BorderLayout borderLayout3 = new BorderLayout();
  JLabel LblNumeroVerde = new JLabel();

  /**
   * Crea il box di dialogo. Richiama la funzione della classe <code>
   * jbInit()</code> che crea tutti i controlli della finestra e li posiziona
   * nelle giuste posizioni.
   * @param parent Frame padre del box di dialogo.
   */
  public DlgAboutBox(Frame parent) {
    super(parent);
    // Enables window events so processWindowEvent sees WINDOW_CLOSING even though no
    // WindowListener is registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // An exception from jbInit is only printed; the dialog is still packed and returned with
    // whatever components were added before it.
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Sizes the dialog from the preferred sizes set in jbInit, mainly the 347x450 of panel1, since
    // the dialog cannot be resized.
    pack();
  }

  /**
   * Metodo che crea e posiziona i componenti sul box di dialogo.
   * @throws Exception Lancia una eccezione nel caso si verifichino
   * errori nella costruzione del box di dialogo.
   */
  //Component initialization
  private void jbInit() throws Exception  {
    this.setTitle(HostLang.getInstance().getTranslation("TitleAbout"));
    this.getContentPane().setLayout(borderLayout3);
    // Closing disposes the dialog both through this default operation and through cancel() in
    // processWindowEvent.
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.setResizable(false);
    panel1.setLayout(borderLayout1);
    panel2.setLayout(borderLayout2);
    button1.setText(HostLang.getInstance().getTranslation("Ok"));
    // getResource returns null when the image is not on the classpath, and the ImageIcon
    // constructor then throws, ending jbInit here with the rest of the dialog unbuilt.
    button1.setIcon(
        new ImageIcon(DlgAboutBox.class.getResource("/image/Ok.gif")));
    button1.addActionListener(this);
    panel1.setPreferredSize(new Dimension(347, 450));
    panel1.setVerifyInputWhenFocusTarget(false);
    insetsPanel1.setLayout(flowLayout1);
    jPanel3.setLayout(verticalFlowLayout4);
    jLabel2.setPreferredSize(new Dimension(337, 20));
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setText(HostLang.getInstance().getTranslation("About_Vers"));
    jLabel2.setVerticalAlignment(SwingConstants.TOP);
    jLabel2.setVerticalTextPosition(SwingConstants.TOP);
    jLabel1.setPreferredSize(new Dimension(337, 20));
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText(HostLang.getInstance().getTranslation("About_Host"));
    jLabel1.setVerticalAlignment(SwingConstants.BOTTOM);
    jLabel1.setVerticalTextPosition(SwingConstants.BOTTOM);
    jLabel3.setPreferredSize(new Dimension(130, 25));
    jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel3.setText(HostLang.getInstance().getTranslation("About_CR"));
    jLabel3.setVerticalAlignment(SwingConstants.BOTTOM);
    jPanel3.setPreferredSize(new Dimension(106, 180));
    panel2.setPreferredSize(new Dimension(215, 100));
    jLabel6.setPreferredSize(new Dimension(219, 25));
    jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel6.setText(HostLang.getInstance().getTranslation("About_Comments2"));
    jLabel6.setVerticalAlignment(SwingConstants.TOP);
    jLabel6.setVerticalTextPosition(SwingConstants.TOP);
    jLabel5.setPreferredSize(new Dimension(207, 25));
    jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel5.setText(HostLang.getInstance().getTranslation("About_Comments1"));
    jLabel5.setVerticalAlignment(SwingConstants.BOTTOM);
    jLabel5.setVerticalTextPosition(SwingConstants.BOTTOM);
    LblLogo.setPreferredSize(new Dimension(283, 80));
    LblLogo.setHorizontalAlignment(SwingConstants.CENTER);
    LblLogo.setHorizontalTextPosition(SwingConstants.CENTER);
    LblLogo.setIcon(new ImageIcon(DlgAboutBox.class.getResource(
        "/image/AboutMarchioVimar.gif")));
    LblLogo.setVerticalAlignment(SwingConstants.BOTTOM);
    jPanel1.setLayout(verticalFlowLayout2);
    jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel4.setHorizontalTextPosition(SwingConstants.CENTER);
    jLabel4.setText(HostLang.getInstance().getTranslation("About_Citta"));
    jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel7.setHorizontalTextPosition(SwingConstants.CENTER);
    jLabel7.setText(HostLang.getInstance().getTranslation("About_TelFax"));
    jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel8.setHorizontalTextPosition(SwingConstants.CENTER);
    jLabel8.setText(HostLang.getInstance().getTranslation("About_Email"));
    jLabel9.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel9.setHorizontalTextPosition(SwingConstants.CENTER);
    jLabel9.setText(HostLang.getInstance().getTranslation("About_Via"));
    jPanel1.setPreferredSize(new Dimension(293, 270));
    LblNumeroVerde.setHorizontalAlignment(SwingConstants.CENTER);
    LblNumeroVerde.setHorizontalTextPosition(SwingConstants.CENTER);
    LblNumeroVerde.setText(HostLang.getInstance().getTranslation(
        "About_NumVerde"));
    // VerticalFlowLayout stacks in add order, so jPanel1 shows logo, jLabel9, jLabel4, jLabel7,
    // jLabel8, LblNumeroVerde even though these adds are interleaved with others below.
    jPanel1.add(LblLogo, null);
    jPanel1.add(jLabel9, null);
    panel1.add(jPanel2, BorderLayout.NORTH);
    panel2.add(jPanel3, BorderLayout.NORTH);
    // Top-to-bottom order of the version block is jLabel1, jLabel2, jLabel5, jLabel6, jLabel3.
    jPanel3.add(jLabel1, null);
    jPanel3.add(jLabel2, null);
    jPanel3.add(jLabel5, null);
    jPanel3.add(jLabel6, null);
    jPanel3.add(jLabel3, null);
    panel2.add(jPanel1, BorderLayout.CENTER);
    getContentPane().add(panel1, BorderLayout.CENTER);
    insetsPanel1.add(button1, null);
    panel1.add(insetsPanel1, BorderLayout.SOUTH);
    panel1.add(panel2, BorderLayout.CENTER);
    jPanel1.add(jLabel4, null);
    jPanel1.add(jLabel7, null);
    jPanel1.add(jLabel8, null);
    jPanel1.add(LblNumeroVerde, null);
  }

  /**
   * Descrive cosa fare nel caso l'utente desideri chiudere la finestra.
   * @param e Evento associato all'azione di chiusura di finestra.
   */
  protected void processWindowEvent(WindowEvent e) {
    // Disposes before passing the event on, so the window is already gone when super dispatches
    // it.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  }

  /**
   * Metodo che cancella la finestra.
   */
  void cancel() {
    dispose();
  }

  /**
   * Cosa fare quando viene generato un evento sui componenti della finestra.
   * Nel caso specifico nel caso l'utente clicchi su OK viene chiamata la
   * funzione che chiude la finestra.
   * @param e Evento associato all'azione dell'utente sui componenti.
   */
  public void actionPerformed(ActionEvent e) {
    // button1 is the only component registered with this listener.
    if (e.getSource() == button1) {
      cancel();
    }
  }
}
