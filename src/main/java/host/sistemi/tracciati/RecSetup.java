package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

public class RecSetup extends CentraleRecord {

    /**
     * These messages are thrown by the matching setters when a value is outside 0..255 for 8-bit
     * fields or 0..65535 for 16-bit fields. The text says cardinal, but the actual test is the
     * range.
     */
    public static final String  MSG_SET_CHIAVE_PRIMARIA = "The value of 'chiavePrimaria' must be a cardinal.";
    public static final String  MSG_SET_CONTRASTO = "The value of 'contrasto' must be a cardinal.";
    public static final String  MSG_SET_LUMINOSITA = "The value of 'luminosita' must be a cardinal.";
    public static final String  MSG_SET_LINGUA = "The value of 'lingua' must be a cardinal.";
    public static final String  MSG_SET_APPLICAZIONE_PREFERITA = "The value of 'applicazionePreferita' must be a cardinal.";
    public static final String  MSG_SET_ANTITAMPER_CENTRALE = "The value of 'antitamperCentrale' must be a cardinal.";
    public static final String  MSG_SET_GROUP_ADDRESS_OFFSET = "The value of 'groupAddressOffset' must be a cardinal.";
    public static final String  MSG_SET_PHYSICAL_ADDRESS = "The value of 'physicalAddress' must be a cardinal.";
    public static final String  MSG_SET_MAX_GROUP_ID = "The value of 'MAXgroupID' must be a cardinal.";
    public static final String  MSG_SET_SCENE1 = "The value of 'Scene1' must be a cardinal.";
    public static final String  MSG_SET_SCENE2 = "The value of 'Scene2' must be a cardinal.";
    public static final String  MSG_SET_SCENE3 = "The value of 'Scene3' must be a cardinal.";
    public static final String  MSG_SET_SCENE4 = "The value of 'Scene4' must be a cardinal.";
    public static final String  MSG_SET_RETROLUMINOSITA = "The value of 'retroluminosita' must be a cardinal.";
    public static final String  MSG_SET_ANTITAMPER_ESTERNO_CENTRALE = "The value of 'antitamperEsternoCentrale' must be a cardinal.";
    public static final String  MSG_SET_GROUP_ADDRESS_VIDEOCITOFONO = "The value of 'groupAddressVideocitofono' must be a cardinal.";
    public static final String  MSG_SET_SCREENSAVER = "The value of 'screensaver' must be a cardinal.";
    public static final String  MSG_SET_INTERFACE_PHYSICAL_ADDRESS = "The value of 'interfacePhysicalAddress' must be a cardinal.";
    public static final String  MSG_SET_ZONA_MONITOR = "The value of 'zonaMonitor' must be a cardinal.";
    public static final String  MSG_SET_DISPLAY_COLOR = "The value of 'displayColor' must be a cardinal.";
    public static final String  MSG_SET_POWER_CONTROL_GROUP_INDEX = "The value of 'powerControlGroupIndex' must be a cardinal.";
    public static final String  MSG_SET_DIAGNOSTICA_REMOTA = "The value of 'diagnosticaRemota' must be a cardinal.";
    
    
    
    /**
     * Thrown only by unpackRecord(byte[], int), when db is not 1 or 2 and the array is not exactly
     * 62 bytes.
     */
    public static final String  MSG_INVALID_PACKED_RECORD   = "Invalid packed record";
    public static final String  MSG_SET_VIDEO_TYPE = "The value of 'videoType' must be a cardinal.";
    public static final String  MSG_SET_VIMAR_STATO_SAI_ADDRESS = "The value of 'VimarStatoSaiAddress' must be a cardinal.";
    public static final String  MSG_SET_VIMAR_DEVICE_STATUS_ADDRESS = "The value of 'VimarDeviceStatusAddress' must be a cardinal.";
    public static final String  MSG_SET_VIMAR_DEMAND_ADDRESS = "The value of 'VimarDemandAddress' must be a cardinal.";
    public static final String  MSG_SET_VIMAR_INS_DISINS_ADDRESS = "The value of 'VimarInsDisinsAddress' must be a cardinal.";
    public static final String  MSG_SET_VIMAR_ALLARME_PANICO_ADDRESS = "The value of 'VimarAllarmePanicoAddress' must be a cardinal.";
    public static final String  MSG_SET_VIMAR_ALLARME_INTRUSIONE_ADDRESS = "The value of 'VimarAllarmeIntrusioneAdress' must be a cardinal.";
    public static final String  MSG_SET_VIMAR_ALLARME_TAMPER_ADDRESS = "The value of 'VimarAllarmeTamperAddress' must be a cardinal.";
    public static final String  MSG_SET_VIMAR_ALLARME_DEVICE_FAULT_ADDRESS = "The value of 'VimarAllarmeDeviceFaultAddress' must be a cardinal.";
    public static final String  MSG_SET_VIMAR_ALLARME_TECNICO_ADDRESS = "The value of 'VimarAllarmeTecnicoAddress' must be a cardinal.";
    public static final String  MSG_SET_VIMAR_LISTA_EVENT_COUNT_ADDRESS = "The value of 'VimarListaEventiCountAddress' must be a cardinal.";
    public static final String  MSG_SET_VIMAR_LISTA_EVENTI_REPORT_ADDRESS = "The value of 'VimarListaEventiReportAddress' must be a cardinal.";
    public static final String  MSG_SET_VIMAR_ATTIVAZIONE_DISATTIVAZIONE_ADDRESS = "The value of 'VimarAttivazioneDisattivazioneAddress' must be a cardinal.";
    public static final String  MSG_SET_VIMAR_CARICHI_EVENT_COUNT_ADDRESS = "The value of 'VimarCarichiEventCountAddress' must be a cardinal.";
    public static final String  MSG_SET_VIMAR_CARICHI_EVENT_REPORT_ADDRESS = "The value of 'VimarCarichiEventReportAddress' must be a cardinal.";
    public static final String  MSG_SET_VIMAR_VIDEOCITOFONO_COMMAND_ADDRESS = "The value of 'VimarVideocitofonoCommandAddress' must be a cardinal.";
    public static final String  MSG_SET_VIMAR_SYSTEM_STATUS_ADDRESS = "The value of 'VimarSystemStatusLedAddress' must be a cardinal.";
    public static final String  MSG_SET_VIMAR_SYSTEM_SOUND_ADDRESS = "The value of 'VimarSystemSoundAddress' must be a cardinal.";  
    
    
    
    
    /**
     * This is the width getUserCode and setUserCode pad to; the default userCode has exactly this
     * length.
     */
    public static final int  USERCODE_SIZE = 10;

    /**
     * Bytes size of the packed record.
     */
    private static final int    recordSize = 28;

    /**
     * Written only by getPhysicalTableIndex, so reads before that call see the int default 0.
     */
    protected int index;
    // costanti per record fisso
    private static final int    KEY_OFFSET              = 0;
    /**
     * KEY_OFFSET 0 with KEY_LENGTH 1 makes byte 0 the key, which is where both pack methods write
     * chiavePrimaria. Moving chiavePrimaria in the layout would need these constants changed with
     * it.
     */
    private static final int    KEY_LENGTH              = 1;
    /**
     * The table holds a single setup record.
     */
    private static final int    MAX_RECORDS             = 1;
    private static final int    AGE                     = 0;
    private static final int    IS_VALID                = 1;


    /**
     * Id Centrale By Me
     */
    public int  idCentraleByMe = 0;

