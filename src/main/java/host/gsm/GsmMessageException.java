/*
 * Carries the short code of a failed reply check, such as LR0 or CRC1, as both the exception
 * message and getError(), together with the type of the frame that was sent.
 */
package host.gsm;

//      ================================================================================
public class GsmMessageException extends Exception {
//      ================================================================================

// *****************************
// PRIVATE DATA MEMBER
// *****************************
    private String error = null;
    private byte   tipoFrame = 0;


// *****************************
// GsmMessageException()
// *****************************
    protected GsmMessageException(String error,byte tipoFrame) {
        // Protected, so only this package or a subclass can create it; GsmMessage raises it for
        // each failed check.
        super(error);
        this.error = error;
        this.tipoFrame = tipoFrame;
    }

// *****************************
// getTipoFrame()
// *****************************
    public byte getTipoFrame()  {
        return tipoFrame;
    }

// *****************************
// getError()
// *****************************
    public String getError()  {
        return error;
    }


} // Fine classe GsmMessageException
