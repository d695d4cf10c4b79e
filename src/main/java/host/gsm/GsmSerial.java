/*
 * Manages one shared serial session with the device through static methods, several of which
 * synchronize on or delegate to the single instance myGsmSerial that guards the session flags.
 * Opening checks the parameters, opens or reuses the port, switches the device into communication
 * mode by waiting for a line end and matching a reply text, then sends a start frame with the user
 * code. writeMessage sends each frame and reads its reply into the GsmMessage, resending once when
 * no reply arrives. Closing sends an end frame and, when forced, leaves communication mode and
 * closes the port, then wakes a waiting opener.
 */
package host.gsm;

import host.FrmHost;
import host.HostLang;
import host.HostSerial;
import host.SerialIOStream;
import host.tracciati.RecSerialParam;

//      ========================================================================
public class GsmSerial {
//      ========================================================================

// *************************************
// PUBLIC CLASS MEMBER & FUNCTION
// *************************************
    public static void openComunication(RecSerialParam recParam) throws Exception  {
        openComunication(recParam,0);
    }

    public static void openComunication(String codUtente,RecSerialParam recParam) throws Exception  {
        openComunication(codUtente,recParam,0);
    }

    public static void openComunication(RecSerialParam recParam,int comDelay) throws Exception  {
        // A null recParam passes a null user code on, and verifComunication then rejects it.
        openComunication(recParam!=null? recParam.getCodiceUtente() : null,recParam,comDelay);
    }

    public static void openComunication(String codUtente,RecSerialParam recParam,int comDelay) throws Exception  {
        // Held across check, reopen and open; the wait in myverifComunication releases this
        // monitor even though it is entered twice, so a close on another thread can clear the flag
        // and notify.
        synchronized ( myGsmSerial )  {
            verifComunication(recParam);

            // A port left open while recParam.isEqualOpenBaudRate() is false is closed with force,
            // so openSerial below opens it afresh.
            if ( HostSerial.isOpen() && !recParam.isEqualOpenBaudRate() )
                closeComunication(true);        // force=true

            myGsmSerial.myopenComunication(codUtente,recParam,comDelay);
        }
    }

// **************************************************
// myopenComunication()
// **************************************************
    private synchronized void myopenComunication(String codUtente,RecSerialParam recParam,int comDelay) throws Exception {
        openSerial(recParam);

        // When isStartProgramOpen is true the port is only opened: no mode switch or start frame
        // is sent, and openComunication stays false as verifComunication left it.
        if ( !recParam.isStartProgramOpen() )  {
            boolean riprova = true;
            // At most two attempts: a GsmMessageException on the first start frame repeats the
            // mode switch with force and resends; a second one, or any other exception,
            // propagates.
            for ( int ntentativo=1; riprova; ntentativo++ )  {
                riprova = false;
                writeModalitaComunicazione(ntentativo>1);
                try  {
                    writeInizioComunicazione(codUtente,comDelay);
                }
                catch ( GsmMessageException ex1 )  {
                    // Se il primo tentativo fallisce lo ripeto
                    if ( ntentativo == 1 )
                        riprova = true;
                    else
                        throw ex1;
                }
            }
            // Set only after a successful start; other openers wait in verifComunication until a
            // close clears it.
            openComunication = true;
        }
    }

// **************************************************
// verifComunication()
// **************************************************
    public static void verifComunication(RecSerialParam recParam) throws Exception {
        myGsmSerial.myverifComunication(recParam);
    }

    /**
     * Rejects a null recParam and an open port whose parameters recParam.checkParam does not
     * accept, then waits in one-second steps while another session holds openComunication; after
     * 10 waits, early wake-ups included, it gives up with an error.
     */
    private synchronized void myverifComunication(RecSerialParam recParam) throws Exception {
        int timeout = 0;

        if ( recParam == null )  {
            throw new GsmOpenException( HostLang.getInstance().getTranslation("MsgErrPortaParam") );
        }

        if ( HostSerial.isOpen() && !recParam.checkParam( HostSerial.getSerialParam() ) )  {
            throw new GsmOpenException( HostLang.getInstance().getTranslation("MsgComunicazioneAperta") );
        }

        while ( openComunication ) {
            if ( timeout >= 10 )  {
                throw new GsmOpenException( HostLang.getInstance().getTranslation("MsgComunicazioneAperta") );
            }
            wait(1000);
            timeout++;
        }
    }

// **************************************************
// writeMessage()
// **************************************************
    public static void writeMessage(GsmMessage[] messages) throws Exception {
        if ( messages != null )
            for ( int i=0; i<messages.length; i++ )
                writeMessage( messages[i] );
    }