    /**
     * chiavePrimaria
     */
    public int  chiavePrimaria = 0;

    /**
     * contrasto
     */
    public int  contrasto = 0;

    /**
     * luminosita
     */
    public int  luminosita = 0;

    /**
     * lingua
     */
    public int  lingua = 0;

    /**
     * applicazionePreferita
     */
    public int  applicazionePreferita = 0;

    /**
     * antitamperCentrale
     */
    public int  antitamperCentrale = 0;

    /**
     * groupAddressOffset
     */
    public int  groupAddressOffset = 0;

    /**
     * physicalAddress
     */
    public int  physicalAddress = 0;

    /**
     * MAXgroupID
     */
    public int  MAXgroupID = 0;

    /**
     * Scene1
     */
    public int  Scene1 = 0;

    /**
     * Scene2
     */
    public int  Scene2 = 0;

    /**
     * Scene3
     */
    public int  Scene3 = 0;

    /**
     * Scene4
     */
    public int  Scene4 = 0;

    /**
     * retroluminosita
     */
    public int  retroluminosita = 0;

    /**
     * antitamperEsternoCentrale
     */
    public int  antitamperEsternoCentrale = 0;

    /**
     * groupAddressVideocitofono
     */
    public int  groupAddressVideocitofono = 0;

    /**
     * screensaver
     */
    public int  screensaver = 0;

    /**
     * interfacePhysicalAddress
     */
    public int  interfacePhysicalAddress = 0;

    /**
     * zonaMonitor
     */
    public int  zonaMonitor = 0;

    /**
     * displayColor
     */
    public int  displayColor = 0;

    /**
     * powerControlGroupIndex
     */
    public int  powerControlGroupIndex = 0;

    /**
     * diagnosticaRemota
     */
    public int  diagnosticaRemota = 0;


    /**
     * userCode is in neither packed layout, so packing and unpacking a record does not carry it.
     * It appears only in toString.
     */
    public String  userCode = "0123456789";  //default
    
    /**
     * VimarStatoSaiAddress
     */
     public int  VimarStatoSaiAddress = ARMBinary.getCardinal16(new byte[]{1,10}, 0);
    
    /**
     * VimarDeviceStatusAddress
     */
    public int VimarDeviceStatusAddress = ARMBinary.getCardinal16(new byte[]{2,10}, 0);
    
    /**
     * VimarDemandAddress
     */
    public int VimarDemandAddress = ARMBinary.getCardinal16(new byte[]{3,10}, 0);
    
    /**
     * VimarInsDisinsAddress
     */
    public int VimarInsDisinsAddress = ARMBinary.getCardinal16(new byte[]{4,10},0);
    
     /**
     * VimarAllarmePanicoAddress
     */
    public int VimarAllarmePanicoAddress = ARMBinary.getCardinal16( new byte[]{6,10}, 0);
    
    /**
     * VimarAllarmeIntrusioneAdress
     */
    public int VimarAllarmeIntrusioneAdress = ARMBinary.getCardinal16( new byte[]{7,10}, 0);
    
    /**
     * VimarAllarmeTamperAddress
     */
    public int VimarAllarmeTamperAddress = ARMBinary.getCardinal16( new byte[]{8,10},0);
    
    /**
     * VimarAllarmeDeviceFaultAddress
     */
    public int VimarAllarmeDeviceFaultAddress = ARMBinary.getCardinal16( new byte[]{9,10},0);

    /**
     * VimarAllarmeTecnicoAddress
     */
    public int VimarAllarmeTecnicoAddress =  ARMBinary.getCardinal16( new byte[]{10,10},0);

    /**
     * VimarListaEventiCountAddress
     */
    public int VimarListaEventiCountAddress =  ARMBinary.getCardinal16( new byte[]{11,10},0);

    /**
     * VimarListaEventiReportAddress
     */
    public int VimarListaEventiReportAddress= ARMBinary.getCardinal16( new byte[]{12,10},0);

     /**
     * VimarAttivazioneDisattivazioneAddress
     */
    public int VimarAttivazioneDisattivazioneAddress = ARMBinary.getCardinal16(new byte[]{13,10},0);

    /**
     * VimarCarichiEventCountAddress
     */
    public int VimarCarichiEventCountAddress = ARMBinary.getCardinal16(new byte[]{14,10},0);

    /**
     * VimarCarichiEventReportAddress
     */
    public int VimarCarichiEventReportAddress = ARMBinary.getCardinal16(new byte[]{15,10},0);

    /**
     * VimarVideocitofonoCommandAddress
     */
    public int VimarVideocitofonoCommandAddress= ARMBinary.getCardinal16(new byte[]{16,10},0);

    /**
     * VimarSystemStatusLedAddress
     */
    public int VimarSystemStatusLedAddress = ARMBinary.getCardinal16(new byte[]{17,10},0);

    /**
     * VimarSystemSoundAddress
     */
    public int VimarSystemSoundAddress = ARMBinary.getCardinal16(new byte[]{18,10},0);
    
    
            
    

    private int  firstDataBlock = -1;

    private int  recordCount = -1;

    /**
     * CentraleByMe Direct Access
     */
    protected int dbCentraleByMe = 1;

    /**
     * videoType
     */
    public int  videoType = 0;
    
    /**
     * Create a new object.
     */
    public RecSetup (int _dbCentraleByMe) {
        if (!String.valueOf(_dbCentraleByMe).equals(null)){
            // Values other than 1, 2 and 3 are kept as given. getPhysicalTableRecordSize treats
            // any of them as the 28-byte layout, and getPhysicalTableIndex returns 19 for them.
            dbCentraleByMe = _dbCentraleByMe;
        }

    }
    /**
     * Leaves dbCentraleByMe at 1, so this object reports a 28-byte record size and table index 19.
     */
    public RecSetup(){
        
    }

    /**
     * Return 'chiavePrimaria'.
     */
    public int getChiavePrimaria() {
        return chiavePrimaria;
    }

    /**
     * Set 'chiavePrimaria' to the given <code>int</code>.
     * @param valChiavePrimaria the value to set.
     * @exception Exception if the given value is not in the range [0..255].
     */
    public void setChiavePrimaria(int valChiavePrimaria) throws Exception {
        // 0..255 is the range of the single byte setCardinal8 writes at offset 0, and this byte is
        // also the table key. The public field can be assigned directly, which skips this check.
        if (valChiavePrimaria < 0 || valChiavePrimaria > 255) {
            throw new Exception(MSG_SET_CHIAVE_PRIMARIA);
        }

        
        // Reached only after the range check passes; on failure the previous value is kept.
        chiavePrimaria = valChiavePrimaria;
    }

    /**
     * Return 'contrasto'.
     */
    public int getContrasto() {
        return contrasto;
    }

    /**
     * Set 'contrasto' to the given <code>int</code>.
     * @param valContrasto the value to set.
     * @exception Exception if the given value is not in the range [0..255].
     */
    public void setContrasto(int valContrasto) throws Exception {
        if (valContrasto < 0 || valContrasto > 255) {
            throw new Exception(MSG_SET_CONTRASTO);
        }

        
        contrasto = valContrasto;
    }

    /**
     * Return 'luminosita'.
     */
    public int getLuminosita() {
        return luminosita;
    }

    /**
     * Set 'luminosita' to the given <code>int</code>.
     * @param valLuminosita the value to set.
     * @exception Exception if the given value is not in the range [0..255].
     */
    public void setLuminosita(int valLuminosita) throws Exception {
        if (valLuminosita < 0 || valLuminosita > 255) {
            throw new Exception(MSG_SET_LUMINOSITA);
        }

        
        luminosita = valLuminosita;
    }

