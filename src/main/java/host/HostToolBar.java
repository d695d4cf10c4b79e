/*
 * Adds, looks up and removes buttons on a frame's JToolBar, recording for each added button the
 * module code it was added under so that one module's buttons can be removed together. Buttons can
 * get an icon loaded from /image/ on the classpath, text with an &-marked mnemonic, a rollover
 * border, a tooltip, and an action that calls a named method by reflection. Index-based methods
 * address toolbar positions, which count separators and every other component, while vectorButtons
 * keeps its own insertion order. Adding or removing buttons revalidates and refreshes the frame.
 */
package host;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;

/********************************************************************************
*  HostToolBar: Implementa una toolbar generica integrabile negl esoftware creati con il toolkit
********************************************************************************/
public class HostToolBar {

	private HostFrameInterface hostFrame = null;
	private JToolBar toolbar;
	/**
	 * Shared by every button: the raised bevel is shown while the mouse is over an enabled
	 * icon-only button, and the empty border otherwise.
	 */
	private static Border borderSel = BorderFactory.createRaisedBevelBorder();
	private static Border borderEmpty = BorderFactory.createEmptyBorder(2,2,2,2);
	/**
	 * ButtonModulo entries pairing each button added through addButton with its module code;
	 * separators are never recorded here.
	 */
	private Vector vectorButtons = new Vector();
	
	private class ButtonModulo {
		private int id = 0;
		private JButton btn = null;

		public ButtonModulo(int id, JButton btn) {
			this.id = id;
			this.btn = btn;
		}
	}

	public HostToolBar(HostFrameInterface hostFrame) {
		this(hostFrame,hostFrame.getToolBar());
	}

	public HostToolBar(HostFrameInterface hostFrame, JToolBar toolbar) {
		this.hostFrame = hostFrame;
		this.toolbar = toolbar;
	}
	
	public JButton addButton(int codiceModulo, String iconName, String oneCharMnemonic, int index) throws Exception {
		return addButton(codiceModulo,iconName,oneCharMnemonic,index,null,null,null);
	}
	
	public JButton addButton(int codiceModulo, String iconName, String oneCharMnemonic, int index, String toolTipText) throws Exception {
		return addButton(codiceModulo,iconName,oneCharMnemonic,index,toolTipText,null,null);
	}
	
	public JButton addButton(int codiceModulo, String iconName, String oneCharMnemonic, int index, String toolTipText, Object object, String methodName) throws Exception {
		JButton btn = new JButton();
		try {
			ImageIcon imageIcon = null;
			if(iconName != null) {
				imageIcon = new ImageIcon(HostToolBar.class.getResource("/image/"+iconName));
				btn.setIcon(imageIcon);
			}
			// A button with text keeps its default border; an icon-only button gets the rollover
			// border; a button with neither gets only the empty border.
			if(oneCharMnemonic != null) {
				oneCharMnemonic = setMnemonicOnText(btn,oneCharMnemonic);
				btn.setText(oneCharMnemonic);
			} else if(imageIcon != null) {
				createButtonBorder(btn);
			} else {
				btn.setBorder(borderEmpty);
			}
			btn.setFocusPainted(false);
			setToolTipText(btn,toolTipText);
			setMethod(btn,object,methodName);
			// An index below -1 counts back from the end: with 5 components, -2 becomes 4, which
			// places the button before the last one. An index still out of range becomes -1, which
			// appends: with 2 components, -5 becomes -2 and then -1.
			if(index < -1) index = toolbar.getComponentCount() + index + 1;
			if(index < -1 || index > toolbar.getComponentCount()) index = -1;
			toolbar.add(btn,index);
			refreshFrame();
			
			// memorizza codice del bottone
			ButtonModulo btnModulo = new ButtonModulo(codiceModulo,btn);
			vectorButtons.addElement(btnModulo);
			
		} catch(Exception e) {
			throw new Exception("HostToolBar.addButton(): "+e.toString());
		}
		return btn;
	}

