/*
 * A constant with an id and a translation label; setDescrizione turns the label into display text
 * and getters expose both.
 */
package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

/**
  * Costanti relative al touch
  * 
  */
public class RecTouchCostante extends HostRecord {
	
	public int idCostante = RecTouchCompatibilita.INVALID_ID;
	public String labDescrizione = null;
	public String descrizione = null;

	/**
	 * Reset to null first, so an empty label leaves it null; a translation of "###" falls back to
	 * the label itself.
	 */
	public void setDescrizione(LangInterface lang) {
		
		descrizione = null;
		if (!isEmpty(labDescrizione)) {
			descrizione = lang.getTranslation(labDescrizione);
			if (descrizione != null && descrizione.compareTo("###") == 0) {
				descrizione = labDescrizione;
			}			
		}
	}
	
	public int getIdCostante() {
		return idCostante;
	}

	public String getDescrizione() {
		return descrizione;
	}
}