    /**
     * Return 'lingua'.
     */
    public int getLingua() {
        return lingua;
    }

    /**
     * Set 'lingua' to the given <code>int</code>.
     * @param valLingua the value to set.
     * @exception Exception if the given value is not in the range [0..255].
     */
    public void setLingua(int valLingua) throws Exception {
        if (valLingua < 0 || valLingua > 255) {
            throw new Exception(MSG_SET_LINGUA);
        }

        
        lingua = valLingua;
    }

    /**
     * Return 'applicazionePreferita'.
     */
    public int getApplicazionePreferita() {
        return applicazionePreferita;
    }

    /**
     * Set 'applicazionePreferita' to the given <code>int</code>.
     * @param valApplicazionePreferita the value to set.
     * @exception Exception if the given value is not in the range [0..255].
     */
    public void setApplicazionePreferita(int valApplicazionePreferita) throws Exception {
        if (valApplicazionePreferita < 0 || valApplicazionePreferita > 255) {
            throw new Exception(MSG_SET_APPLICAZIONE_PREFERITA);
        }

        
        applicazionePreferita = valApplicazionePreferita;
    }

    /**
     * Return 'antitamperCentrale'.
     */
    public int getAntitamperCentrale() {
        return antitamperCentrale;
    }

    /**
     * Set 'antitamperCentrale' to the given <code>int</code>.
     * @param valAntitamperCentrale the value to set.
     * @exception Exception if the given value is not in the range [0..255].
     */
    public void setAntitamperCentrale(int valAntitamperCentrale) throws Exception {
        if (valAntitamperCentrale < 0 || valAntitamperCentrale > 255) {
            throw new Exception(MSG_SET_ANTITAMPER_CENTRALE);
        }

        
        antitamperCentrale = valAntitamperCentrale;
    }

    /**
     * Return 'groupAddressOffset'.
     */
    public int getGroupAddressOffset() {
        return groupAddressOffset;
    }

    /**
     * Set 'groupAddressOffset' to the given <code>int</code>.
     * @param valGroupAddressOffset the value to set.
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setGroupAddressOffset(int valGroupAddressOffset) throws Exception {
        // 16-bit fields accept 0..65535, the range of the two bytes setCardinal16 writes at offset
        // 6. Out-of-range values throw and leave the field unchanged.
        if (valGroupAddressOffset < 0 || valGroupAddressOffset > 65535) {
            throw new Exception(MSG_SET_GROUP_ADDRESS_OFFSET);
        }

        
        groupAddressOffset = valGroupAddressOffset;
    }

    /**
     * Return 'physicalAddress'.
     */
    public int getPhysicalAddress() {
        return physicalAddress;
    }

    /**
     * Set 'physicalAddress' to the given <code>int</code>.
     * @param valPhysicalAddress the value to set.
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setPhysicalAddress(int valPhysicalAddress) throws Exception {
        // Same 0..65535 rule as the other 16-bit fields; stored at offsets 8 and 9.
        if (valPhysicalAddress < 0 || valPhysicalAddress > 65535) {
            throw new Exception(MSG_SET_PHYSICAL_ADDRESS);
        }

        
        physicalAddress = valPhysicalAddress;
    }

    /**
     * Return 'MAXgroupID'.
     */
    public int getMAXgroupID() {
        return MAXgroupID;
    }

    /**
     * Set 'MAXgroupID' to the given <code>int</code>.
     * @param valMAXgroupID the value to set.
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setMAXgroupID(int valMAXgroupID) throws Exception {
        // Stored at offsets 10 and 11; 0..65535 fits those two bytes.
        if (valMAXgroupID < 0 || valMAXgroupID > 65535) {
            throw new Exception(MSG_SET_MAX_GROUP_ID);
        }

        
        MAXgroupID = valMAXgroupID;
    }

    /**
     * Return 'Scene1'.
     */
    public int getScene1() {
        return Scene1;
    }

    /**
     * Set 'Scene1' to the given <code>int</code>.
     * @param valScene1 the value to set.
     * @exception Exception if the given value is not in the range [0..255].
     */
    public void setScene1(int valScene1) throws Exception {
        if (valScene1 < 0 || valScene1 > 255) {
            throw new Exception(MSG_SET_SCENE1);
        }

        
        Scene1 = valScene1;
    }

    /**
     * Return 'Scene2'.
     */
    public int getScene2() {
        return Scene2;
    }

    /**
     * Set 'Scene2' to the given <code>int</code>.
     * @param valScene2 the value to set.
     * @exception Exception if the given value is not in the range [0..255].
     */
    public void setScene2(int valScene2) throws Exception {
        if (valScene2 < 0 || valScene2 > 255) {
            throw new Exception(MSG_SET_SCENE2);
        }

        
        Scene2 = valScene2;
    }

    /**
     * Return 'Scene3'.
     */
    public int getScene3() {
        return Scene3;
    }

    /**
     * Set 'Scene3' to the given <code>int</code>.
     * @param valScene3 the value to set.
     * @exception Exception if the given value is not in the range [0..255].
     */
    public void setScene3(int valScene3) throws Exception {
        if (valScene3 < 0 || valScene3 > 255) {
            throw new Exception(MSG_SET_SCENE3);
        }

        
        Scene3 = valScene3;
    }

    /**
     * Return 'Scene4'.
     */
    public int getScene4() {
        return Scene4;
    }

    /**
     * Set 'Scene4' to the given <code>int</code>.
     * @param valScene4 the value to set.
     * @exception Exception if the given value is not in the range [0..255].
     */
    public void setScene4(int valScene4) throws Exception {
        if (valScene4 < 0 || valScene4 > 255) {
            throw new Exception(MSG_SET_SCENE4);
        }

        
        Scene4 = valScene4;
    }

    /**
     * Return 'retroluminosita'.
     */
    public int getRetroluminosita() {
        return retroluminosita;
    }

    /**
     * Set 'retroluminosita' to the given <code>int</code>.
     * @param valRetroluminosita the value to set.
     * @exception Exception if the given value is not in the range [0..255].
     */
    public void setRetroluminosita(int valRetroluminosita) throws Exception {
        if (valRetroluminosita < 0 || valRetroluminosita > 255) {
            throw new Exception(MSG_SET_RETROLUMINOSITA);
        }

        
        retroluminosita = valRetroluminosita;
    }

    /**
     * Return 'antitamperEsternoCentrale'.
     */
    public int getAntitamperEsternoCentrale() {
        return antitamperEsternoCentrale;
    }

    /**
     * Set 'antitamperEsternoCentrale' to the given <code>int</code>.
     * @param valAntitamperEsternoCentrale the value to set.
     * @exception Exception if the given value is not in the range [0..255].
     */
    public void setAntitamperEsternoCentrale(int valAntitamperEsternoCentrale) throws Exception {
        if (valAntitamperEsternoCentrale < 0 || valAntitamperEsternoCentrale > 255) {
            throw new Exception(MSG_SET_ANTITAMPER_ESTERNO_CENTRALE);
        }

        
        antitamperEsternoCentrale = valAntitamperEsternoCentrale;
    }

    /**
     * Return 'groupAddressVideocitofono'.
     */
    public int getGroupAddressVideocitofono() {
        return groupAddressVideocitofono;
    }

