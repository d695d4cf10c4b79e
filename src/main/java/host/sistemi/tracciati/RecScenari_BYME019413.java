package host.sistemi.tracciati;

/**
 =================================================================
 CLASSE pacchetto host.sistemi.tracciati.RecScenari_BYME019413

 Incapsula il record del database relativo agli scenari ad dispositivo aggiuntivo

 =================================================================
 */
public class RecScenari_BYME019413 extends RecScenari{

	/**
	 * Factory hook: this record variant works with a new ValueADomestica_BYME instance.
	 */
	protected ValueADomestica getNewValueADomestica() {
		return new ValueADomestica_BYME();
	}
}
