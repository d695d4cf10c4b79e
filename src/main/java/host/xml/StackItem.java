package host.xml;

/**
 * Per funzionare con SAX ho bisogno di un qualcosa che immagazzini tutti gli
 * oggetti oltre a fare una pushmatrix del tag.
 */
class StackItem
{
	public Object object;
	public String attribute;

	/**
	 * Both values are stored as given; neither is checked.
	 */
	public StackItem(Object object,String attribute)
	{
		this.object = object;
		this.attribute = attribute;
	}
}
