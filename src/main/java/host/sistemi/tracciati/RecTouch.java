/*
 * Holds the settings of one touch panel: its ids, description, version code, orientation,
 * temperature unit flag, default page, address and skin code. It also keeps a list of widgets that
 * carry a reference, taken only from clima and load pages. addReference fills that list page by
 * page, the deleteReference overloads and deleteAllReference remove entries, and existsReference
 * searches it. The list is created on the first addition and stays null until then, so every
 * method that reads it checks for null first.
 */
package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

import java.util.Enumeration;
import java.util.Vector;

public class RecTouch extends HostRecord {

	private static final int MAX_RECORDS = -1;	// Senza limite
	
	protected static final int ORIZZONTALE = 0;
	protected static final int VERTICALE = 1;
	public static final int TIPO_TOUCH_BW = 1;
	public static final int TIPO_TOUCH_COLOR = 2;
	public static final int TIPO_TOUCH_ALL = 0;
	public static final int INVALID_ID = -1;

	public static final int CODE_BLACK_SKIN = 0;
	public static final int CODE_WHITE_SKIN = 1;
	public static final int[] CODES_SKIN = {CODE_BLACK_SKIN,
											 CODE_WHITE_SKIN};
	
	/**
	 * Starts at -1, the same value as INVALID_ID, so a record built without an id fails validate
	 * until an id is set.
	 */
	public int idTouch = -1;
	public int idImpianto;
	public String descrizione = null;
	public String codiceVersione = null;
	/**
	 * Stores VERTICALE (1) or ORIZZONTALE (0) rather than a boolean; isVerticale compares against
	 * VERTICALE, so any other stored value reads as horizontal.
	 */
	public int verticale = VERTICALE;
	public int flagsFahrenheit = 0;
	public int idPaginaDefault = -1;
	public int SAIIndividualAddress = -1;
	public boolean userScreensaver = false;
	public int skinColor = CODE_BLACK_SKIN;
	/**
	 * Created lazily by addReference on the first referenced widget; stays null until then.
	 */
	private Vector widgetsReference = null;
	
	public int getMaxRecords() {
		return MAX_RECORDS;
	}
	
	public RecTouch() {
		this(RecTouch.INVALID_ID,
			 -1);
	}

	
	public RecTouch(int _idTouch,
					int _idImpianto) {
		 
		idTouch = _idTouch;
		idImpianto = _idImpianto;
		
	} // RecTouch
	
	/**
	 * The type comes only from the version code prefix: "COLOR..." gives TIPO_TOUCH_COLOR (2),
	 * while a null or any other code gives TIPO_TOUCH_BW (1); TIPO_TOUCH_ALL is never returned
	 * here.
	 */
	public int getTipoTouch() {
		int tipoTouch;
		
		if (codiceVersione != null &&
			codiceVersione.startsWith("COLOR")) {
			tipoTouch = RecTouch.TIPO_TOUCH_COLOR;
		}
		else {
			tipoTouch = RecTouch.TIPO_TOUCH_BW;
		}
		
		return tipoTouch;
	}
	
	public int getSAIIndividualAddress() {
		return SAIIndividualAddress;
	}
	
	/**
	 * Returns the stored code only while it is below the length of CODES_SKIN (2); a stored 2
	 * throws with the untranslated key "MsgErrSkinTouch".
	 */
	public int getSkinColor() 
					throws Exception {
		if (RecTouch.CODES_SKIN.length > skinColor) {
			return skinColor;
		}
		else {
			throw new Exception("MsgErrSkinTouch");
		}
	}
	
	public boolean getUserScreensaver() {
		return userScreensaver;
	}

	public boolean isVerticale() {
		
		return verticale == VERTICALE;
	}
	
	public void setVerticale(boolean set) {
		
		verticale = set ? VERTICALE : ORIZZONTALE;
	}
	
	public void setSAIIndividualAddress(int individualAddress) {
		SAIIndividualAddress = individualAddress;
	}
	
	public void setSkinColor(int code)
						throws Exception {
		// Same bound as getSkinColor; when it throws, the previous skinColor is kept.
		if (RecTouch.CODES_SKIN.length > code) {
			skinColor = code;
		}
		else {
			throw new Exception("MsgErrSkinTouch");
		}
	}

	public void setUserScreensaver(boolean set) {
		userScreensaver = set;
	}

