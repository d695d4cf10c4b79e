package host.sistemi.tracciati;

/**
 * Model with no voice messages: every limit is 0, so validate rejects any indice.
 */
public class RecVocali_01913 extends RecVocali
{
  private static final int MAX_RECORDS = 0; // val. massimo campo numVocale
  
  /**
   * @return int
   */
  public int getMaxRecords()
  {
  	return MAX_RECORDS;
  }
  
  /**
   * @return int
   */
  public int getMaxIndexModify()
  {
    return 0;
  }
  
  /**
   * @return int
   */
  public int getMaxIndexTel()
  {
    return 0;
  }
  
  /**
   * @return int
   */
  public int getNumMsgFissi()
  {
    return 0;
  }
  
 
}
