package host;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class SplashScreenAbout extends JWindow {
    private JLabel lblTitle;
    private JLabel lblVersion;
    private JLabel image;
    private JPanel panel;
    private Dimension dimScreen;
    /**
     * Milliseconds the window stays up; read by waitRunner.
     */
    private int timer;

    public SplashScreenAbout(Frame parent, int timerInMills) {

        super(parent);
        timer = timerInMills;
        try {
            // Errors are only printed; if one occurs before setVisible, the window never shows and
            // no close thread starts.
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        Toolkit tool = Toolkit.getDefaultToolkit();
        //Dimensione dello schermo
        dimScreen = tool.getScreenSize();
        lblTitle = new JLabel();
        lblVersion = new JLabel();
        titledBorder1 = new TitledBorder("");

        lblTitle.setText(HostLang.getInstance().getTranslation("TitleHost"));
        lblVersion.setText(HostLang.getInstance().getTranslation("About_Vers"));
        // lblCopir and jPanelCenter are already built here because field initializers run before
        // the constructor body continues past super().
        lblCopir.setText(HostLang.getInstance().getTranslation("About_CR"));

        image = new JLabel(new ImageIcon(getClass().getResource(
            "/image/AboutMarchioVimar.gif")));

         lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
         lblVersion.setHorizontalAlignment(SwingConstants.CENTER);
        lblCopir.setPreferredSize(new Dimension(30,30));
        lblCopir.setHorizontalAlignment(SwingConstants.CENTER);
        lblCopir.setVerticalAlignment(SwingConstants.CENTER);
        image.setOpaque(false);
        image.setPreferredSize(new Dimension(246, 80));
        image.setHorizontalAlignment(SwingConstants.CENTER);

        panel = new JPanel();
        panel.setOpaque(true);
        panel.setPreferredSize(new Dimension(300, 180));
        panel.addMouseListener(new SplashScreenAbout_panel_mouseAdapter(this));
        panel.setBorder(BorderFactory.createRaisedBevelBorder());
        // -1 is DebugGraphics.NONE_OPTION, which turns debug drawing off.
        panel.setDebugGraphicsOptions(-1);
        panel.setLayout(borderLayout2);

        jPanelCenter.setLayout(verticalFlowLayout2);

        panel.add(image, BorderLayout.NORTH);
        panel.add(jPanelCenter, BorderLayout.CENTER);
        jPanelCenter.add(lblTitle, null);
        jPanelCenter.add(lblVersion, null);
        panel.add(lblCopir, BorderLayout.SOUTH);

        getContentPane().add(panel, null);
        setContentPane(panel);
        pack();
        // Centres the packed window: a 1920×1080 screen and a 300×180 window give (810, 450).
        setLocation( (dimScreen.width - getWidth()) / 2,
                    (dimScreen.height - getHeight()) / 2);
        setVisible(true);
        // Started only after the window is visible, so the countdown covers the time it is shown.
        Thread splashThread = new Thread(waitRunner);
        splashThread.start();

    }

    // chiusura
    final Runnable closerRunner = new Runnable() {
        public void run() {
            setVisible(false);
            dispose();
        }
    };

    // Esce dopo n-millis
    Runnable waitRunner = new Runnable() {
        public void run() {
            try {
                Thread.sleep(timer);
                SwingUtilities.invokeAndWait(closerRunner);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    JPanel jPanelCenter = new JPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    TitledBorder titledBorder1;
    JLabel lblCopir = new JLabel();

    // il click del mouse sul pannello elimina la finestra di about
    void panel_mouseReleased(MouseEvent e) {
        try {
            closerRunner.run();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
