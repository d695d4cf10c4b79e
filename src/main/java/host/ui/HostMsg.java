/*
 * Static helpers that build JOptionPane dialogs with translated titles and buttons, centre them
 * with FrmHost.centerWindow and show them modally. Each helper returns only after the dialog
 * closes and is disposed. The confirm and input helpers then read the pane's value and map it to
 * their result.
 */
package host.ui;

import host.FrmHost;
import host.HostLang;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 *  Elementi di avviso
 */

public class HostMsg {
	public static final String NO_ANNULLA = "NoAnnulla";

	/**
	 * ShowMsg per exception
	 */
	static public void showError(Component parentComponent, Exception ex) {
		// Falls back to the exception's toString when it has no message.
		String msgErr = ex.getMessage()!=null?ex.getMessage():ex.toString();
		showError(parentComponent, msgErr);
	}

	/**
	 * ShowMsg errore
	 */
	static public void showError(Component parentComponent, String msgErr) {
		JOptionPane dialog = new JOptionPane(msgErr, JOptionPane.ERROR_MESSAGE);
		JDialog errDialog = dialog.createDialog(parentComponent, HostLang.getInstance().getTranslation("TitleErrore"));

		//visualizza il dialogo
		FrmHost.centerWindow(errDialog);
		errDialog.show();
		errDialog.dispose();
	}

	/**
	 * ShowMsg informazione
	 */
	static public void showInfo(Component parentComponent, String msg) {
		showInfo(parentComponent, msg, null);
	}

	/**
	 * ShowMsg informazione
	 */
	static public void showInfo(Component parentComponent, String msg, String title) {
		JOptionPane dialog = new JOptionPane(msg, JOptionPane.INFORMATION_MESSAGE);
		JDialog infoDialog = dialog.createDialog(parentComponent, (title!=null?title:HostLang.getInstance().getTranslation("TitleAvviso")));

		//visualizza il dialogo
		FrmHost.centerWindow(infoDialog);
		infoDialog.show();
		infoDialog.dispose();
	}

	/**
	 * ShowMsg Confirm
	 */
	static public int showConfirm(Component parentComponent, String msg, String title) {
		//costruisce dialog
		Object[] options = {	HostLang.getInstance().getTranslation("Si"), HostLang.getInstance().getTranslation("No") };
		JOptionPane dialog = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[0]);
		JDialog confDialog = dialog.createDialog(parentComponent, title);

		//visualizza il dialogo
		FrmHost.centerWindow(confDialog);
		confDialog.show();
		confDialog.dispose();

		//restituisce il risultato
		Object selectedValue = dialog.getValue();
		if (selectedValue == null) return -1;
		// Maps the translated labels back to YES_OPTION or NO_OPTION. Any other value gives -1.
		return (selectedValue.equals(options[0])?JOptionPane.YES_OPTION:(selectedValue.equals(options[1])?JOptionPane.NO_OPTION:-1));
	}

	/**
	 * ShowMsg Input
	 */
	static public String showInput(Component parentComponent, String msg, String title) {
		// Free-text prompt: the result is the typed text, or null unless OK was pressed.
		return (String)showInput(parentComponent, msg, title, null, null);
	}

	/**
	 * ShowMsg Input
	 */
	static public Object showInput(Component parentComponent, String msg, String title, Object selectionValues[], Object initialSelectionValue) {
		return showInput(parentComponent, msg, title, selectionValues, initialSelectionValue, null, null, true);
	}

	/**
	 * ShowMsg Input
	 */
	static public Object showInput(Component parentComponent, String msg, String title, Object selectionValues[], Object initialSelectionValue, String labelOk, String labelAnnulla, boolean msgEditable) {
		//costruisce dialog
		int nOpt = 1;
		// The cancel button is left out only when labelAnnulla equals NO_ANNULLA. A null label
		// gets the translated default.
		if (labelAnnulla == null || (labelAnnulla!=null && !labelAnnulla.equals(NO_ANNULLA))) nOpt++;
		Object[] options = new Object[nOpt];
		options[0] = (labelOk!=null?labelOk:HostLang.getInstance().getTranslation("Ok"));
		if (nOpt>1) options[1] = (labelAnnulla!=null?labelAnnulla:HostLang.getInstance().getTranslation("Annulla"));
		JOptionPane dialog = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, options, options[0]);
		dialog.setWantsInput(msgEditable);
		// When the field is not editable, the initial value is shown as the message text instead.
		if (!msgEditable && initialSelectionValue != null) dialog.setMessage(initialSelectionValue);
		dialog.setSelectionValues(selectionValues);
		dialog.setInitialSelectionValue(initialSelectionValue);
		JDialog inputDialog = dialog.createDialog(parentComponent, title);
		dialog.selectInitialValue();

		//visualizza il dialogo
		FrmHost.centerWindow(inputDialog);
		inputDialog.show();
		inputDialog.dispose();

		//restituisce il risultato
		Object selectedValue = dialog.getValue();
		Object  inputValue = dialog.getInputValue();
		// Anything but the OK button, including cancel or a closed dialog, returns null.
		if(!options[0].equals(selectedValue)) return null;
		// UNINITIALIZED_VALUE means no input was captured. A read-only prompt then returns its
		// initial value, while an editable one returns null.
		if (inputValue == JOptionPane.UNINITIALIZED_VALUE) return (msgEditable ? null : initialSelectionValue);
		return inputValue;
	}

}
