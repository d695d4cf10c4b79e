/*
 * Reads one complete reply frame from a serial connection that is already open. The constructor
 * takes over the port and stream references of another SerialIOStream, so no port is opened here.
 * readGsm first collects a 5-byte header, then reads the header's second byte as a length and
 * reads that many bytes plus one more. It returns the whole frame, or null when either phase runs
 * out of time.
 */
package host.gsm;

import host.SerialIOStream;

import java.io.ByteArrayOutputStream;

//      ================================================================
public class GsmIOStream extends SerialIOStream  {
//      ================================================================

// *************************************
// PRIVATE CLASS MEMBER & FUNCTION
// *************************************
    private static final boolean DEBUG_CODE = true;


// *************************************
// DATA MEMBER & FUNCTION
// *************************************

// *************************************
// GsmIOStream()
// *************************************
    public GsmIOStream(SerialIOStream ioStream)  {
        serialPort = ioStream.getSerialPort();
        in  = ioStream.getInputStream();
        out = ioStream.getOutputStream();
        ps  = ioStream.getPrintStream();
        dis = ioStream.getDataInputStream();
    }

// **************************************************
// readGsm()
// **************************************************
    public byte[] readGsm() throws Exception {
        // With a timeout of zero the header loop below makes a single pass, so only the fixed
        // 21-second limits apply.
        return readGsm(0);
    }


// **************************************************
// readGsm()
// **************************************************
    private static final int N_BYTE_TESTA = 5;
    private static final int N_BYTE_CODA = 1;

    /**
     * The header wait runs in 21-second passes, each measured from the end of the previous one,
     * and repeats while the total elapsed time is below readTimeout; with 50000, passes end near
     * 21, 42 and 63 seconds, after which the wait stops.
     */
    public byte[] readGsm(int readTimeout) throws Exception  {
        String x1,x2;
        int i;

    try  {
        if ( in == null )
            throw new Exception("InputStream non trovato!");

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Large enough for the longest frame: 5 header bytes plus a length of at most 255 and the
        // one trailing byte.
        byte[] bytes = new byte[ 6 + 255 + 1 ];
        int nBytes = 0,
            msgBytes;
        long inizioAttesa,
             attesa1 = 0,
             attesa2 = -1;

        // legge il campo header risposta
        inizioAttesa = System.currentTimeMillis();
        do  {
            do  {
                nBytes += in.read(bytes,nBytes,(N_BYTE_TESTA-nBytes));
            } while ( nBytes < N_BYTE_TESTA && (System.currentTimeMillis()-inizioAttesa-attesa1)<21000 );
            attesa1 = System.currentTimeMillis()-inizioAttesa;
            if ( DEBUG_CODE ) {
                if ( readTimeout > 0 && nBytes < N_BYTE_TESTA )
                    System.out.println("... attesa " + attesa1);
            }
        } while ( nBytes < N_BYTE_TESTA && attesa1 < readTimeout );

        if ( nBytes == N_BYTE_TESTA )  {
            // legge i dati header risposta e tutto il corpo
            inizioAttesa = System.currentTimeMillis();
            // Example: a length byte of 0x0B means 12 more bytes, giving a 17-byte frame, which
            // matches GsmMessage.checkResponse's rule of length byte plus 6.
            msgBytes = (bytes[1]&0x0FF)+N_BYTE_CODA;
            // From here nBytes counts only body bytes, which are stored right after the header.
            nBytes = 0;
            while ( nBytes < msgBytes && (System.currentTimeMillis()-inizioAttesa)<21000 ) {
                nBytes += in.read(bytes,N_BYTE_TESTA+nBytes,(msgBytes-nBytes));
            }
            attesa2 = System.currentTimeMillis()-inizioAttesa;
            if ( nBytes == msgBytes )  {
                buffer.write( bytes, 0, N_BYTE_TESTA+msgBytes );
                if ( DEBUG_CODE ) {
                    x1 = ""; x2 = "";
                    for ( i=0; i<(N_BYTE_TESTA+msgBytes); i++ )  {
                        x1 += " " + Integer.toHexString( bytes[i]&0x0FF );
                        // dal primo byte dopo il tipo frame, escluso il CRC
                        if ( i>=7 && i<(N_BYTE_TESTA+(bytes[1]&0x0FF)-1) )
                            x2 += " " + (char)bytes[i];
                    }
                    System.out.println("read..." + x1 + " ... " + x2 + "  ... attesa " + attesa1 + ", " + attesa2);
                }
                return buffer.toByteArray();
            }
            else  {
                // Turns nBytes into the total received, only for the debug line below.
                nBytes += N_BYTE_TESTA;
            }
        }

        if ( DEBUG_CODE )
            System.out.println("read... tempi di attesa: " + attesa1 + ", " + attesa2 + "  nBytes=" + nBytes);

        // A null here reaches GsmMessage.setResponse, whose check reports it as LR0, the only
        // error GsmSerial.writeMessage retries.
        return null;
    }
    catch ( Exception ex )  {
        throw new Exception( "GsmIOStream.read() ERROR: " + ex.toString() );
    }
    }


} // Fine classe GsmIOStream