    /**
     * Set 'groupAddressVideocitofono' to the given <code>int</code>.
     * @param valGroupAddressVideocitofono the value to set.
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setGroupAddressVideocitofono(int valGroupAddressVideocitofono) throws Exception {
        // Stored at offsets 18 and 19; 0..65535 fits those two bytes.
        if (valGroupAddressVideocitofono < 0 || valGroupAddressVideocitofono > 65535) {
            throw new Exception(MSG_SET_GROUP_ADDRESS_VIDEOCITOFONO);
        }

        
        groupAddressVideocitofono = valGroupAddressVideocitofono;
    }

    /**
     * Return 'screensaver'.
     */
    public int getScreensaver() {
        return screensaver;
    }

    /**
     * Set 'screensaver' to the given <code>int</code>.
     * @param valScreensaver the value to set.
     * @exception Exception if the given value is not in the range [0..255].
     */
    public void setScreensaver(int valScreensaver) throws Exception {
        if (valScreensaver < 0 || valScreensaver > 255) {
            throw new Exception(MSG_SET_SCREENSAVER);
        }

        
        screensaver = valScreensaver;
    }

    /**
     * Return 'interfacePhysicalAddress'.
     */
    public int getInterfacePhysicalAddress() {
        return interfacePhysicalAddress;
    }

    /**
     * Set 'interfacePhysicalAddress' to the given <code>int</code>.
     * @param valInterfacePhysicalAddress the value to set.
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setInterfacePhysicalAddress(int valInterfacePhysicalAddress) throws Exception {
        // Stored at offsets 21 and 22; 0..65535 fits those two bytes.
        if (valInterfacePhysicalAddress < 0 || valInterfacePhysicalAddress > 65535) {
            throw new Exception(MSG_SET_INTERFACE_PHYSICAL_ADDRESS);
        }

        
        interfacePhysicalAddress = valInterfacePhysicalAddress;
    }

    /**
     * Return 'zonaMonitor'.
     */
    public int getZonaMonitor() {
        return zonaMonitor;
    }

    /**
     * Set 'zonaMonitor' to the given <code>int</code>.
     * @param valZonaMonitor the value to set.
     * @exception Exception if the given value is not in the range [0..255].
     */
    public void setZonaMonitor(int valZonaMonitor) throws Exception {
        if (valZonaMonitor < 0 || valZonaMonitor > 255) {
            throw new Exception(MSG_SET_ZONA_MONITOR);
        }

        
        zonaMonitor = valZonaMonitor;
    }

    /**
     * Return 'displayColor'.
     */
    public int getDisplayColor() {
        return displayColor;
    }

    /**
     * Set 'displayColor' to the given <code>int</code>.
     * @param valDisplayColor the value to set.
     * @exception Exception if the given value is not in the range [0..255].
     */
    public void setDisplayColor(int valDisplayColor) throws Exception {
        if (valDisplayColor < 0 || valDisplayColor > 255) {
            throw new Exception(MSG_SET_DISPLAY_COLOR);
        }

        
        displayColor = valDisplayColor;
    }

    /**
     * Return 'powerControlGroupIndex'.
     */
    public int getPowerControlGroupIndex() {
        return powerControlGroupIndex;
    }

    /**
     * Set 'powerControlGroupIndex' to the given <code>int</code>.
     * @param valPowerControlGroupIndex the value to set.
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setPowerControlGroupIndex(int valPowerControlGroupIndex) throws Exception {
        // Stored at offsets 25 and 26; 0..65535 fits those two bytes.
        if (valPowerControlGroupIndex < 0 || valPowerControlGroupIndex > 65535) {
            throw new Exception(MSG_SET_POWER_CONTROL_GROUP_INDEX);
        }

        
        powerControlGroupIndex = valPowerControlGroupIndex;
    }

    /**
     * Return 'diagnosticaRemota'.
     */
    public int getDiagnosticaRemota() {
        return diagnosticaRemota;
    }

    /**
     * Set 'diagnosticaRemota' to the given <code>int</code>.
     * @param valDiagnosticaRemota the value to set.
     * @exception Exception if the given value is not in the range [0..255].
     */
    public void setDiagnosticaRemota(int valDiagnosticaRemota) throws Exception {
        if (valDiagnosticaRemota < 0 || valDiagnosticaRemota > 255) {
            throw new Exception(MSG_SET_DIAGNOSTICA_REMOTA);
        }

        
        diagnosticaRemota = valDiagnosticaRemota;
    }

    /**
     * Return 'userCode', padded with spaces to USERCODE_SIZE characters.
     * @return userCode
     */
    public String getUserCode() {
       // Padding is applied on read as well as on write, so a value assigned straight to the
       // public field still comes back padded with spaces.
       return ARMBinary.pad(userCode, USERCODE_SIZE, ' ');
    }

    /**
     * Set 'userCode' to the given <code>String</code>, padded with spaces
     * to USERCODE_SIZE characters.
     * @param valUserCode the value to set.
     */
    public void setUserCode(String valUserCode) throws Exception {
        // Unlike the numeric setters, no range or length check is made here before padding.
        userCode = ARMBinary.pad(valUserCode, USERCODE_SIZE, ' ');
    }
    
     /**
     * Return 'videoType'.
     */
    public int getvideoType() {
        return videoType;
    }

    /**
     * Set 'videoType' to the given <code>int</code>.
     * @param valvideoType the value to set.
     * @exception Exception if the given value is not in the range [0..255].
     */
    public void setvideoType(int valvideoType) throws Exception {
        // videoType is in neither layout and not in toString, so a value set here exists only in
        // this object.
        if (valvideoType < 0 || valvideoType > 255) {
            throw new Exception(MSG_SET_VIDEO_TYPE);
        }

        
        videoType = valvideoType;
    }
    
    /**
     * Return 'VimarStatoSaiAddress'.
     */
    public int getVimarStatoSaiAddress() {
        return VimarStatoSaiAddress;
    }
    
    /**
     * Set 'VimarStatoSaiAddress' to the given <code>int</code>.
     * @param valVimarStatoSaiAddress the value to set.
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setVimarStatoSaiAddress(int valVimarStatoSaiAddress) throws Exception {
        // Vimar addresses are written only by packRecordDb3, so with the 28-byte layout a value
        // set here is not included in the packed bytes.
        if (valVimarStatoSaiAddress < 0 || valVimarStatoSaiAddress > 65535) {
            throw new Exception(MSG_SET_VIMAR_STATO_SAI_ADDRESS);
        }
        VimarStatoSaiAddress = valVimarStatoSaiAddress;
    }

    /**
     * Return 'VimarDeviceStatusAddress'.
     */
    public int getVimarDeviceStatusAddress() {
        return VimarDeviceStatusAddress;
    }
    
    /**
     * Set 'VimarDeviceStatusAddress' to the given <code>int</code>.
     * @param valVimarDeviceStatusAddress the value to set.
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setVimarDeviceStatusAddress(int valVimarDeviceStatusAddress) throws Exception {
        if (valVimarDeviceStatusAddress < 0 || valVimarDeviceStatusAddress > 65535) {
            throw new Exception(MSG_SET_VIMAR_DEVICE_STATUS_ADDRESS);
        }
        VimarDeviceStatusAddress = valVimarDeviceStatusAddress;
    }

    /**
     * Return 'VimarDemandAddress'.
     */
    public int getVimarDemandAddress() {
        return VimarDemandAddress;
    }
    
