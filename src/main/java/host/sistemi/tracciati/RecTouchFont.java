package host.sistemi.tracciati;

import host.xml.HostRecord;

/**
  * Record per il font da utilizzare per il touch
  */
  
public class RecTouchFont extends HostRecord
{
    /**
     * -1 in tipoTouch and fontDevice means not set.
     */
    public String  font   =  null;
    public int     tipoTouch  =  -1;
    public int	   fontDevice = -1;
            
}
