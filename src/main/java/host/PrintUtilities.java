/*
 * Prints a component over as many pages as its height needs. printComponent wraps it in a
 * Printable and shows the print dialog; nothing is printed if that dialog is cancelled. On
 * confirmation the job calls print once per page index until it returns NO_SUCH_PAGE, and each
 * call shifts the drawing up by one page height so that page's slice lands in the printable area.
 */
package host;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import host.ui.HostMsg;

/********************************************************************************
*  PrintUtilities: stampa un componente (es. il testo di un report),
*  diviso in pagine dell'altezza stampabile del foglio
********************************************************************************/
public class PrintUtilities implements Printable {
  private Component component;

  private PrintUtilities(Component component) {
    this.component = component;
  }

  public static void printComponent(Component component) {
    PrinterJob job = PrinterJob.getPrinterJob();
    job.setPrintable(new PrintUtilities(component));
    if (job.printDialog()) {
      try {
        job.print();
      }
      catch (PrinterException ex) {
        // A printing failure goes to HostMsg.showError over the same component.
        HostMsg.showError(component, ex);
      }
    }
  }

  public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
    double pageHeight = pageFormat.getImageableHeight();
    // Example: with a page height of 700 and a component height of 1500, pages 0, 1 and 2 exist
    // because 1400 < 1500; index 3 would start at 2100 and ends the job.
    if (pageIndex * pageHeight >= component.getHeight()) return NO_SUCH_PAGE;
    Graphics2D g2 = (Graphics2D) g;
    g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY() - pageIndex * pageHeight);
    g2.clip(new java.awt.Rectangle(0, (int) (pageIndex * pageHeight), (int) pageFormat.getImageableWidth(), (int) Math.ceil(pageHeight)));
    component.printAll(g2);
    return PAGE_EXISTS;
  }
}