    /**
     * Set 'VimarDemandAddress' to the given <code>int</code>.
     * @param valVimarDemandAddress the value to set.
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setVimarDemandAddress(int valVimarDemandAddress) throws Exception {
        if (valVimarDemandAddress < 0 || valVimarDemandAddress > 65535) {
            throw new Exception(MSG_SET_VIMAR_DEMAND_ADDRESS);
        }
        VimarDemandAddress = valVimarDemandAddress;
    }

    /**
     * Return 'VimarInsDisinsAddress'.
     */
    public int getVimarInsDisinsAddress() {
        return VimarInsDisinsAddress;
    }
    
    /**
     * Set 'VimarInsDisinsAddress' to the given <code>int</code>.
     * @param valVimarInsDisinsAddress
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setVimarInsDisinsAddress(int valVimarInsDisinsAddress) throws Exception {
        if (valVimarInsDisinsAddress < 0 || valVimarInsDisinsAddress > 65535) {
            throw new Exception(MSG_SET_VIMAR_INS_DISINS_ADDRESS);
        }
        VimarInsDisinsAddress = valVimarInsDisinsAddress;
    }
    
    /**
     * Return 'VimarAllarmePanicoAddress'.
     */
    public int getVimarAllarmePanicoAddress() {
        return VimarAllarmePanicoAddress;
    }
    
    /**
     * Set 'VimarAllarmePanicoAddress' to the given <code>int</code>.
     * @param valVimarAllarmePanicoAddress
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setVimarAllarmePanicoAddress(int valVimarAllarmePanicoAddress) throws Exception {
        if (valVimarAllarmePanicoAddress < 0 || valVimarAllarmePanicoAddress > 65535) {
            throw new Exception(MSG_SET_VIMAR_ALLARME_PANICO_ADDRESS);
        }
        VimarAllarmePanicoAddress = valVimarAllarmePanicoAddress;
    }
 
    /**
     * Return 'VimarAllarmeIntrusioneAdress'.
     */
    public int getVimarAllarmeIntrusioneAdress() {
        return VimarAllarmeIntrusioneAdress;
    }
    
    /**
     * Set 'VimarAllarmeIntrusioneAdress' to the given <code>int</code>.
     * @param valVimarAllarmeIntrusioneAdress
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setVimarAllarmeIntrusioneAdress(int valVimarAllarmeIntrusioneAdress) throws Exception {
        if (valVimarAllarmeIntrusioneAdress < 0 || valVimarAllarmeIntrusioneAdress > 65535) {
            throw new Exception(MSG_SET_VIMAR_ALLARME_INTRUSIONE_ADDRESS);
        }
        VimarAllarmeIntrusioneAdress = valVimarAllarmeIntrusioneAdress;
    }

    /**
     * Return 'VimarAllarmeTamperAddress'.
     */
    public int getVimarAllarmeTamperAddress() {
        return VimarAllarmeTamperAddress;
    }
    
    /**
     * Set 'VimarAllarmeTamperAddress' to the given <code>int</code>.
     * @param valVimarAllarmeTamperAddress
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setVimarAllarmeTamperAddress(int valVimarAllarmeTamperAddress) throws Exception {
        if (valVimarAllarmeTamperAddress < 0 || valVimarAllarmeTamperAddress > 65535) {
            throw new Exception(MSG_SET_VIMAR_ALLARME_TAMPER_ADDRESS);
        }
        VimarAllarmeTamperAddress = valVimarAllarmeTamperAddress;
    }
    
     /**
     * Return 'VimarAllarmeDeviceFaultAddress'.
     */
    public int getVimarAllarmeDeviceFaultAddress() {
        return VimarAllarmeDeviceFaultAddress;
    }
    
    /**
     * Set 'VimarAllarmeDeviceFaultAddress' to the given <code>int</code>.
     * @param valVimarAllarmeDeviceFaultAddress
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setVimarAllarmeDeviceFaultAddress(int valVimarAllarmeDeviceFaultAddress) throws Exception {
        if (valVimarAllarmeDeviceFaultAddress < 0 || valVimarAllarmeDeviceFaultAddress > 65535) {
            throw new Exception(MSG_SET_VIMAR_ALLARME_DEVICE_FAULT_ADDRESS);
        }
        VimarAllarmeDeviceFaultAddress = valVimarAllarmeDeviceFaultAddress;
    }
     
    /**
     * Return 'VimarAllarmeTecnicoAddress'.
     */
    public int getVimarAllarmeTecnicoAddress() {
        return VimarAllarmeTecnicoAddress;
    }
    
    /**
     * Set 'VimarAllarmeTecnicoAddress' to the given <code>int</code>.
     * @param valVimarAllarmeTecnicoAddress
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setVimarAllarmeTecnicoAddress(int valVimarAllarmeTecnicoAddress) throws Exception {
        if (valVimarAllarmeTecnicoAddress < 0 || valVimarAllarmeTecnicoAddress > 65535) {
            throw new Exception(MSG_SET_VIMAR_ALLARME_TECNICO_ADDRESS);
        }
        VimarAllarmeTecnicoAddress = valVimarAllarmeTecnicoAddress;
    }
    
    /**
     * Return 'VimarListaEventiCountAddress'.
     */
    public int getVimarListaEventiCountAddress() {
        return VimarListaEventiCountAddress;
    }
    
    /**
     * Set 'VimarListaEventiCountAddress' to the given <code>int</code>.
     * @param valVimarListaEventiCountAddress
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setVimarListaEventiCountAddress(int valVimarListaEventiCountAddress) throws Exception {
        if (valVimarListaEventiCountAddress < 0 || valVimarListaEventiCountAddress > 65535) {
            throw new Exception(MSG_SET_VIMAR_LISTA_EVENT_COUNT_ADDRESS);
        }
        VimarListaEventiCountAddress = valVimarListaEventiCountAddress;
    }
    
    /**
     * Return 'VimarListaEventiReportAddress'.
     */
    public int getVimarListaEventiReportAddress() {
        return VimarListaEventiReportAddress;
    }
    
    /**
     * Set 'VimarListaEventiReportAddress' to the given <code>int</code>.
     * @param valVimarListaEventiReportAddress
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setVimarListaEventiReportAddress(int valVimarListaEventiReportAddress) throws Exception {
        if (valVimarListaEventiReportAddress < 0 || valVimarListaEventiReportAddress > 65535) {
            throw new Exception(MSG_SET_VIMAR_LISTA_EVENTI_REPORT_ADDRESS);
        }
        VimarListaEventiReportAddress = valVimarListaEventiReportAddress;
    }
 
     /**
     * Return 'VimarAttivazioneDisattivazioneAddress'.
     */
    public int getVimarAttivazioneDisattivazioneAddress() {
        return VimarAttivazioneDisattivazioneAddress;
    }

     /**
     * Set 'VimarAttivazioneDisattivazioneAddress' to the given <code>int</code>.
     * @param valVimarAttivazioneDisattivazioneAddress
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setVimarAttivazioneDisattivazioneAddress(int valVimarAttivazioneDisattivazioneAddress) throws Exception {
        if (valVimarAttivazioneDisattivazioneAddress < 0 || valVimarAttivazioneDisattivazioneAddress > 65535) {
            throw new Exception(MSG_SET_VIMAR_ATTIVAZIONE_DISATTIVAZIONE_ADDRESS);
        }
        VimarAttivazioneDisattivazioneAddress = valVimarAttivazioneDisattivazioneAddress;
    }

    /**
     * Return 'VimarCarichiEventCountAddress'.
     */
    public int getVimarCarichiEventCountAddress() {
        return VimarCarichiEventCountAddress;
    }
    
