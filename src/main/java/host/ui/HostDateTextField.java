/*
 * Text field for dates that shows dd/MM/yyyy and converts to and from the compact yyyyMMdd form
 * through the static helpers. When focus is lost, the typed text is parsed with four
 * two-digit-year patterns in turn (slash, dash, dot and space separators) and rewritten in the
 * display form. If no pattern fits, an error dialog opens and focus is requested back. The
 * dataError flag makes the focus loss right after a failed parse skip validation once and then
 * clear itself.
 */
package host.ui;

import host.HostLang;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;

/**
 *  Classe per le date
 */

public class HostDateTextField extends JTextField {
	/**
	 * SimpleDateFormat places two-digit years within 80 years before and 20 after the present.
	 * Parsing is lenient by default, so an out-of-range day or month rolls over instead of
	 * failing.
	 */
	private static java.text.SimpleDateFormat date1Formatter = new java.text.SimpleDateFormat("dd/MM/yy");
	private static java.text.SimpleDateFormat date2Formatter = new java.text.SimpleDateFormat("dd-MM-yy");
	private static java.text.SimpleDateFormat date3Formatter = new java.text.SimpleDateFormat("dd.MM.yy");
	private static java.text.SimpleDateFormat date4Formatter = new java.text.SimpleDateFormat("dd MM yy");
	private static java.text.SimpleDateFormat dateOutFormatter = new java.text.SimpleDateFormat("dd/MM/yyyy");
	private static java.text.SimpleDateFormat dateXmlFormatter = new java.text.SimpleDateFormat("yyyyMMdd");
	private boolean dataError = false;

	public HostDateTextField() {
		this.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				this_focusLost(e);
			}
		});
	}

	/**
	 * Formata da XML a output
	 * @param xmlDate 
	 * @return out date 
	 */
	static public String formatOutDate(String xmlDate) {
		String outDate = null;
		try {
			// Null or empty input returns null without logging. A parse error is printed and also
			// yields null.
			if (xmlDate!=null && xmlDate.length()>0) {
				Date date = dateXmlFormatter.parse(xmlDate);
				outDate = dateOutFormatter.format(date);
			}
		} catch(Exception ex) {
			System.out.println("HostDateTextField.formatOutDate("+xmlDate+") ERROR: "+ ex.toString());
		}
		return outDate;
	}

	/**
	 * Formata da output a XML
	 * @param outDate 
	 * @return xml date 
	 */
	static public String formatXmlDate(String outDate) {
		String xmlDate = null;
		try {
			if (outDate!=null && outDate.length()>0) {
				Date date = dateOutFormatter.parse(outDate);
				xmlDate = dateXmlFormatter.format(date);
			}
		} catch(Exception ex) {
			System.out.println("HostDateTextField.formatXmlDate("+outDate+") ERROR: "+ ex.toString());
		}
		return xmlDate;
	}

	/**
	 * Set data da XML
	 * @param xmlDate 
	 */
	public void writeDate(String xmlDate) {
		setText(formatOutDate(xmlDate));
	}

	/**
	 * Legge data in formato XML
	 * @return xml date 
	 */
	public String readDate() {
		// Empty or unparsable text yields null.
		return formatXmlDate(getText());
	}

	/**
	 * Normalizza data inserita
	 */
	void this_focusLost(FocusEvent e) {
		// legge data nel formato DD/MM/YY ed esce in formato DD/MM/YYYY
		if (dataError) { dataError=false; return; }
		String dataText = getText();
		try {
			if (dataText!=null && dataText.length() > 0) {
				Date date;
				// Each pattern is tried only after the previous one throws. If the last one also
				// fails, its exception reaches the outer catch.
				try{ date = date1Formatter.parse(dataText); }
				catch(Exception e1) {
					try{ date = date2Formatter.parse(dataText); }
					catch(Exception e2) {
						try{ date = date3Formatter.parse(dataText); }
						catch(Exception e3) {  date = date4Formatter.parse(dataText); }
					}
				}

				String dataOut = dateOutFormatter.format(date);
				setText(dataOut);
			}
		} catch (Exception ex) {
			dataError=true;
			HostMsg.showError(null, HostLang.getInstance().getTranslation("MsgErrData", new Object[]{dataText}));
			requestFocus();
		}
	}

}
