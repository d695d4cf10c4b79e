/*
 * Combo box of integer strings, read back as an int.
 */
package host.ui;

import javax.swing.JComboBox;

/**
 *  Classe per le Combobox
 */

public class HostComboBox extends JComboBox  {

	/**
	 * Aggiunge valori
	 */
	public void addElements(int min, int max) {
		// Both bounds are inclusive, so 1 and 3 add "1", "2", "3". A min above max adds nothing.
		for(int i=min; i<=max;i++)
			addItem(String.valueOf(i));
	}

	/**
	 * Valore intero
	 */
	public int readIntValue() {
		int i = -1;
		Object obj = getSelectedItem();
		if (obj!=null && obj instanceof String) {
			try {
				i = Integer.parseInt((String)obj);
			} catch(Exception ex) {}
		}
		return i;
	}


}