    /**
     * Set 'VimarCarichiEventCountAddress' to the given <code>int</code>.
     * @param valVimarCarichiEventCountAddress
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setVimarCarichiEventCountAddress(int valVimarCarichiEventCountAddress) throws Exception {
        if (valVimarCarichiEventCountAddress < 0 || valVimarCarichiEventCountAddress > 65535) {
            throw new Exception(MSG_SET_VIMAR_CARICHI_EVENT_COUNT_ADDRESS);
        }
        VimarCarichiEventCountAddress = valVimarCarichiEventCountAddress;
    }
    
     /**
     * Return 'VimarCarichiEventReportAddress'.
     */
    public int getVimarCarichiEventReportAddress() {
        return VimarCarichiEventReportAddress;
    }
    
    /**
     * Set 'VimarCarichiEventReportAddress' to the given <code>int</code>.
     * @param valVimarCarichiEventReportAddress
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setVimarCarichiEventReportAddress(int valVimarCarichiEventReportAddress) throws Exception {
        if (valVimarCarichiEventReportAddress < 0 || valVimarCarichiEventReportAddress > 65535) {
            throw new Exception(MSG_SET_VIMAR_CARICHI_EVENT_REPORT_ADDRESS);
        }
        VimarCarichiEventReportAddress = valVimarCarichiEventReportAddress;
    }
    
     /**
     * Return 'VimarVideocitofonoCommandAddress'.
     */
    public int getVimarVideocitofonoCommandAddress() {
        return VimarVideocitofonoCommandAddress;
    }
    
    /**
     * Set 'VimarVideocitofonoCommandAddress' to the given <code>int</code>.
     * @param valVimarVideocitofonoCommandAddress
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setVimarVideocitofonoCommandAddress(int valVimarVideocitofonoCommandAddress) throws Exception {
        if (valVimarVideocitofonoCommandAddress < 0 || valVimarVideocitofonoCommandAddress > 65535) {
            throw new Exception(MSG_SET_VIMAR_VIDEOCITOFONO_COMMAND_ADDRESS);
        }
        VimarVideocitofonoCommandAddress = valVimarVideocitofonoCommandAddress;
    }
    
     /**
     * Return 'VimarSystemStatusLedAddress'.
     */
    public int getVimarSystemStatusLedAddress() {
        return VimarSystemStatusLedAddress;
    }
    
    /**
     * Set 'VimarSystemStatusLedAddress' to the given <code>int</code>.
     * @param valVimarSystemStatusLedAddress
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setVimarSystemStatusLedAddress(int valVimarSystemStatusLedAddress) throws Exception {
        if (valVimarSystemStatusLedAddress < 0 || valVimarSystemStatusLedAddress > 65535) {
            throw new Exception(MSG_SET_VIMAR_SYSTEM_STATUS_ADDRESS);
        }
        VimarSystemStatusLedAddress = valVimarSystemStatusLedAddress;
    }
    
     /**
     * Return 'VimarSystemSoundAddress'.
     */
    public int getVimarSystemSoundAddress() {
        return VimarSystemSoundAddress;
    }
    
    /**
     * Set 'VimarSystemSoundAddress' to the given <code>int</code>.
     * @param valVimarSystemSoundAddress
     * @exception Exception if the given value is not in the range [0..65535].
     */
    public void setVimarSystemSoundAddress(int valVimarSystemSoundAddress) throws Exception {
        if (valVimarSystemSoundAddress < 0 || valVimarSystemSoundAddress > 65535) {
            throw new Exception(MSG_SET_VIMAR_SYSTEM_SOUND_ADDRESS);
        }
        VimarSystemSoundAddress = valVimarSystemSoundAddress;
    }

    /**
     * Packs this record in a byte-array.
     * @return a byte-array containing a compacted representation of this
     * object.
     * @exception Exception is never thrown: the method puts no checks.
     */
    public byte[] packRecord() throws Exception {
        // recordSize is 28 because fields are packed back to back with no alignment: 16 eight-bit
        // fields plus 6 sixteen-bit fields (16 + 12). Because of this, 16-bit fields sit at the
        // odd offsets 21 and 25.
        byte[] record = new byte[recordSize];

        // Each helper call's return value replaces record, so every later write goes into whatever
        // array the previous call returned.
        record = ARMBinary.setCardinal8(record, getChiavePrimaria(), 0);
        record = ARMBinary.setCardinal8(record, getContrasto(), 1);
        record = ARMBinary.setCardinal8(record, getLuminosita(), 2);
        record = ARMBinary.setCardinal8(record, getLingua(), 3);
        record = ARMBinary.setCardinal8(record, getApplicazionePreferita(), 4);
        record = ARMBinary.setCardinal8(record, getAntitamperCentrale(), 5);
        record = ARMBinary.setCardinal16(record, getGroupAddressOffset(), 6);
        record = ARMBinary.setCardinal16(record, getPhysicalAddress(), 8);
        record = ARMBinary.setCardinal16(record, getMAXgroupID(), 10);
        record = ARMBinary.setCardinal8(record, getScene1(), 12);
        record = ARMBinary.setCardinal8(record, getScene2(), 13);
        record = ARMBinary.setCardinal8(record, getScene3(), 14);
        record = ARMBinary.setCardinal8(record, getScene4(), 15);
        record = ARMBinary.setCardinal8(record, getRetroluminosita(), 16);
        record = ARMBinary.setCardinal8(record, getAntitamperEsternoCentrale(), 17);
        record = ARMBinary.setCardinal16(record, getGroupAddressVideocitofono(), 18);
        record = ARMBinary.setCardinal8(record, getScreensaver(), 20);
        // Written at the odd offset 21 across bytes 21 and 22; moving it shifts zonaMonitor,
        // displayColor, powerControlGroupIndex and diagnosticaRemota.
        record = ARMBinary.setCardinal16(record, getInterfacePhysicalAddress(), 21);
        record = ARMBinary.setCardinal8(record, getZonaMonitor(), 23);
        record = ARMBinary.setCardinal8(record, getDisplayColor(), 24);
        record = ARMBinary.setCardinal16(record, getPowerControlGroupIndex(), 25);
        // Last byte of the base layout: offset 27 is recordSize minus one.
        record = ARMBinary.setCardinal8(record, getDiagnosticaRemota(), 27);

        return record;
    }
    
