/*
 * Header renderer that shows each column title in a word-wrapping JTextArea. Long titles break
 * across lines at the column width instead of being cut.
 */
package host.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

/**
 *  Header della tabella, per x a capo 
 */

class HostHeaderTable implements TableCellRenderer {
	JTextArea textArea = new JTextArea();
	protected HostHeaderTable(JTable table) {
		this(table, 1);
	}
	protected HostHeaderTable(JTable table, int rows) {
		// Uses the parent's background when the table has a parent, otherwise the table's own.
		Color bg = (table.getParent() != null ? table.getParent().getBackground() : table.getBackground());
		textArea.setBackground(bg);
		textArea.setFont(table.getFont());
		textArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, bg, bg, Color.gray, bg));
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		// A negative row count falls back to one line.
		textArea.setRows(rows >= 0 ? rows : 1);
	}
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		textArea.setText((String)value);
		// a capo sulla larghezza della colonna
		textArea.setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
		return textArea;
	}
}