    public static void writeMessage(GsmMessage message) throws Exception {
        writeMessage(message,0,0);
    }

    public static void writeMessage(GsmMessage message,int readTimeout,int comDelay) throws Exception {
        writeMessage(message,readTimeout,comDelay,true);
    }

    private static void writeMessage(GsmMessage message,int readTimeout,int comDelay,boolean retry) throws Exception {
        writeMessage(message,readTimeout,comDelay,FrmHost.getByteDelay(),retry);
    }


    /**
     * The frame is rebuilt on every try; with a positive byteDelay each byte is written after a
     * pause of that many milliseconds, otherwise the whole frame goes out in one write.
     */
    private static void writeMessage(GsmMessage message,int readTimeout,int comDelay,int byteDelay,boolean retry) throws Exception {
        if ( message != null )  {
            boolean bContinue = true;
            for ( int tries=1; bContinue; tries++ )  {
                bContinue = false;
                try  {
                    byte msg[] = message.getMessage();
                    if  (byteDelay>0) {
                        for ( int i=0; i<msg.length; i++ )  {
                            Thread.sleep(byteDelay);
                            ioStream.write(msg[i]);
                        }
                    }
                    else ioStream.write( msg );
                    readMessage(message,readTimeout,comDelay);
                }
                catch ( GsmMessageException ex )  {
                    // With MAX_TRIES 2 a frame is sent at most twice, and resent only when no
                    // complete reply came back (LR0); any other code, or a second LR0, reaches the
                    // caller.
                    if ( retry && tries<MAX_TRIES &&
                         ex.getError().compareTo("LR0") == 0 )
                        bContinue = true;
                    else
                        throw ex;
                }
            }
        }
    }

// **************************************************
// readMessage()
// **************************************************
    public static void readMessage(GsmMessage message) throws Exception {
        readMessage(message,0,0);
    }

    /**
     * A readGsm timeout yields null, which setResponse turns into LR0; the comDelay pause happens
     * only after a reply passes its checks.
     */
    public static void readMessage(GsmMessage message,int readTimeout,int comDelay) throws Exception {
        if  (message!=null)  {
            message.setResponse( ioStream.readGsm(readTimeout) );
            if  (comDelay>0)  { 
                System.out.println("... sleep("+comDelay+")");
                Thread.sleep(comDelay); 
            }
        }
    }

// **************************************************
// closeComunication()
// **************************************************
    public static void closeComunication() throws Exception  {
        closeComunication(false,false);              // force=false, error=false
    }

    public static void closeComunication(boolean force) throws Exception  {
        closeComunication(force,false);              // error=false
    }

    private static void closeComunication(boolean force,boolean error) throws Exception   {
        myGsmSerial.mycloseComunication(force,error);
    }

    /**
     * Sends the end frame only if the start frame was sent. With error false a failure there
     * propagates at once, skipping the steps below so openComunication stays true; with error true
     * it is ignored. Without force the port and communication mode are kept.
     */
    private synchronized void mycloseComunication(boolean force,boolean error) throws Exception {
        // scrive il messaggio fine comunicazione; in caso di errore l'eccezione e' ignorata
        try {
            writeFineComunicazione();
        }
        catch ( Exception ex )    {
            if ( !error )
                throw ex;
        }

        if ( force )  {
            // esce dalla modalita' comunicazione
            if (modalitaComunicazione)  {
                // Leaves communication mode by sending MOD_TEST and reading one byte; a failure is
                // only printed and the flag is cleared anyway.
                try  {
                    // invio del comando di modalita test
                    ioStream.write(Costanti.MOD_TEST);
                    byte risposta = (byte)ioStream.readb();
                }
                catch ( Exception ex )  {
                    System.out.println( "GsmSerial.mycloseComunication(): " + ex.toString() );
                }
                modalitaComunicazione=false;
            }
            closeSerial();
        }
        // notify wakes one thread waiting in myverifComunication, which then rechecks the flag.
        openComunication = false;
        notify();
    }



//      **************************************************
//      closeComunication_01942()
//      **************************************************
        public static void closeComunication_01942() throws Exception  {
            myGsmSerial.mycloseComunication_01942();
        }

