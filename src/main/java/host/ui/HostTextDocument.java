/*
 * Caps the document's total length by trimming or dropping inserted text.
 */
package host.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/********************************************************************************
*  HostTextDocument: documento di testo che accetta al massimo maxLength caratteri
********************************************************************************/
public class HostTextDocument extends PlainDocument
{
	private int maxLength;

	public HostTextDocument(int maxLength)
	{
		super();
		this.maxLength = maxLength;
	}

	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
	{
		if (str == null) return;
		int free = maxLength - getLength();
		if (free <= 0) return;
		// Text beyond the free room is cut rather than rejected: with a limit of 10, a length of 8
		// and a paste of abcde, only ab is inserted.
		super.insertString(offset, str.length() > free ? str.substring(0, free) : str, a);
	}
}
