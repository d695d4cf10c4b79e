/*
 * Holds a language code and its description, and prints as that description or as an empty string
 * when it is null.
 */
package host.sistemi.tracciati;

import host.xml.HostRecord;

public class RecLingua extends HostRecord
{
   public String codiceLingua;
   
   
   public String descrizione=null;
   
   public String toString()
   {
      
      
      return (descrizione!=null)?descrizione:"";
   }
}