        /**
         * Clears the session flags without sending the end frame or touching the port.
         */
        private synchronized void mycloseComunication_01942() throws Exception {
            inizioComunicazione = false;
            openComunication = false;
            notify();
        }

// **************************************************
// closeComunicationError()
// **************************************************
    public static void closeComunicationError()  {
        // Never throws: end-frame failures are ignored through error=true, any other exception is
        // discarded, and the port stays open.
        try { closeComunication(false,true); } catch ( Exception ex ) { }
    }

// *************************************
// PRIVATE CLASS MEMBER & FUNCTION
// *************************************
    private static final int MAX_TRIES = 2;     // numero massimo di tentativi

    /**
     * Wrapper of HostSerial's current stream; null until openSerial runs and again after
     * closeSerial.
     */
    private static GsmIOStream ioStream = null;
    /**
     * True while a session is held; checked by verifComunication and cleared by the close methods.
     */
    private static boolean openComunication = false;
    /**
     * True only while this class has opened the port, which closeSerial requires.
     */
    private static boolean open = false;
    /**
     * True once the device confirmed communication mode.
     */
    private static boolean modalitaComunicazione = false;
    /**
     * True once a start frame has been accepted, so the end frame is due at close.
     */
    private static boolean inizioComunicazione = false;

// **************************************************
// openSerial()
// **************************************************
    private static void openSerial(RecSerialParam recParam) throws GsmOpenException  {
        // Reuses the port when this class opened it and HostSerial still reports it open,
        // rewrapping only if HostSerial's stream changed; otherwise opens it with recParam's baud
        // rate and 8, 1, 0, applies the signal settings, records recParam, and clears the mode and
        // start flags so the next open redoes both steps.
        try  {
        // Se la porta seriale e' gia' aperta ne utilizza lo stream
            if ( open && HostSerial.isOpen() )  {
                if ( !ioStream.isEqual( HostSerial.getStream() ) )
                    ioStream = new GsmIOStream( HostSerial.getStream() );
            }
            else  {
                // Inizializza la porta seriale
                SerialIOStream serialIOStream = HostSerial.open( recParam.getBaudRate(),8,1,0 );
                ioStream = new GsmIOStream(serialIOStream);
                ioStream.changeSignal( recParam );
                HostSerial.setSerialParam( recParam );
                open = true;
                modalitaComunicazione=false;
                inizioComunicazione=false;
            }
        }
        catch (Exception ex)  {
            throw new GsmOpenException(ex);
        }
    }


// *******************************
// isGsmStreamOk()
// *******************************
    public static boolean isGsmStreamOk()   {
        // True only when a wrapper exists and it matches HostSerial's current stream.
        return ( ioStream != null && ioStream.isEqual( HostSerial.getStream() ) );
    }


// **************************************************
// closeSerial()
// **************************************************
    private static void closeSerial() throws Exception {
        // Acts only if this class opened the port, and also forgets the stored parameters and the
        // wrapper.
        if ( open )  {
            HostSerial.close();
            HostSerial.setSerialParam(null);
            ioStream = null;
            open = false;
        }
    }

// **************************************************
// writeModalitaComunicazione()
// **************************************************
    private static void writeModalitaComunicazione(boolean force) throws Exception  {
        // Skipped entirely when the device is already in communication mode and force is false. Up
        // to three rounds, each reading for up to 10 seconds: the first CR or LF from the device
        // triggers one MOD_COMUNICAZIONE byte, then incoming bytes are matched against
        // OK_MOD_COMUNICAZIONE, a mismatch restarting the match. A round that read nothing is
        // followed by MOD_TEST. The error depends on the last round: no bytes gives
        // MsgErrComSpento, otherwise MsgErrModComunicazione.
        int nRead,
            nByteRead=0,
            nByteOk;
        boolean trovatiCRLF,
                letturaDati;
        long inizioAttesa;
        byte ricevuto;

        if  (force) modalitaComunicazione = false;

        // Tre tentativi di scrittura invio del comando
        for ( nRead=0; nRead<3 && !modalitaComunicazione; nRead++ )  {
            trovatiCRLF = false;
            letturaDati=true;
            nByteRead=0;
            nByteOk=0;
            inizioAttesa = System.currentTimeMillis();
            while ( letturaDati )  {
                // Letta la risposta esco dal loop di lettura
                if ( ioStream.getInputStream().available() >= 1 )  {

                    ricevuto = (byte)ioStream.readb();
                    nByteRead++;
                    if ( !trovatiCRLF )  {
                        // Ricevuto CR/LF invio il comando modalita' comunicazione
                        if ( ricevuto == Costanti.CR || ricevuto == Costanti.LF )  {
                            trovatiCRLF = true;
                            ioStream.write( Costanti.MOD_COMUNICAZIONE );
                        }
                    }
                    else  {
                        // Controllo il messaggio di check modalita' comunicazione
                        if ( ricevuto == Costanti.OK_MOD_COMUNICAZIONE[nByteOk] )
                            nByteOk++;
                        else
                            nByteOk=0;
                        // The break leaves only the read loop; the outer loop stops because the
                        // flag is now set, and MOD_TEST is not sent.
                        if ( nByteOk == Costanti.OK_MOD_COMUNICAZIONE.length )  {
                            modalitaComunicazione=true;
                            break;
                        }
                    }
                }
                // Checked after every poll, so the loop keeps polling available() until the reply
                // matches or 10 seconds pass.
                if ( System.currentTimeMillis() - inizioAttesa > 10000 )
                    // Timeout lettura risposta, interrompo il ciclo di lettura caratteri
                    letturaDati = false;
            }
            // Se nByteRead=0 invio il comando di test
            if ( nByteRead == 0 )
                ioStream.write( Costanti.MOD_TEST );
        }

        // Dopo tre tentativi di scrittura senza intervento sollevo l'errore in comunicazione
        if ( !modalitaComunicazione )
            throw
                new Exception( nByteRead==0 ? HostLang.getInstance().getTranslation("MsgErrComSpento") : HostLang.getInstance().getTranslation("MsgErrModComunicazione") );
    }


// **************************************************
// writeInizioComunicazione()
// **************************************************
    private static void writeInizioComunicazione(String codUtente,int comDelay) throws Exception {
        // Sent at most once per session: the frame carries COD_UTENTE and then the user code text,
        // nothing for null. retry is false so an LR0 reaches myopenComunication's own retry, and
        // the flag is set only after the reply passes its checks.
        if ( !inizioComunicazione )  {
            GsmMessage message = new GsmMessage(Costanti.INIZIO_COMUNICAZIONE);
            message.add(Costanti.COD_UTENTE);
            message.add(codUtente);
            writeMessage(message,0,comDelay,false);        // readTimeout=0, retry=false
            inizioComunicazione = true;
        }
    }


// **************************************************
// writeFineComunicazione()
// **************************************************
    private static void writeFineComunicazione() throws Exception   {
        // The finally clears the flag even when sending fails, so the end frame is not resent for
        // the same session; this send does use the LR0 retry.
        try  {
            if ( inizioComunicazione )  {
                GsmMessage message = new GsmMessage(Costanti.FINE_COMUNICAZIONE);
                writeMessage(message);
            }
        }
        finally  {
            inizioComunicazione = false;
        }
    }


// *************************************
// DATA MEMBER & FUNCTION
// *************************************
    private static GsmSerial myGsmSerial = new GsmSerial();

} // Fine classe GsmSerial
