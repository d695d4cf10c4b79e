/*
 * Device type record holding a 16-bit type code, a commercial article name and eight
 * function-block descriptions, FB1 to FB8, all starting as 0 or empty strings. Only the type code
 * goes through a range check. The text setters store whatever they receive.
 * getDescrizioneDispositivoFB selects one of the eight descriptions by a 1-based index, and
 * toString flattens every field into one labelled line.
 */
package host.sistemi.tracciati;

import host.xml.HostRecord;

public class RecByMeDeviceType extends HostRecord{

  /**
   * Text of the exception setDeviceType throws when the value falls outside 0 to 65535.
   */
  public static final String MSG_SET_DEVICE_TYPE = "The value of 'deviceType' must be a cardinal.";
  
  /**
   * Declared widths of 16 characters for the article name and the block descriptions; the setters
   * here do not check or cut to these sizes.
   */
  public static final int FIELD_DENOMINAZIONE_COMMERCIALE_ARTICOLO_SIZE = 16;
  public static final int FIELD_DESCRIZIONE_DISPOSITIVO_FB_SIZE = 16;

  public int deviceType; 
  public String denominazioneCommercialeArticolo;
  public String descrizioneDispositivoFB1;
  public String descrizioneDispositivoFB2;
  public String descrizioneDispositivoFB3;
  public String descrizioneDispositivoFB4;
  public String descrizioneDispositivoFB5;
  public String descrizioneDispositivoFB6;
  public String descrizioneDispositivoFB7;
  public String descrizioneDispositivoFB8;

  /**
   * Every text field starts as an empty string rather than null, so getters and toString return ""
   * until a setter changes it.
   */
  public RecByMeDeviceType(){
    this.deviceType = 0;
    this.denominazioneCommercialeArticolo = "";
    this.descrizioneDispositivoFB1 = "";
    this.descrizioneDispositivoFB2 = "";
    this.descrizioneDispositivoFB3 = "";
    this.descrizioneDispositivoFB4 = "";
    this.descrizioneDispositivoFB5 = "";
    this.descrizioneDispositivoFB6 = "";
    this.descrizioneDispositivoFB7 = "";
    this.descrizioneDispositivoFB8 = "";      
  }
  
// Metodi set
  public void setDeviceType(int valDeviceType) throws Exception {
    // Accepts only values that fit an unsigned 16-bit field: 65535 is stored, while 65536 or -1
    // throws and leaves the previous type in place.
    if ((valDeviceType>=0) && (valDeviceType <=65535))
      this.deviceType = valDeviceType;
    else throw new Exception(MSG_SET_DEVICE_TYPE);    
  }    

  /**
   * This setter and the eight description setters declare Exception but never throw. They keep the
   * argument as given, so null or a text longer than 16 characters is stored unchanged.
   */
  public void setDenominazioneCommercialeArticolo(String valDenominazioneCommercialeArticolo) throws Exception {
    this.denominazioneCommercialeArticolo = valDenominazioneCommercialeArticolo;
  }    

  public void setDescrizioneDispositivoFB1(String valDescrizioneDispositivoFB1) throws Exception {
    this.descrizioneDispositivoFB1 = valDescrizioneDispositivoFB1;
  }      

  public void setDescrizioneDispositivoFB2(String valDescrizioneDispositivoFB2) throws Exception {
    this.descrizioneDispositivoFB2 = valDescrizioneDispositivoFB2;
  }  

  public void setDescrizioneDispositivoFB3(String valDescrizioneDispositivoFB3) throws Exception {
    this.descrizioneDispositivoFB3 = valDescrizioneDispositivoFB3;
  }  

  public void setDescrizioneDispositivoFB4(String valDescrizioneDispositivoFB4) throws Exception{
    this.descrizioneDispositivoFB4 = valDescrizioneDispositivoFB4;
  }    