	public void setFlagsFahrenheit(boolean fahrenheit) {
		
		// Stored as 1 or 0; isFahrenheit is true only for exactly 1.
		flagsFahrenheit = fahrenheit ? 1 : 0;
	}
	
	public boolean isFahrenheit() {
		
		return flagsFahrenheit == 1;
	}
	
	/**
	 * The checks run in order and stop at the first failure: negative idTouch, then negative
	 * idImpianto, then an empty description. The id messages are translated through lang with the
	 * offending id as their argument, so a default-built record fails on idTouch (-1).
	 */
	public void validate(LangInterface lang) 
				throws Exception {
		
		if (idTouch < 0) {
		  throw new Exception(lang.getTranslation("MsgErrIdTouch", new Object[] {String.valueOf(idTouch)}));
		}
		else if (idImpianto < 0) {
		  throw new Exception(lang.getTranslation("MsgErrIdImpianto", new Object[] {String.valueOf(idImpianto)}));
		}
		else if (isEmpty(descrizione)) {
		  throw new Exception(lang.getTranslation("MsgInsDescTouch"));
		}		
		
	}

	// Versione non tradotta
	public String toString() {
		
		return descrizione;
	}

	public void addReference(RecTouchPagine recPagina) {
		
		// Pages without a widget list add nothing.
		if (recPagina != null &&
			recPagina.getWidgets() != null) {
			
			addReference(recPagina, recPagina.getWidgets());
		}
	}	// addReference
	
	protected void addReference(RecTouchPagine recPagina,
								Vector widgets) {
		
		// Only pages that isPaginaRef accepts contribute, and of their widgets only those whose
		// existsReference is true are appended. Nothing checks for widgets already listed, so
		// adding the same page twice lists its widgets twice.
		if (recPagina != null &&
			widgets != null &&
			isPaginaRef(recPagina.tipo)) {
			
			for (Enumeration enumer = widgets.elements(); enumer.hasMoreElements(); ) {
				// Every element of the vector must be a RecTouchWidget, or the cast throws.
				RecTouchWidget recWidget = (RecTouchWidget) enumer.nextElement();
				if (recWidget.existsReference()) {
					if (widgetsReference == null) {
						widgetsReference = new Vector();
					}
					
					widgetsReference.addElement(recWidget);
				}
			}
		}
		
	}	// addReference

	private boolean isPaginaRef(int tipo) {
		
		return (tipo == RecTouchCompatibilita.TIPO_CLIMA_PAGE ||
				tipo == RecTouchCompatibilita.TIPO_LOAD_PAGE);
	}	// isPaginaRef
	
	protected void deleteReference(RecTouchPagine recPagina,
								   RecTouchWidget recWidget) {
		
		if (recPagina != null &&
			recWidget != null &&
			widgetsReference != null &&
			isPaginaRef(recPagina.tipo)) {
			
			// A widget is removed only if it still reports a reference at removal time;
			// removeElement drops the first equal occurrence only.
			if (recWidget.existsReference()) {
				widgetsReference.removeElement(recWidget);
			}
		}
		
	}	// deleteReference
	
	public void deleteReference(RecTouchPagine recPagina) {
		
		if (recPagina != null &&
			recPagina.getWidgets() != null &&
			isPaginaRef(recPagina.tipo) &&
			widgetsReference != null) {
			
			// Each widget goes through the single-widget overload, so the same page-type and
			// reference conditions apply as when the page was added.
			for (Enumeration enumer = recPagina.getWidgets().elements(); enumer.hasMoreElements(); ) {
				deleteReference(recPagina,
								(RecTouchWidget) enumer.nextElement());
			}
		}
	}	// deleteReference
	
	
	public void deleteAllReference() {
		
		if (widgetsReference != null) {
			widgetsReference.removeAllElements();
		}
				
	}	// deleteAllReference
	
	public boolean existsReference(String reference) {
		
		boolean exists = false;
		
		if (widgetsReference != null &&
			reference != null) {
			
			// Linear scan that stops at the first widget whose isReference matches; the result is
			// false when nothing is recorded or the reference is null.
			for (Enumeration enumer = widgetsReference.elements(); enumer.hasMoreElements(); ) {
				RecTouchWidget recWidget = (RecTouchWidget) enumer.nextElement();
				if (recWidget.isReference(reference)) {
					exists = true;
					break;
				}
			}	
		}
		
		return exists;
		
	}	// existsReference
	
}
