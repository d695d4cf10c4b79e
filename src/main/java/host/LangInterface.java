/*
 * Looks up translated text by key, optionally filling the given arguments into the message, or by
 * a byte language code.
 */
package host;

/********************************************************************************
*  LangInterface: Interfaccia per le classi di lingua.
********************************************************************************/
public interface LangInterface {
	public String getTranslation(String originalText);
	public String getTranslation(String originalText, Object args[] );
	public String getTranslation(byte codiceLingua);
}