     /**
      * The layout follows the db argument only. 1 or 2 gives the 28-byte record; every other
      * value, including 0, negatives and 3, gives the 62-byte one. The non-short-circuit | gives
      * the same result as || here because both operands are plain comparisons.
      */
     public byte[] packRecord(int db) throws Exception{
       
       // Any db other than 1 or 2 takes the 62-byte branch.
       if ((db == 1) | (db == 2)){ return packRecord();}
       else return packRecordDb3();
       
   }
     public byte[] packRecordDb3() throws Exception {
        // 62 bytes is the 28-byte base layout plus 17 Vimar addresses of 2 bytes each (28 + 34).
        // Bytes 0 to 27 must match packRecord exactly, so a change to the base layout has to be
        // made in all four pack and unpack methods.
        byte[] record = new byte[62];

        record = ARMBinary.setCardinal8(record, getChiavePrimaria(), 0);
        record = ARMBinary.setCardinal8(record, getContrasto(), 1);
        record = ARMBinary.setCardinal8(record, getLuminosita(), 2);
        record = ARMBinary.setCardinal8(record, getLingua(), 3);
        record = ARMBinary.setCardinal8(record, getApplicazionePreferita(), 4);
        record = ARMBinary.setCardinal8(record, getAntitamperCentrale(), 5);
        record = ARMBinary.setCardinal16(record, getGroupAddressOffset(), 6);
        record = ARMBinary.setCardinal16(record, getPhysicalAddress(), 8);
        record = ARMBinary.setCardinal16(record, getMAXgroupID(), 10);
        record = ARMBinary.setCardinal8(record, getScene1(), 12);
        record = ARMBinary.setCardinal8(record, getScene2(), 13);
        record = ARMBinary.setCardinal8(record, getScene3(), 14);
        record = ARMBinary.setCardinal8(record, getScene4(), 15);
        record = ARMBinary.setCardinal8(record, getRetroluminosita(), 16);
        record = ARMBinary.setCardinal8(record, getAntitamperEsternoCentrale(), 17);
        record = ARMBinary.setCardinal16(record, getGroupAddressVideocitofono(), 18);
        record = ARMBinary.setCardinal8(record, getScreensaver(), 20);
        record = ARMBinary.setCardinal16(record, getInterfacePhysicalAddress(), 21);
        record = ARMBinary.setCardinal8(record, getZonaMonitor(), 23);
        record = ARMBinary.setCardinal8(record, getDisplayColor(), 24);
        record = ARMBinary.setCardinal16(record, getPowerControlGroupIndex(), 25);
        record = ARMBinary.setCardinal8(record, getDiagnosticaRemota(), 27);

        //Vimar DIRECT ACCESS ADDRESS
        
        record = ARMBinary.setCardinal16(record, getVimarStatoSaiAddress(), 28); 
        // Vimar addresses take two bytes each at even offsets from 28 onward, in the same order
        // unpackRecordDb3 reads them.
        record = ARMBinary.setCardinal16(record, getVimarDeviceStatusAddress(), 30); 
        record = ARMBinary.setCardinal16(record, getVimarDemandAddress(), 32); 
        record = ARMBinary.setCardinal16(record, getVimarInsDisinsAddress(), 34); 
        record = ARMBinary.setCardinal16(record, getVimarAllarmePanicoAddress(), 36); 
        record = ARMBinary.setCardinal16(record, getVimarAllarmeIntrusioneAdress(), 38); 
        record = ARMBinary.setCardinal16(record, getVimarAllarmeTamperAddress(), 40); 
        record = ARMBinary.setCardinal16(record, getVimarAllarmeDeviceFaultAddress(), 42);
        record = ARMBinary.setCardinal16(record, getVimarAllarmeTecnicoAddress(), 44); 
        record = ARMBinary.setCardinal16(record, getVimarListaEventiCountAddress(), 46); 
        record = ARMBinary.setCardinal16(record, getVimarListaEventiReportAddress(), 48); 
        record = ARMBinary.setCardinal16(record, getVimarAttivazioneDisattivazioneAddress(), 50); 
        record = ARMBinary.setCardinal16(record, getVimarCarichiEventCountAddress(), 52); 
        record = ARMBinary.setCardinal16(record, getVimarCarichiEventReportAddress(), 54); 
        record = ARMBinary.setCardinal16(record, getVimarVideocitofonoCommandAddress(), 56); 
        record = ARMBinary.setCardinal16(record, getVimarSystemStatusLedAddress(), 58); 
        // Offset 60 plus two bytes ends exactly at 62, the length of the array.
        record = ARMBinary.setCardinal16(record, getVimarSystemSoundAddress(), 60); 

        return record;
    }

    /**
     * Populates this object with a packed representation held in the given
     * byte-array.
     * @param record byte-array containing a packed representation of an object
     * @exception Exception is never thrown: the method puts no validations on
     * the given value.
     */
    public void unpackRecord(byte[] record) throws Exception {
        // Only the 28 base bytes are read. The Vimar addresses, userCode, videoType and
        // idCentraleByMe keep their current values, so an object reused across records can still
        // carry addresses from an earlier 62-byte record.
        chiavePrimaria = ARMBinary.getCardinal8(record, 0);
        contrasto = ARMBinary.getCardinal8(record, 1);
        luminosita = ARMBinary.getCardinal8(record, 2);
        lingua = ARMBinary.getCardinal8(record, 3);
        applicazionePreferita = ARMBinary.getCardinal8(record, 4);
        antitamperCentrale = ARMBinary.getCardinal8(record, 5);
        groupAddressOffset = ARMBinary.getCardinal16(record, 6);
        physicalAddress = ARMBinary.getCardinal16(record, 8);
        MAXgroupID = ARMBinary.getCardinal16(record, 10);
        Scene1 = ARMBinary.getCardinal8(record, 12);
        Scene2 = ARMBinary.getCardinal8(record, 13);
        Scene3 = ARMBinary.getCardinal8(record, 14);
        Scene4 = ARMBinary.getCardinal8(record, 15);
        retroluminosita = ARMBinary.getCardinal8(record, 16);
        antitamperEsternoCentrale = ARMBinary.getCardinal8(record, 17);
        groupAddressVideocitofono = ARMBinary.getCardinal16(record, 18);
        screensaver = ARMBinary.getCardinal8(record, 20);
        // The 16-bit value spans bytes 21 and 22. screensaver at 20 and zonaMonitor at 23 border
        // it with no gap.
        interfacePhysicalAddress = ARMBinary.getCardinal16(record, 21);
        zonaMonitor = ARMBinary.getCardinal8(record, 23);
        displayColor = ARMBinary.getCardinal8(record, 24);
        // Spans bytes 25 and 26, which leaves 27 as the last byte of the 28-byte layout.
        powerControlGroupIndex = ARMBinary.getCardinal16(record, 25);
        diagnosticaRemota = ARMBinary.getCardinal8(record, 27);

    }

