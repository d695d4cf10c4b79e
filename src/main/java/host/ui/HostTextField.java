/*
 * Text field with black disabled text whose setEnabled swaps between its constructor-time
 * background and the parent's background, cached at the first call made while a parent exists;
 * setMaxLength installs a HostTextDocument only for positive limits.
 */
package host.ui;

import java.awt.Color;
import java.awt.Container;

import javax.swing.JTextField;

public class HostTextField extends JTextField
{
	private Color bg = null;
	private Color bgParent = null;
	private Container parent = null;
	
	public HostTextField()
	{
		super();
		setDisabledTextColor(Color.black);
		bg = getBackground();
	}
	
	public void setMaxLength(int maxLength)
	{
		if (maxLength > 0)
		{
			setDocument(new HostTextDocument(maxLength));
		}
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
