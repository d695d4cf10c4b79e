/*
 * Text area that shows disabled text in black and, once placed in a parent, swaps on setEnabled
 * between its constructor-time background and the parent's background cached at the first such
 * call.
 */
package host.ui;

import java.awt.Color;
import java.awt.Container;

import javax.swing.JTextArea;

public class HostTextArea extends JTextArea
{
	private Color bg = null;
	private Color bgParent = null;
	private Container parent = null;

	public HostTextArea()
	{
		super();
		setDisabledTextColor(Color.black);
		bg = getBackground();
	}
	
	public void setEnabled(boolean flagEnabled)
	{
		super.setEnabled(flagEnabled);
		
		if (parent == null) parent = this.getParent();
		if (parent != null
			&& bgParent == null) bgParent = parent.getBackground();
		
		if (bg != null
		    && bgParent != null) setBackground(flagEnabled ? bg : bgParent);
	}

}