  public void setDescrizioneDispositivoFB5(String valDescrizioneDispositivoFB5) throws Exception {
    this.descrizioneDispositivoFB5 = valDescrizioneDispositivoFB5;
  }  

  public void setDescrizioneDispositivoFB6(String valDescrizioneDispositivoFB6) throws Exception {
    this.descrizioneDispositivoFB6 = valDescrizioneDispositivoFB6;
  }     

  public void setDescrizioneDispositivoFB7(String valDescrizioneDispositivoFB7) throws Exception {
    this.descrizioneDispositivoFB7 = valDescrizioneDispositivoFB7;
  }   

  public void setDescrizioneDispositivoFB8(String valDescrizioneDispositivoFB8) throws Exception {
    this.descrizioneDispositivoFB8 = valDescrizioneDispositivoFB8;
  }   
  
// Metodi get 
  public int getDeviceType() {
    return this.deviceType;
  }
  
  public String getDenominazioneCommercialeArticolo(){
    return this.denominazioneCommercialeArticolo;
  }

  public String getDescrizioneDispositivoFB1(){
    return descrizioneDispositivoFB1;
  }

  public String getDescrizioneDispositivoFB2(){
    return descrizioneDispositivoFB2;
  }
  
  public String getDescrizioneDispositivoFB3(){
    return descrizioneDispositivoFB3;
  }
  
  public String getDescrizioneDispositivoFB4(){
    return descrizioneDispositivoFB4;
  }
  
  public String getDescrizioneDispositivoFB5(){
    return descrizioneDispositivoFB5;
  }
  
  public String getDescrizioneDispositivoFB6(){
    return descrizioneDispositivoFB6;
  }
  
  public String getDescrizioneDispositivoFB7(){
    return descrizioneDispositivoFB7;
  }
  
  public String getDescrizioneDispositivoFB8(){
    return descrizioneDispositivoFB8;
  }
  
  /**
   * Maps a 1-based block index to its description: 3 returns descrizioneDispositivoFB3. 0, 9 or
   * any other value falls to default and returns the initial empty string.
   */
  public String getDescrizioneDispositivoFB(int functionalBlockIndex) {
    String result = "";   
    switch (functionalBlockIndex){
      case 1:
        result = descrizioneDispositivoFB1;
        break;
      case 2:
        result = descrizioneDispositivoFB2;
        break;
      case 3:
        result = descrizioneDispositivoFB3;
        break;
      case 4:
        result = descrizioneDispositivoFB4;
        break;
      case 5:
        result = descrizioneDispositivoFB5;
        break;  
      case 6:
        result = descrizioneDispositivoFB6;
        break;
      case 7:
        result = descrizioneDispositivoFB7;
        break;
      case 8:
        result = descrizioneDispositivoFB8;
        break;
      default: break;
    }      
    return result;
  }

  

  /**
   * Joins every field in declaration order into one line, each with its name; a text field set to
   * null prints as "null".
   */
  public String toString() {
    String record = "deviceType = " + String.valueOf(this.deviceType) +
                    "  denominazioneCommercialeArticolo = " + this.denominazioneCommercialeArticolo +
                    "  descrizioneDispositivoFB1 = " + this.descrizioneDispositivoFB1 +
                    "  descrizioneDispositivoFB2 = " + this.descrizioneDispositivoFB2 +
                    "  descrizioneDispositivoFB3 = " + this.descrizioneDispositivoFB3 +
                    "  descrizioneDispositivoFB4 = " + this.descrizioneDispositivoFB4 +
                    "  descrizioneDispositivoFB5 = " + this.descrizioneDispositivoFB5 +
                    "  descrizioneDispositivoFB6 = " + this.descrizioneDispositivoFB6 +
                    "  descrizioneDispositivoFB7 = " + this.descrizioneDispositivoFB7 +
                    "  descrizioneDispositivoFB8 = " + this.descrizioneDispositivoFB8;
    return record;
  }
}
