package host.sistemi.tracciati;

/**
 * One input only, with a lower minimum time of 0.1; the maximum of 600 is inherited.
 */
public class RecIngressiDigitali_01913 extends RecIngressiDigitali {
	
	/* Numero MASSIMO di ingressi */
	private final static int MAX_RECORDS = 1;
	/* Tempo minimo di eccitazione/diseccitazione */
	private final static double TEMPO_MIN = 0.1;

	public int getMaxRecords() {
		return MAX_RECORDS;
	}
	
	public double getTempoMin() {
		return TEMPO_MIN;
	}
	
}