   /**
    * Picks the layout from the db argument, not from dbCentraleByMe. With db 1 or 2 the 28-byte
    * layout is read and no length check is made, so the array must hold at least 28 bytes. Any
    * other db value needs exactly 62 bytes and throws MSG_INVALID_PACKED_RECORD otherwise. For
    * example, a 28-byte array read with db 3 throws.
    */
   public void unpackRecord(byte[] record, int db) throws Exception{
       
       // This branch reads offsets 0 to 27 only, whatever the array length.
       if ((db == 1) | (db == 2)){ unpackRecord(record);}
       else if (record.length == 62)
                                    unpackRecordDb3(record); 
       else throw new Exception(MSG_INVALID_PACKED_RECORD);
       
   }
    /**
     * Reads offsets 0 to 61, so the array must hold at least 62 bytes. unpackRecord(byte[], int)
     * checks for exactly 62 before calling this; direct callers have to ensure the length
     * themselves. Offsets 0 to 27 must stay identical to unpackRecord.
     */
    public void unpackRecordDb3(byte[] record) throws Exception {
        chiavePrimaria = ARMBinary.getCardinal8(record, 0);
        contrasto = ARMBinary.getCardinal8(record, 1);
        luminosita = ARMBinary.getCardinal8(record, 2);
        lingua = ARMBinary.getCardinal8(record, 3);
        applicazionePreferita = ARMBinary.getCardinal8(record, 4);
        antitamperCentrale = ARMBinary.getCardinal8(record, 5);
        groupAddressOffset = ARMBinary.getCardinal16(record, 6);
        physicalAddress = ARMBinary.getCardinal16(record, 8);
        MAXgroupID = ARMBinary.getCardinal16(record, 10);
        Scene1 = ARMBinary.getCardinal8(record, 12);
        Scene2 = ARMBinary.getCardinal8(record, 13);
        Scene3 = ARMBinary.getCardinal8(record, 14);
        Scene4 = ARMBinary.getCardinal8(record, 15);
        retroluminosita = ARMBinary.getCardinal8(record, 16);
        antitamperEsternoCentrale = ARMBinary.getCardinal8(record, 17);
        groupAddressVideocitofono = ARMBinary.getCardinal16(record, 18);
        screensaver = ARMBinary.getCardinal8(record, 20);
        interfacePhysicalAddress = ARMBinary.getCardinal16(record, 21);
        zonaMonitor = ARMBinary.getCardinal8(record, 23);
        displayColor = ARMBinary.getCardinal8(record, 24);
        powerControlGroupIndex = ARMBinary.getCardinal16(record, 25);
        diagnosticaRemota = ARMBinary.getCardinal8(record, 27);
        // Replaces the defaults set at construction. Those defaults come from getCardinal16 on
        // two-byte arrays, so each default equals what this call would read if those same two
        // bytes stood at the field's offset.
        VimarStatoSaiAddress = ARMBinary.getCardinal16(record, 28);
        VimarDeviceStatusAddress = ARMBinary.getCardinal16(record, 30);
        VimarDemandAddress = ARMBinary.getCardinal16(record, 32);
        VimarInsDisinsAddress = ARMBinary.getCardinal16(record, 34);
        VimarAllarmePanicoAddress = ARMBinary.getCardinal16(record, 36);
        VimarAllarmeIntrusioneAdress = ARMBinary.getCardinal16(record, 38);
        VimarAllarmeTamperAddress = ARMBinary.getCardinal16(record, 40);
        VimarAllarmeDeviceFaultAddress= ARMBinary.getCardinal16(record, 42);
        VimarAllarmeTecnicoAddress= ARMBinary.getCardinal16(record, 44);
        VimarListaEventiCountAddress= ARMBinary.getCardinal16(record, 46);
        VimarListaEventiReportAddress= ARMBinary.getCardinal16(record, 48);
        VimarAttivazioneDisattivazioneAddress= ARMBinary.getCardinal16(record, 50);
        VimarCarichiEventCountAddress= ARMBinary.getCardinal16(record, 52);
        VimarCarichiEventReportAddress= ARMBinary.getCardinal16(record, 54);
        VimarVideocitofonoCommandAddress= ARMBinary.getCardinal16(record, 56);
        VimarSystemStatusLedAddress= ARMBinary.getCardinal16(record, 58);
        VimarSystemSoundAddress= ARMBinary.getCardinal16(record, 60);
    }
    
    
     /**
      * Must agree with the length packRecord(dbCentraleByMe) produces: 3 gives 62 bytes and every
      * other value gives 28. Changing one without the other makes this size disagree with the
      * packed array length.
      */
     public int getPhysicalTableRecordSize(){
         // 62 is 28 base bytes plus 17 two-byte addresses.
         if (dbCentraleByMe == 3)  return 62;
         return 28;
     }

    public int getPhysicalTableIndex(){
        // Also stores the result in the index field, which holds 0 until this method has been
        // called. dbCentraleByMe 2 or 3 gives 18; every other value gives 19.
        if (dbCentraleByMe == 2 || dbCentraleByMe == 3)   index = 18;
        else index = 19;
        return index;
    }

    public int getPhysicalTableKeyOffset(){
        // Byte 0, which holds chiavePrimaria in both layouts.
        return KEY_OFFSET;
    }

    public int getPhysicalTableKeyLength(){
        return KEY_LENGTH;
    }

    public int getPhysicalTableMaxRecords(){
        return MAX_RECORDS;
    }

    public int getPhysicalTableAge(){
        return AGE;
    }
    public int getPhysicalTableIsValid(){
        return IS_VALID;
    }

    /**
     * Return a string representation of this object.
     */
    public String toString() {
        // Lists userCode and every Vimar address regardless of which layout applies. videoType and
        // idCentraleByMe are not included.
        String record = new StringBuffer()
            .append("chiavePrimaria = ").append(getChiavePrimaria())
            .append("  contrasto = ").append(getContrasto())
            .append("  luminosita = ").append(getLuminosita())
            .append("  lingua = ").append(getLingua())
            .append("  applicazionePreferita = ").append(getApplicazionePreferita())
            .append("  antitamperCentrale = ").append(getAntitamperCentrale())
            .append("  groupAddressOffset = ").append(getGroupAddressOffset())
            .append("  physicalAddress = ").append(getPhysicalAddress())
            .append("  MAXgroupID = ").append(getMAXgroupID())
            .append("  Scene1 = ").append(getScene1())
            .append("  Scene2 = ").append(getScene2())
            .append("  Scene3 = ").append(getScene3())
            .append("  Scene4 = ").append(getScene4())
            .append("  retroluminosita = ").append(getRetroluminosita())
            .append("  antitamperEsternoCentrale = ").append(getAntitamperEsternoCentrale())
            .append("  groupAddressVideocitofono = ").append(getGroupAddressVideocitofono())
            .append("  screensaver = ").append(getScreensaver())
            .append("  interfacePhysicalAddress = ").append(getInterfacePhysicalAddress())
            .append("  zonaMonitor = ").append(getZonaMonitor())
            .append("  displayColor = ").append(getDisplayColor())
            .append("  powerControlGroupIndex = ").append(getPowerControlGroupIndex())
            .append("  diagnosticaRemota = ").append(getDiagnosticaRemota())
            .append("  userCode = ").append(getUserCode())
        //Vimar DIRECT ACCESS ADDRESS
            .append("  VimarStatoSaiAddress = ").append(getVimarStatoSaiAddress())
            .append("  VimarDeviceStatusAddress = ").append(getVimarDeviceStatusAddress())
            .append("  VimarDemandAddress =  ").append(getVimarDemandAddress())
            .append("  VimarInsDisinsAddress  =  ").append(getVimarInsDisinsAddress())
            .append("  VimarAllarmePanicoAddress  =  ").append(getVimarAllarmePanicoAddress())
            .append("  VimarAllarmeIntrusioneAdress  =  ").append(getVimarAllarmeIntrusioneAdress())
            .append("  VimarAllarmeTamperAddress  =  ").append(getVimarAllarmeTamperAddress())
            .append("  VimarAllarmeDeviceFaultAddress  =  ").append(getVimarAllarmeDeviceFaultAddress())
            .append("  VimarAllarmeTecnicoAddress  =  ").append(getVimarAllarmeTecnicoAddress())
            .append("  VimarListaEventiCountAddress  =  ").append(getVimarListaEventiCountAddress())
            .append("  VimarListaEventiReportAddress  =  ").append(getVimarListaEventiReportAddress())
            .append("  VimarAttivazioneDisattivazioneAddress  =  ").append(getVimarAttivazioneDisattivazioneAddress())
            .append("  VimarCarichiEventCountAddress  =  ").append(getVimarCarichiEventCountAddress())
            .append("  VimarCarichiEventReportAddress  =  ").append(getVimarCarichiEventReportAddress())
            .append("  VimarVideocitofonoCommandAddress  =  ").append(getVimarVideocitofonoCommandAddress())
            .append("  VimarSystemStatusLedAddress  =  ").append(getVimarSystemStatusLedAddress())
            .append("  VimarSystemSoundAddress  =  ").append(getVimarSystemSoundAddress()).toString();

            return record;
    }

    public void validate() throws Exception {
    }
  
}
