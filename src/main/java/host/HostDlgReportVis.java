/*
 * Shows a text report file in a modal dialog with print and exit buttons. The constructor stores
 * the parent and file name, then jbinit builds the layout and reads the file as UTF-8 into a
 * read-only text area, showing any read error through HostMsg. Closing the window by its frame or
 * by the exit button disposes it. Pressing F1 in the text area or on either button calls help() on
 * the parent when the parent implements HostReportInterface. Resizing below the content pane's
 * minimum size makes it grow back to that minimum.
 */
package host;

import host.ui.HostMsg;

import java.awt.BorderLayout;
import java.awt.Dialog;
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
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 *   Gestisce il visualizzatore dei report
 */
public class HostDlgReportVis extends JDialog {
  JPanel contentPane;
  JPanel panel1 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JScrollPane scrollPaneReport = new JScrollPane();
  JTextArea textReport = new JTextArea();
  JPanel panelButton = new JPanel();
  FlowLayout flowLayout2 = new FlowLayout();
  JButton buttonStampa = new JButton();
  JButton buttonEsci = new JButton();
  Dialog parent=null;
  private String filename=null;

  /**Construct the dialog*/
  public HostDlgReportVis(Dialog frame, String title, String filename) {
    // The true flag makes the dialog modal, so showing it blocks the caller until it is disposed.
    super(frame, title, true);
    parent=frame;
    this.filename=filename;
    // filename must be set before jbinit, because jbinit reads the file at its end.
    jbinit();
  }


  /**
   *   Per gestioni di chiusuar della finestra
   */
  protected void processWindowEvent(WindowEvent e)
  {
  	// Closing requests go to close() instead of the default handling, so the frame's close box
  	// disposes the dialog just as the exit button does.
  	if (e.getID()!=WindowEvent.WINDOW_CLOSING)
  		super.processWindowEvent(e);
  	else
  	{
  		close();
    }
  }
  /**
   *   Chiude la finestra
   */
  private void close()
  {
    dispose();
  }

  /**Component initialization*/
  private void jbinit() {
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(new BorderLayout(15,15));
    this.addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        this_componentResized(e);
      }
    });
    panel1.setLayout(gridBagLayout1);
    textReport.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    textReport.setEditable(false);
    // Weights of 1.0 and BOTH fill let the scroll pane take all extra space in panel1, keeping a
    // 10-pixel margin on every side.
    panel1.add(scrollPaneReport,      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    scrollPaneReport.getViewport().add(textReport, null);
    contentPane.setPreferredSize(new Dimension(620, 500));
    contentPane.setMinimumSize(new Dimension(250,200));
    flowLayout2.setHgap(20);
    flowLayout2.setVgap(10);
    flowLayout2.setAlignment(FlowLayout.CENTER);
    panelButton.setLayout(flowLayout2);
    buttonStampa.setText(HostLang.getInstance().getTranslation("Stampa"));
    buttonStampa.setIcon(new ImageIcon(FrmHost.class.getResource("/image/printer.gif")));
    buttonStampa.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e) {
        PrintUtilities.printComponent(textReport);
      }

    });
    buttonStampa.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    buttonEsci.setText(HostLang.getInstance().getTranslation("Esci"));
    buttonEsci.setIcon(new ImageIcon(FrmHost.class.getResource("/image/Chiudi.gif")));
    buttonEsci.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close();
      }
    });
    buttonEsci.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    panelButton.add(buttonStampa, null);
    panelButton.add(buttonEsci, null);
    contentPane.add(panel1, BorderLayout.CENTER);
    contentPane.add(panelButton,  BorderLayout.SOUTH);
    try
    {
      // The file name is also passed as the stream description for the text area's document.
      textReport.read(new InputStreamReader(new FileInputStream(filename),"UTF-8"),filename);
    }
    catch(Exception e)
    {
      HostMsg.showError(this,e);
    }
    
  }


  /**
   * If either dimension of the content pane falls below its minimum of 250 by 200, that dimension
   * is raised and pack() resizes the dialog. For example, a 200 by 400 pane becomes 250 by 400.
   */
  void this_componentResized(ComponentEvent e) {
    // setto le misure minime
    Dimension min = contentPane.getMinimumSize();
    int sizeHeight=contentPane.getSize().height;
    int sizeWidth=contentPane.getSize().width;
    boolean changeSize=false;
    if(sizeHeight < min.height) {
      sizeHeight = min.height;
      changeSize=true;
    }
    if(sizeWidth < min.width) {
      sizeWidth = min.width;
      changeSize=true;
    }
    if(changeSize) {
      contentPane.setPreferredSize(
      new Dimension(sizeWidth, sizeHeight));
      pack();
    }
  }

  void this_keyPressed(KeyEvent e) {
    if (e.getKeyCode()==KeyEvent.VK_F1&&this.parent instanceof HostReportInterface)
    {
      ((HostReportInterface)this.parent).help();
    }
  }
}
