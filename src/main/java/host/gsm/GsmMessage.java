/*
 * Builds one outgoing command frame and validates the reply received for it. The add methods
 * append data bytes to a 256-byte buffer; getMessage wraps them with an outer header, a body
 * header, a body checksum and an overall checksum; setResponse stores the raw reply and runs
 * checkResponse on it. The expected reply type selects the final checks: a command response must
 * echo the sent frame type followed by an OK byte, any other type must echo the first
 * nCheckResponse data bytes. getDatiResponse then reads data out of the stored reply.
 */
package host.gsm;

//      ============================================================
public class GsmMessage {
//      ============================================================

// *************************************
// PUBLIC CLASS MEMBER & FUNCTION
// *************************************
    public static GsmMessage[] newMessages(int n,byte tipoFrame) {
        return newMessages(n,tipoFrame,Costanti.COMMAND_RESPONSE);
    }

    public static GsmMessage[] newMessages(int n,byte tipoFrame,byte tipoFrameResponse) {
        return newMessages(n,tipoFrame,tipoFrameResponse,1);
    }

    /**
     * Returns null when n is zero or negative; otherwise every message shares the same frame types
     * and check count but has its own empty data buffer.
     */
    public static GsmMessage[] newMessages(int n,byte tipoFrame,byte tipoFrameResponse,int nCheckResponse) {
        if ( n > 0 )  {
            GsmMessage[] messages = new GsmMessage[n];
            for ( int i=0; i<n; i++ )
                messages[i] = new GsmMessage(tipoFrame,tipoFrameResponse,nCheckResponse);
            return messages;
        }
        else
            return null;
    }

    /**
     * The reply is stored before it is checked, so even a rejected reply stays readable through
     * toString and getDatiResponse.
     */
    protected void setResponse(byte[] data) throws GsmMessageException {
        response = data;
        checkResponse();
    }

    public void setTipoFrameResponse(byte tipo) {
        tipoFrameResponse = tipo;
    }

// *************************************
// PRIVATE CLASS MEMBER & FUNCTION
// *************************************
    private static final boolean DEBUG_CODE = true;

    private static final byte HEADER_WRD = 0x2a;        // wrd message
    private static final byte HEADER_RESPONSE = 0x21;
    private static final byte HEADER_CORPO = (byte)0xab;

    private static final int POS_HEADER_CORPO = 5;

    /**
     * Frame layout: byte 0 marker, byte 1 frame length minus 6, bytes 2-4 (zero when sent), byte 5
     * body marker, byte 6 data length, byte 7 frame type, data from byte 8, then the body checksum
     * and the overall checksum; a frame is data length plus 10 bytes.
     */
    private static final int N_BYTE_FISSI = 6;
    private static final int N_BYTE_FISSI_CORPO = 4;
    private static final int MIN_RESPONSE = N_BYTE_FISSI_CORPO + 7;

// ********************************************
// getCrcCorpo()
// ********************************************
    private static byte getCrcCorpo(byte[] data,int length) {
        byte CRC=0;
        // Starts at byte 6, leaving out the outer header and body marker; the sum wraps at 8 bits.
        for ( int i=N_BYTE_FISSI; i<length; i++ )
            CRC += data[i];
        return CRC;
    }

// ********************************************
// getCrc()
// ********************************************
    private static byte getCrc(byte[] data,int length) {
        byte CRC=0;
        for ( int i=0; i<length; i++ )
            CRC += data[i];
        // Two's complement of the sum, so all bytes including this one add up to 0 modulo 256; a
        // sum of 0x1F3 gives 0x100 - 0xF3 = 0x0D, and a sum of 0x00 gives 0.
        CRC = (byte)(0x100 - (CRC&0x0FF));
        return CRC;
    }

// *************************************
// DATA MEMBER & FUNCTION
// *************************************
    private byte tipoFrame = 0;
    private byte tipoFrameResponse = 0;
    private int nCheckResponse = 1;
    /**
     * Holds the bytes added so far, with nDati as the next free index; a 257th byte raises
     * ArrayIndexOutOfBoundsException.
     */
    private byte[] campoDati = new byte[256];
    private int nDati = 0;
    private byte[] response = null;

// **************************************************
// GsmMessage()
// **************************************************
    public GsmMessage(byte tipoFrame) {
        this(tipoFrame,Costanti.COMMAND_RESPONSE);
    }

