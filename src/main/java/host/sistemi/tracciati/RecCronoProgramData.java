/*
 * Holds one day of an hourly program as a string of single digits, 48 characters in all: a level
 * and then a delay for each of the 24 hours. Entries are read and written by index, converting
 * between digit characters and ints. setDefault fills every hour from getLivelloDefault and
 * getRitardoDefault, which subclasses may override.
 */
package host.sistemi.tracciati;

import host.xml.HostRecord;

public class RecCronoProgramData extends HostRecord {

	public static final int NTOT_ORE = 24;
	
	public static final int DAY_LUNEDI = 1;
	public static final int DAY_MARTEDI = 2;
	public static final int DAY_MERCOLEDI = 3;
	public static final int DAY_GIOVEDI = 4;
	public static final int DAY_VENERDI = 5;
	public static final int DAY_SABATO = 6;
	public static final int DAY_DOMENICA = 7;
	
	public static final int RITARDO0 = 0;
	public static final int RITARDO1 = 1;
	public static final int RITARDO2 = 2;
	public static final int RITARDO3 = 3;
	
	public static final int LIVELLO0 = 0;
	public static final int LIVELLO1 = 1;
	public static final int LIVELLO2 = 2;
	public static final int LIVELLO3 = 3;

	
	public int idComunicatore;
	
	public int indice = 0;

	public int weekday = 0;

	public String data = null;
	

	
	   
    public int getWeekday () {
        return this.weekday;
    }

   
    public void setWeekday (int valWeekday) {
        this.weekday = valWeekday;
    }

    
    
    
    private void setData(char[] dataValue) {

    	if(dataValue != null)
    		this.data = String.valueOf(dataValue);
    	else
    		this.data = null;
    	
    }
    

    public int getData (int idx) {

    	// Returns the character's code minus '0', so '3' gives 3. A null string or an index
    	// outside the string gives -1.
    	if((this.data != null)&&(idx >= 0)&&(idx < data.length()))
    		return (0x0000|data.charAt(idx))-48;
    	else
    		return -1;
    }
    
    
    
    public void setData (int idx, int value) {
    	
    	char[] chars = null;
    	
    	if(data != null)
    		chars = data.toCharArray();
    	else
    		chars = new char[2 * NTOT_ORE];
    	
        // An index outside the array is ignored without an error.
        if ((idx < 0) || (idx >= chars.length))
        	return;

        chars[idx] = getChar(value);
        setData (chars);
    }
    
    
    
    
    
    
    /**
     * Only the first character of the decimal text is kept, so 12 becomes '1' and -1 becomes '-'.
     * Only the values 0..9 come back unchanged through getData.
     */
    private char getChar(int value) {
    	
    	return String.valueOf(value).charAt(0);
    }
    
    
    
    public void setDefault(int idx) throws Exception {

    	indice = idx;
    	// one level/delay pair per hour
    	char[] dataValue = new char[2 * NTOT_ORE];
        for (int i = 0; i < NTOT_ORE * 2; i+=2) {
        	// With the base defaults each pair is "10", so data becomes "10" repeated 24 times.
        	dataValue[i] = getChar(getLivelloDefault());
        	dataValue[i+1] = getChar(getRitardoDefault());
        }
        setData (dataValue);
    }
   
    
    
    protected int getLivelloDefault() {
    	
    	return LIVELLO1;
    }
    
    
    
    protected int getRitardoDefault() {
    	
    	return RITARDO0;
    }
    
    
    
    public String toString() {

		String record = (new StringBuffer ())
			.append ("idComunicatore = ").append (idComunicatore)
	    	.append ("  weekday = ").append (getWeekday ())
	    	.append ("  data = ").append (data)
			.toString ();

		return record;
	}



	public void validate() throws Exception {
	}

}
