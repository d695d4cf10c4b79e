/*
 * Describes one widget type that the touch editor tree may contain: its type id and parent type,
 * position, class, panel type, child and device limits, auto-insert rule, and SI/NO flags for
 * editing, deleting and moving. descrizione holds a translation key. setDescrizioneDefault
 * resolves it into descrizioneDefault, which getDescrizione and toString prefer over the raw key.
 */
package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

import java.util.Vector;

/**
  * Record compatibilita' per widget touch
  * 
  */
public class RecTouchCompatibilita extends HostRecord {
	
	public static final int TIPO_ROOT = 10;
	public static final int TIPO_CLIMA = 20;
	/**
	 * The page variants 25 and 35 are the types that RecTouch.isPaginaRef accepts as pages holding
	 * referenced widgets.
	 */
	public static final int TIPO_CLIMA_PAGE = 25;
	public static final int TIPO_LOAD = 30;
	public static final int TIPO_LOAD_PAGE = 35;
	public static final int TIPO_LOAD_PAGE_G11 = 38;
	public static final int TIPO_ALARM = 40;
	public static final int TIPO_ALARM_PAGE = 45;
	public static final int TIPO_SETUP = 50;
	public static final int TIPO_SETUP_PAGE = 55;
	
	public static final int INVALID_ID = -1;
	
	/**
	 * The flag fields are ints compared against SI, so any value other than 1 reads as false.
	 */
	public static final int SI = 1;
	public static final int NO = 0;
	
	/**
	 * Used as the default for maxFigli and maxDispositivo.
	 */
	public static final int NO_LIMIT = -1;
	
	public static final int NO_AUTO_INSERT = 0;
	public static final int AUTO_INSERT_ON_PARENT_INSERT = 1;
	
	public int idTipo = INVALID_ID;
	public int idPadre = INVALID_ID;
	public int posizione = -1;
	public String classe = null;
	public int tipoTouch = RecTouch.TIPO_TOUCH_ALL;
	public String descrizione = null;
	private String descrizioneDefault = null;
	public String icona = null;
	public int autoInsertOnParentInsert = NO_AUTO_INSERT;
	public int insertByUser = SI;
	public int maxFigli = NO_LIMIT;
	public int maxDispositivo = NO_LIMIT;
	public int modificabile = NO;
	public int eliminabile = NO;
	public int spostabile = NO;
	public int idTemplate = INVALID_ID;
	public int idTemplatePadre = INVALID_ID;
	public String panelWidgets = null;
	
	public Vector data = null;
	
	/**
	 * Clears any earlier default first, so an empty key leaves it null and getDescrizione falls
	 * back to the raw key; non-null dati are passed as translation arguments.
	 */
	public void setDescrizioneDefault(LangInterface lang,
									  Object[] dati) {

		descrizioneDefault = null;
		if (!isEmpty(descrizione)) {
			
			if (dati != null) {
				descrizioneDefault = lang.getTranslation(descrizione, dati);	
			}
			else {
				descrizioneDefault = lang.getTranslation(descrizione);
			}
		}
	}
	
	public void setDescrizioneDefault(String desc) {
		descrizioneDefault = desc;
	}
	
	public String getDescrizione() {
	
		return descrizioneDefault != null ? descrizioneDefault : descrizione;
	}
	
	public boolean isModificabile() {

		return modificabile == SI;
	}

	public boolean isEliminabile() {

		return eliminabile == SI;
	}
	
	public boolean isSpostabile() {
		
		return spostabile == SI;
	}
	
	public String toString() {
		
		return getDescrizione();
	}
}