    public GsmMessage(byte tipoFrame,byte tipoFrameResponse) {
        this(tipoFrame,tipoFrameResponse,1);
    }

    public GsmMessage(byte tipoFrame,byte tipoFrameResponse,int nCheckResponse) {
        this.tipoFrame = tipoFrame;
        this.tipoFrameResponse = tipoFrameResponse;
        this.nCheckResponse = nCheckResponse;
    }

    public void add(byte b)  {
        campoDati[nDati++] = b;
    }

    public void add(String stringa) throws Exception  {
        add(stringa,-1);
    }

    /**
     * A negative n copies every byte of the string in the default charset, otherwise at most n
     * bytes; a null string adds nothing.
     */
    public void add(String s,int n) throws Exception  {
        if ( s != null )  {
            byte[] bytes = s.getBytes();
            for ( int i=0; i<bytes.length && (n<0 || i<n); i++ )
                campoDati[nDati++] = bytes[i];
        }
    }

    /**
     * Writes i as decimal text left-padded with '0' to stringLen: 42 with 5 gives 00042, while
     * 12345 with 3 keeps only 123; a negative stringLen adds all digits unpadded and zero adds
     * nothing.
     */
    public void add(int i,int stringLen) throws Exception  {
        String s = String.valueOf(i);
        byte[] bytes = s.getBytes();

        if ( stringLen > 0 )  {
            int n0 = stringLen - bytes.length;
            for ( i=0; i<n0; i++ ) campoDati[nDati++] = '0';
        }

        for ( i=0; i<bytes.length && (stringLen<0 || i<stringLen); i++ )
            campoDati[nDati++] = bytes[i];
    }

// ****************************************
// getDatiResponse()
// ****************************************
    public byte getDatiResponse(int pos) throws GsmMessageException  {
        // Reads data byte pos, stored at offset 8 + pos; positions at or past the data length in
        // byte 6 give 0.
        if ( response == null || response.length < MIN_RESPONSE )
            throw new GsmMessageException("LR2",tipoFrame);

        if ( pos >= (response[POS_HEADER_CORPO+1]&0x0FF) )
            return 0;

        return response[POS_HEADER_CORPO+3+pos];
    }

// ****************************************
// getDatiResponse()
// ****************************************
    public String getDatiResponse() throws GsmMessageException  {
        if ( response == null )
            throw new GsmMessageException("LR3",tipoFrame);

        // Example: a data length of 5 with nCheckResponse 1 skips the data byte at offset 8 and
        // returns the 4 characters from offset 9.
        int n = response[POS_HEADER_CORPO+1]&0x0FF;     // n = lunghezza dati

        if ( n > nCheckResponse )
            return new String(response,POS_HEADER_CORPO+3+nCheckResponse,n-nCheckResponse);

        return null;
    }

// **************************************************
// getMessage()
// **************************************************
    public byte[] getMessage()  {
        byte[] messaggio = new byte[N_BYTE_FISSI+nDati+N_BYTE_FISSI_CORPO];
        int n=0,i;
        String x1,x2;

        messaggio[n++] = HEADER_WRD;
        // Counts the bytes after the 5-byte header minus the final checksum, matching what
        // GsmIOStream.readGsm reads as length plus one.
        messaggio[n++] = (byte)(nDati+4);
        messaggio[n++] = 0;
        messaggio[n++] = 0;
        messaggio[n++] = 0;

        messaggio[n++] = HEADER_CORPO;
        messaggio[n++] = (byte)nDati;
        messaggio[n++] = tipoFrame;

        for ( i=0; i<nDati; i++ )
            messaggio[n++] = campoDati[i];

        // Here n is the index right after the data, so the body checksum covers bytes 6 up to it;
        // afterwards n is the last index, hence the <= in the debug loop.
        messaggio[n] = getCrcCorpo(messaggio,n);
        n++;
        messaggio[n] = getCrc(messaggio,n);

        if ( DEBUG_CODE )  {
            x1 = ""; x2 = "";
            for ( i=0; i<=n; i++ )  {
                x1 += " " + Integer.toHexString( messaggio[i]&0x0FF );
                if ( i>=(POS_HEADER_CORPO+2) && i<=(n-2) )
                    x2 += " " + (char)messaggio[i];
            }
            System.out.println("write..." + x1 + "  ... " + x2);
        }

        return messaggio;
    }

// **************************************************
// checkResponse()
// **************************************************
    public void checkResponse() throws GsmMessageException {

        // Checks run in a fixed order and the first failure throws GsmMessageException with a
        // short code and the sent frame type; a command response needs at least 12 bytes, other
        // replies 11.
        if ( response == null )
            throw new GsmMessageException("LR0",tipoFrame);

        // controllo lunghezza
        if ( (tipoFrameResponse==Costanti.COMMAND_RESPONSE && response.length < (MIN_RESPONSE + 1)) ||
             (tipoFrameResponse!=Costanti.COMMAND_RESPONSE && response.length < MIN_RESPONSE) )
            throw new GsmMessageException("LR1",tipoFrame);

        // controllo header risposta
        if ( response[0] != HEADER_RESPONSE )
            throw new GsmMessageException("HR",tipoFrame);

        // controllo header corpo
        if ( response[POS_HEADER_CORPO] != HEADER_CORPO )
            throw new GsmMessageException("HCR",tipoFrame);

        // controllo lunghezza corpo
        if ( (response[1]&0x0FF) + N_BYTE_FISSI != response.length )
            throw new GsmMessageException("LCR",tipoFrame);

        // controllo lunghezza dati
        if ( (response[POS_HEADER_CORPO+1]&0x0FF) + N_BYTE_FISSI + N_BYTE_FISSI_CORPO != response.length )
            throw new GsmMessageException("LDR",tipoFrame);

        // controllo CRC 1
        int posCrc = response.length - 2;
        // The body checksum sits second to last and covers bytes 6 up to it; the overall checksum
        // below covers every byte before the last.
        if ( response[posCrc] != getCrcCorpo(response,posCrc) )
            throw new GsmMessageException("CRC1",tipoFrame);

        // controllo CRC 2
        posCrc = response.length - 1;
        if ( response[posCrc] != getCrc(response,posCrc) )
            throw new GsmMessageException("CRC2",tipoFrame);

        // controllo tipo frame 1
        if ( response[POS_HEADER_CORPO+2] != tipoFrameResponse )
            throw new GsmMessageException("TF1R",tipoFrame);

        // controllo tipo frame 2
        if ( tipoFrameResponse == Costanti.COMMAND_RESPONSE )  {
            // A command response must echo the sent frame type at offset 8 and carry Costanti.OK
            // at offset 9.
            if ( response[POS_HEADER_CORPO+3] != tipoFrame )
                throw new GsmMessageException("TF2R",tipoFrame);

            if ( response[POS_HEADER_CORPO+4] != Costanti.OK )
                throw new GsmMessageException("ERR",tipoFrame);
        }
        else  {
            // Other reply types must repeat the first nCheckResponse bytes of the sent data from
            // offset 8 onward.
            for ( int i=0; i<nCheckResponse; i++ )
                if ( response[POS_HEADER_CORPO+3+i] != campoDati[i] )
                    throw new GsmMessageException("CDR",tipoFrame);
        }

    }


// **************************************************
// toString()
// **************************************************
    public String toString()  {
        String s = "";

        s += "Tipo frame = " + tipoFrame + "  Lung.dati = " + nDati;

        for ( int i=0; i<nDati; i++ )
            s += "\nCampo dati[" + i + "] = " + campoDati[i];

        if ( response != null )
            for ( int i=0; i<response.length; i++ )
                s += "\nresponse[" + i + "] = " + response[i];

        return s;
    }


} // Fine classe GsmMessage
