/*
 * Reports a failure to open or prepare the serial session; the wrapping constructor keeps only the
 * cause's message, or its toString when that message is null, not the cause itself.
 */
package host.gsm;

//      ====================================================================
public class GsmOpenException extends Exception {
//      ====================================================================

//      **************************************************
//      GsmOpenException()
//      **************************************************
        public GsmOpenException(Exception ex) {
            super( ex.getMessage() != null? ex.getMessage() : ex.toString() );
        }

        public GsmOpenException(String msg) {
            super(msg);
        }


} // Fine classe GsmOpenException
