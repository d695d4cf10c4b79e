package host.sistemi.tracciati;

/**
 *	Tabella con le definizioni dei relè con 1 solo relè.
 */
public class RecRele_01913 extends RecRele {
	/**
	 * Only indice 1 is accepted; validate rejects 2 and setDefault(2, ...) is ignored.
	 */
	private static final int MAX_RECORDS = 1;
	
	@Override
	public int getMaxRecords() {
		return MAX_RECORDS;
	}
}