	public static void createButtonBorder(JButton btn) {
		btn.setBorder(borderEmpty);
		btn.setRolloverEnabled(true);
		btn.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				JButton btn = (JButton) e.getSource();
				if(btn.isEnabled()) btn.setBorder(borderSel);
			}

			public void mouseExited(MouseEvent e) {
				JButton btn = (JButton) e.getSource();
				btn.setBorder(borderEmpty);
			}
		});
	}

	private String setMnemonicOnText(JButton btn, String text) {
		int index = -1;
		// Each & is removed and the character after it becomes the mnemonic, so "Sa&ve" shows
		// "Save" with mnemonic v. In "A&&B" the first & is dropped and the search resumes past the
		// second, giving "A&B" with no mnemonic. A trailing & stays, and if several & markers
		// appear, the last one wins.
		while(text != null && (index = text.indexOf('&',index + 1)) >= 0) {
			if((index + 1) < text.length()) {
				char mnemonic = text.charAt(index + 1);
				if(mnemonic != '&') btn.setMnemonic(mnemonic);
				if(index == 0)
					text = text.substring(index + 1);
				else
					text = text.substring(0,index).concat(text.substring(index + 1));
			}
		}
		return text;
	}

	public void addSeparator(int index) {
		addSeparator(index,null);
	}
	
	/**
	 * The index goes straight to JToolBar.add without the negative-index handling of addButton,
	 * and nothing is recorded or refreshed.
	 */
	public void addSeparator(int index, Dimension size) {
		JToolBar.Separator separator;
		if(size == null)
			separator = new JToolBar.Separator();
		else
			separator = new JToolBar.Separator(size);
		toolbar.add(separator,index);
	}
	
	/**
	 * Throws a localized error when the position is out of range or holds something other than a
	 * JButton.
	 */
	public void setToolTipText(int indexButton, String toolTipText) throws Exception {
		JButton btn = getButton(indexButton);
		if(btn != null)
			setToolTipText(btn, toolTipText);
		else
			throw new Exception(HostLang.getInstance().getTranslation("MsgErrIndiceToolbar", new Object[] {new Integer(indexButton)}));
	}
	
	public void setToolTipText(JButton btn, String toolTipText) {
		if(btn != null) btn.setToolTipText(toolTipText);
	}
	
	public void setAccelerator(int indexButton, char mnemonic) throws Exception {
		JButton btn = getButton(indexButton);
		if(btn != null)
			setAccelerator(btn, mnemonic);
		else
			throw new Exception(HostLang.getInstance().getTranslation("MsgErrIndiceToolbar", new Object[] {new Integer(indexButton)}));
	}
	
	public void setAccelerator(JButton btn, char mnemonic) {
		if(btn != null) btn.setMnemonic(mnemonic);
	}
	
	public void setEnabled(int indexButton, boolean enable) throws Exception {
		JButton btn = getButton(indexButton);
		if(btn != null)
			setEnabled(btn, enable);
		else
			throw new Exception(HostLang.getInstance().getTranslation("MsgErrIndiceToolbar", new Object[] {new Integer(indexButton)}));
	}
	
	public void setEnabled(JButton btn, boolean enable) {
		if(btn != null) btn.setEnabled(enable);
	}
	
	public void setSize(int indexButton, Dimension minSize, Dimension maxSize, Dimension prefSize) throws Exception {
		JButton btn = getButton(indexButton);
		if(btn != null)
			setSize(btn, minSize, maxSize, prefSize);
		else
			throw new Exception(HostLang.getInstance().getTranslation("MsgErrIndiceToolbar", new Object[] {new Integer(indexButton)}));
	}
	
	public void setSize(JButton btn, Dimension minSize, Dimension maxSize, Dimension prefSize) {
		if(btn != null) {
			if(minSize != null) btn.setMinimumSize(minSize);
			if(maxSize != null) btn.setMaximumSize(maxSize);
			if(prefSize != null) btn.setPreferredSize(prefSize);
		}
	}
	
	public void setMethod(JButton btn, final Object actObject, String methodName) throws Exception {
		setMethod(btn,actObject,methodName,null,null);
	}
		
	/**
	 * The method is looked up once by public name and parameter types, with null meaning no
	 * parameters, so a missing method fails right away. Errors raised when it is invoked on click
	 * are only printed. Every call adds another listener without removing earlier ones, so binding
	 * twice runs both methods.
	 */
	public void setMethod(JButton btn, final Object actObject, String methodName, Class[] parameterTypes, final Object[] actArgs) throws Exception {
		try {
			if(btn != null && actObject != null && methodName != null) {
				final Method actMethod = actObject.getClass().getMethod(methodName, parameterTypes);
				btn.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							actMethod.invoke(actObject,actArgs);
						} catch(Exception ex) {
						System.out.println("HostToolBar.setMethod("+actMethod.getName()+") ERROR on actionPerformed: " + ex.toString());
						}
					}
				});
			}
		} catch(Exception e) {
			throw new Exception("HostToolBar.setMethod("+methodName+"): " + e.toString());
		}
	}
	
	public void setMethod(int indexButton, Object actObject, String methodName) throws Exception {
		setMethod(indexButton,actObject,methodName,null,null);
	}
		
	public void setMethod(int indexButton, Object actObject, String methodName, Class[] parameterTypes, Object[] actArgs) throws Exception {
		JButton btn = getButton(indexButton);
		if(btn != null)
			setMethod(btn,actObject,methodName,parameterTypes,actArgs);
		else
			throw new Exception(HostLang.getInstance().getTranslation("MsgErrIndiceToolbar", new Object[] {new Integer(indexButton)}));
	}
		
	public JButton getButton(int indexButton) {
		// getComponentAtIndex returns null for an out-of-range index, which becomes null here as
		// well.
		Component component = toolbar.getComponentAtIndex(indexButton);
		return (component != null && (component instanceof JButton) ? (JButton) component : null);
	}
	
	public void removeButton(int indexButton) {
		removeButton(getButton(indexButton));
	}
	
	public void removeButton(JButton btn) {
		if(hostFrame != null && btn != null) {
			toolbar.remove(btn);
			removeVectorButton(btn);
			refreshFrame();
		}
	}

	public void removeAllButton(int codiceModulo) {
		if(hostFrame != null) {
			int i = 0;
			// i advances only when nothing was removed, because removeElement shifts the following
			// entries down into slot i.
			while(i < vectorButtons.size()) {
				ButtonModulo btnModulo = (ButtonModulo)vectorButtons.elementAt(i);
				if(codiceModulo == btnModulo.id) {
					toolbar.remove(btnModulo.btn);
					vectorButtons.removeElement(btnModulo);
				} else
					i = i+1;
			}
			refreshFrame();
		}
	}
	
	/**
	 * Clears every toolbar component, including separators and components not added through this
	 * class, together with all module records.
	 */
	protected void removeAllButton() {
		if(hostFrame != null) {
			toolbar.removeAll();
			vectorButtons.clear();
			refreshFrame();
		}
	}
	
	private void removeVectorButton(JButton btn) {
		if(btn != null) {
			Enumeration e = vectorButtons.elements();
			while(e.hasMoreElements()) {
				ButtonModulo btnModulo = (ButtonModulo)e.nextElement();
				if(btn.equals(btnModulo.btn)) {
					vectorButtons.removeElement(btnModulo);
					// Stops at the first matching entry, which also ends the enumeration right
					// after the vector is changed.
					return;
				}
			}
		}
	}
	
	private void refreshFrame() {
		hostFrame.validate();
		hostFrame.refreshFrame();
	}
}
