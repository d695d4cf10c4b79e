package host.sistemi.tracciati;

/**
 *	Tabella con le definizioni dei relè senza relè.
 */
public class RecRele_01942 extends RecRele {
	/**
	 * With 0, validate rejects every indice and setDefault never changes the record.
	 */
	private static final int MAX_RECORDS = 0;
	
	@Override
	public int getMaxRecords() {
		return MAX_RECORDS;
	}
}
