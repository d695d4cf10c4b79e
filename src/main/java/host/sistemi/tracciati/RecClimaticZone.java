/*
 * Converts one record between public int fields and a fixed 31-byte packed form, and checks its
 * set points against range limits. The setters bound each field to the width it is packed with:
 * 0..255 for one-byte fields and 0..65535 for two-byte ones. setDefault goes through those
 * setters, packRecord writes every field at a fixed offset through ARMBinary, and unpackRecord
 * reads them back from the same offsets, with six one-bit flags sharing byte 29. The physical
 * table getters report constant layout values, and validate applies limits in tenths, picking the
 * limits for three set points by flagsCond.
 */
package host.sistemi.tracciati;

import host.LangInterface;
import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

/**
 * Class for input/output of RecClimaticZone record.
 */
public class RecClimaticZone extends CentraleRecord {
    public static final String MSG_SET_ZONE_INDEX = "The value of 'zoneIndex' must be a cardinal.";
    public static final String MSG_SET_GROUP_INDEX = "The value of 'groupIndex' must be a cardinal.";
    public static final String MSG_SET_THERMOSTAT_PH_ADD = "The value of 'thermostatPhAdd' must be a cardinal.";
    public static final String MSG_SET_TIPO_FUNZIONAMENTO = "The value of 'tipoFunzionamento' must be a cardinal.";
    public static final String MSG_SET_TIPO_FUNZIONAMENTO_PRECEDENTE = "The value of 'tipoFunzionamentoPrecedente' must be a cardinal.";
    public static final String MSG_SET_ANTIGELO_SET_POINT = "The value of 'antigeloSetPoint' must be a cardinal.";
    public static final String MSG_SET_REDUCED_SET_POINT = "The value of 'ReducedSetPoint' must be a cardinal.";
    public static final String MSG_SET_MANUAL_SET_POINT = "The value of 'manualSetPoint' must be a cardinal.";
    public static final String MSG_SET_OVERRIDE_SET_POINT = "The value of 'overrideSetPoint' must be a cardinal.";
    public static final String MSG_SET_T1_SET_POINT_HEATING = "The value of 'T1SetPointHeating' must be a cardinal.";
    public static final String MSG_SET_T2_SET_POINT_HEATING = "The value of 'T2SetPointHeating' must be a cardinal.";
    public static final String MSG_SET_T3_SET_POINT_HEATING = "The value of 'T3SetPointHeating' must be a cardinal.";
    public static final String MSG_SET_T1_SET_POINT_COOLING = "The value of 'T1SetPointCooling' must be a cardinal.";
    public static final String MSG_SET_T2_SET_POINT_COOLING = "The value of 'T2SetPointCooling' must be a cardinal.";
    public static final String MSG_SET_T3_SET_POINT_COOLING = "The value of 'T3SetPointCooling' must be a cardinal.";
    public static final String MSG_SET_DIFFERENZIALE_TERMICO = "The value of 'differenzialeTermico' must be a cardinal.";
    public static final String MSG_SET_SET_POINT_RANGE = "The value of 'setPointRange' must be a cardinal.";
    public static final String MSG_SET_FLAGS_FAHRENHEIT = "The value of 'flagsFahrenheit' must be 0 or 1.";
    public static final String MSG_SET_FLAGS_PROTECT = "The value of 'flagsProtect' must be 0 or 1.";
    public static final String MSG_SET_FLAGS_COND = "The value of 'flagsCond' must be 0 or 1.";
    public static final String MSG_SET_FLAGS_ACTIVE = "The value of 'flagsActive' must be 0 or 1.";
    public static final String MSG_SET_FLAGS_NTUBI = "The value of 'flagsNtubi' must be 0 or 1.";
    public static final String MSG_SET_FLAGS_FANCOIL = "The value of 'flagsFancoil' must be 0 or 1.";
    public static final String MSG_SET_OVERRIDE_TIME = "The value of 'overrideTime' must be a cardinal.";
    /**
     * Thrown by unpackRecord when the byte array is not exactly RECORD_SIZE long.
     */
    public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";

    /**
     * Adds up to the packed layout: seven one-byte slots (offsets 0, 5, 6, 27, 28, 29, 30) plus
     * twelve two-byte slots (offsets 1, 3 and 7 through 25), so 7 + 24 = 31.
     */
    private static final int  RECORD_SIZE = 31;
    private static final int  INDEX = 7;
    /**
     * With offset 0 and length 1, the table key is exactly byte 0 of the packed record, which
     * packRecord fills with zoneIndex.
     */
    private static final int  KEY_OFFSET = 0;
    private static final int  KEY_LENGTH = 1;
    /**
     * Returned by both getPhysicalTableMaxRecords and getMaxRecords, so changing it changes both.
     */
    private static final int  MAX_RECORDS = 40;
    private static final int  AGE = 0;
    private static final int  IS_VALID = 1;
    /**
     * Limits are in tenths, as checkValue divides them by 10 for its message; 40..150 is reported
     * as 4.0..15.0.
     */
    private static final int  SETPOINT_ANTIGELO_MIN = 40;
    private static final int  SETPOINT_ANTIGELO_MAX = 150;
    /**
     * The _E limits apply when flagsCond is exactly 1 and the _I limits apply otherwise; the first
     * group is shifted up by 50 tenths.
     */
    private static final int  SETPOINT_REDUCED_MIN_E = 100;
    private static final int  SETPOINT_REDUCED_MAX_E = 350;
    private static final int  SETPOINT_REDUCED_MIN_I = 50;
    private static final int  SETPOINT_REDUCED_MAX_I = 300;
    private static final int  SETPOINT_MANUAL_MIN_E = 100;
    private static final int  SETPOINT_MANUAL_MAX_E = 350;
    private static final int  SETPOINT_MANUAL_MIN_I = 50;
    private static final int  SETPOINT_MANUAL_MAX_I = 300;
    private static final int  SETPOINT_OVERRIDE_MIN_E = 100;
    private static final int  SETPOINT_OVERRIDE_MAX_E = 350;
    private static final int  SETPOINT_OVERRIDE_MIN_I = 50;
    private static final int  SETPOINT_OVERRIDE_MAX_I = 300;
    /**
     * Heating (50..300) and cooling (100..350) limits are applied to all three T1..T3 set points
     * of each kind, whatever flagsCond holds.
     */
    private static final int  SETPOINT_HEATING_MIN = 50;
    private static final int  SETPOINT_HEATING_MAX = 300;
    private static final int  SETPOINT_COOLING_MIN = 100;
    private static final int  SETPOINT_COOLING_MAX = 350;
    /**
     * differenzialeTermico must lie in 1..10 and setPointRange in 0..3, so a zero differential
     * fails validate even though its setter accepts it.
     */
    private static final int  DIFF_TERMICO_MIN = 1;
    private static final int  DIFF_TERMICO_MAX = 10;
    private static final int  SETPOINT_RANGE_MIN = 0;
    private static final int  SETPOINT_RANGE_MAX = 3;

    /**
     * Not written by packRecord and not read by unpackRecord; only setDefault resets it to 0.
     */
    public int idCentraleByMe = 0;
    public int zoneIndex = 0;
    public int groupIndex = 0;
    public int thermostatPhAdd = 0;
    public int tipoFunzionamento = 0;
    public int tipoFunzionamentoPrecedente = 0;
    public int antigeloSetPoint = 0;
    public int ReducedSetPoint = 0;
    public int manualSetPoint = 0;
    public int overrideSetPoint = 0;
    public int T1SetPointHeating = 0;
    public int T2SetPointHeating = 0;
    public int T3SetPointHeating = 0;
    public int T1SetPointCooling = 0;
    public int T2SetPointCooling = 0;
    public int T3SetPointCooling = 0;
    public int differenzialeTermico = 0;
    public int setPointRange = 0;
    /**
     * Each flag is stored as its own int, but packRecord keeps only bit 0 of each one in byte 29.
     */
    public int flagsActive = 0;
    public int flagsCond = 0;
    public int flagsProtect = 0;
    public int flagsFahrenheit = 0;
    public int flagsNtubi = 0;
    public int flagsFancoil = 0;
    public int overrideTime = 0;

    private int firstDataBlock;
    private int recordCount;

    /**
     * get the 'zoneIndex' value
     */
    public int getZoneIndex() {
        // Returns the stored value without any conversion; unpackRecord writes this field
        // directly, bypassing the setter.
        return this.zoneIndex;
    }

    /**
     * set the 'zoneIndex' value
     */
    public void setZoneIndex(int valZoneIndex) throws Exception {
        // One-byte range, matching the setCardinal8 slot at offset 0; on failure the exception is
        // thrown and the field keeps its old value.
        if (valZoneIndex >= 0 && valZoneIndex <= 255) {
            this.zoneIndex = valZoneIndex;
        } else {
            throw new Exception("The value of 'zoneIndex' must be a cardinal.");
        }
    }

    /**
     * get the 'groupIndex' value
     */
    public int getGroupIndex() {
        return this.groupIndex;
    }

    /**
     * set the 'groupIndex' value
     */
    public void setGroupIndex(int valGroupIndex) throws Exception {
        // Two-byte range, matching the setCardinal16 slot at offset 1.
        if (valGroupIndex >= 0 && valGroupIndex <= 65535) {
            this.groupIndex = valGroupIndex;
        } else {
            throw new Exception("The value of 'groupIndex' must be a cardinal.");
        }
    }

    /**
     * get the 'thermostatPhAdd' value
     */
    public int getThermostatPhAdd() {
        return this.thermostatPhAdd;
    }

    /**
     * set the 'thermostatPhAdd' value
     */
    public void setThermostatPhAdd(int valThermostatPhAdd) throws Exception {
        // Two-byte range, matching the slot at offset 3.
        if (valThermostatPhAdd >= 0 && valThermostatPhAdd <= 65535) {
            this.thermostatPhAdd = valThermostatPhAdd;
        } else {
            throw new Exception("The value of 'thermostatPhAdd' must be a cardinal.");
        }
    }

    /**
     * get the 'tipoFunzionamento' value
     */
    public int getTipoFunzionamento() {
        return this.tipoFunzionamento;
    }

    /**
     * set the 'tipoFunzionamento' value
     */
    public void setTipoFunzionamento(int valTipoFunzionamento) throws Exception {
        // One-byte range for the slot at offset 5.
        if (valTipoFunzionamento >= 0 && valTipoFunzionamento <= 255) {
            this.tipoFunzionamento = valTipoFunzionamento;
        } else {
            throw new Exception("The value of 'tipoFunzionamento' must be a cardinal.");
        }
    }

    /**
     * get the 'tipoFunzionamentoPrecedente' value
     */
    public int getTipoFunzionamentoPrecedente() {
        return this.tipoFunzionamentoPrecedente;
    }

    /**
     * set the 'tipoFunzionamentoPrecedente' value
     */
    public void setTipoFunzionamentoPrecedente(int valTipoFunzionamentoPrecedente) throws Exception {
        if (valTipoFunzionamentoPrecedente >= 0 && valTipoFunzionamentoPrecedente <= 255) {
            this.tipoFunzionamentoPrecedente = valTipoFunzionamentoPrecedente;
        } else {
            throw new Exception("The value of 'tipoFunzionamentoPrecedente' must be a cardinal.");
        }
    }

    /**
     * get the 'antigeloSetPoint' value
     */
    public int getAntigeloSetPoint() {
        return this.antigeloSetPoint;
    }

    /**
     * set the 'antigeloSetPoint' value
     */
    public void setAntigeloSetPoint(int valAntigeloSetPoint) throws Exception {
        // Only the two-byte width is enforced here; the tighter 40..150 limit is checked by
        // validate, not by this setter.
        if (valAntigeloSetPoint >= 0 && valAntigeloSetPoint <= 65535) {
            this.antigeloSetPoint = valAntigeloSetPoint;
        } else {
            throw new Exception("The value of 'antigeloSetPoint' must be a cardinal.");
        }
    }

    /**
     * get the 'ReducedSetPoint' value
     */
    public int getReducedSetPoint() {
        return this.ReducedSetPoint;
    }

    /**
     * set the 'ReducedSetPoint' value
     */
    public void setReducedSetPoint(int valReducedSetPoint) throws Exception {
        // Width check only; whether 100..350 or 50..300 applies depends on flagsCond and is
        // decided in validate.
        if (valReducedSetPoint >= 0 && valReducedSetPoint <= 65535) {
            this.ReducedSetPoint = valReducedSetPoint;
        } else {
            throw new Exception("The value of 'ReducedSetPoint' must be a cardinal.");
        }
    }

    /**
     * get the 'manualSetPoint' value
     */
    public int getManualSetPoint() {
        return this.manualSetPoint;
    }

    /**
     * set the 'manualSetPoint' value
     */
    public void setManualSetPoint(int valManualSetPoint) throws Exception {
        if (valManualSetPoint >= 0 && valManualSetPoint <= 65535) {
            this.manualSetPoint = valManualSetPoint;
        } else {
            throw new Exception("The value of 'manualSetPoint' must be a cardinal.");
        }
    }

    /**
     * get the 'overrideSetPoint' value
     */
    public int getOverrideSetPoint() {
        return this.overrideSetPoint;
    }

    /**
     * set the 'overrideSetPoint' value
     */
    public void setOverrideSetPoint(int valOverrideSetPoint) throws Exception {
        if (valOverrideSetPoint >= 0 && valOverrideSetPoint <= 65535) {
            this.overrideSetPoint = valOverrideSetPoint;
        } else {
            throw new Exception("The value of 'overrideSetPoint' must be a cardinal.");
        }
    }

    /**
     * get the 'T1SetPointHeating' value
     */
    public int getT1SetPointHeating() {
        return this.T1SetPointHeating;
    }

    /**
     * set the 'T1SetPointHeating' value
     */
    public void setT1SetPointHeating(int valT1SetPointHeating) throws Exception {
        // Width check only; validate later requires 50..300 for all three heating set points.
        if (valT1SetPointHeating >= 0 && valT1SetPointHeating <= 65535) {
            this.T1SetPointHeating = valT1SetPointHeating;
        } else {
            throw new Exception("The value of 'T1SetPointHeating' must be a cardinal.");
        }
    }

    /**
     * get the 'T2SetPointHeating' value
     */
    public int getT2SetPointHeating() {
        return this.T2SetPointHeating;
    }

    /**
     * set the 'T2SetPointHeating' value
     */
    public void setT2SetPointHeating(int valT2SetPointHeating) throws Exception {
        if (valT2SetPointHeating >= 0 && valT2SetPointHeating <= 65535) {
            this.T2SetPointHeating = valT2SetPointHeating;
        } else {
            throw new Exception("The value of 'T2SetPointHeating' must be a cardinal.");
        }
    }

    /**
     * get the 'T3SetPointHeating' value
     */
    public int getT3SetPointHeating() {
        return this.T3SetPointHeating;
    }

    /**
     * set the 'T3SetPointHeating' value
     */
    public void setT3SetPointHeating(int valT3SetPointHeating) throws Exception {
        if (valT3SetPointHeating >= 0 && valT3SetPointHeating <= 65535) {
            this.T3SetPointHeating = valT3SetPointHeating;
        } else {
            throw new Exception("The value of 'T3SetPointHeating' must be a cardinal.");
        }
    }

    /**
     * get the 'T1SetPointCooling' value
     */
    public int getT1SetPointCooling() {
        return this.T1SetPointCooling;
    }

    /**
     * set the 'T1SetPointCooling' value
     */
    public void setT1SetPointCooling(int valT1SetPointCooling) throws Exception {
        // Width check only; validate later requires 100..350 for all three cooling set points.
        if (valT1SetPointCooling >= 0 && valT1SetPointCooling <= 65535) {
            this.T1SetPointCooling = valT1SetPointCooling;
        } else {
            throw new Exception("The value of 'T1SetPointCooling' must be a cardinal.");
        }
    }

    /**
     * get the 'T2SetPointCooling' value
     */
    public int getT2SetPointCooling() {
        return this.T2SetPointCooling;
    }

    /**
     * set the 'T2SetPointCooling' value
     */
    public void setT2SetPointCooling(int valT2SetPointCooling) throws Exception {
        if (valT2SetPointCooling >= 0 && valT2SetPointCooling <= 65535) {
            this.T2SetPointCooling = valT2SetPointCooling;
        } else {
            throw new Exception("The value of 'T2SetPointCooling' must be a cardinal.");
        }
    }

    /**
     * get the 'T3SetPointCooling' value
     */
    public int getT3SetPointCooling() {
        return this.T3SetPointCooling;
    }

    /**
     * set the 'T3SetPointCooling' value
     */
    public void setT3SetPointCooling(int valT3SetPointCooling) throws Exception {
        if (valT3SetPointCooling >= 0 && valT3SetPointCooling <= 65535) {
            this.T3SetPointCooling = valT3SetPointCooling;
        } else {
            throw new Exception("The value of 'T3SetPointCooling' must be a cardinal.");
        }
    }

    /**
     * get the 'differenzialeTermico' value
     */
    public int getDifferenzialeTermico() {
        return this.differenzialeTermico;
    }

    /**
     * set the 'differenzialeTermico' value
     */
    public void setDifferenzialeTermico(int valDifferenzialeTermico) throws Exception {
        // One-byte range for offset 27; validate narrows it to 1..10.
        if (valDifferenzialeTermico >= 0 && valDifferenzialeTermico <= 255) {
            this.differenzialeTermico = valDifferenzialeTermico;
        } else {
            throw new Exception("The value of 'differenzialeTermico' must be a cardinal.");
        }
    }

    /**
     * get the 'setPointRange' value
     */
    public int getSetPointRange() {
        return this.setPointRange;
    }

    /**
     * set the 'setPointRange' value
     */
    public void setSetPointRange(int valSetPointRange) throws Exception {
        // One-byte range for offset 28; validate narrows it to 0..3.
        if (valSetPointRange >= 0 && valSetPointRange <= 255) {
            this.setPointRange = valSetPointRange;
        } else {
            throw new Exception("The value of 'setPointRange' must be a cardinal.");
        }
    }

    /**
     * get the 'flagsActive' value
     */
    public int getFlagsActive() {
        return this.flagsActive;
    }

    /**
     * set the 'flagsActive' value
     */
    public void setFlagsActive(int valFlagsActive) throws Exception {
        // Accepts any byte value; packRecord later keeps only bit 0, so an odd value packs as 1
        // and an even one as 0.
        if (valFlagsActive >= 0 && valFlagsActive <= 255) {
            this.flagsActive = valFlagsActive;
        } else {
            throw new Exception("The value of 'flagsActive' must be 0 or 1.");
        }
    }

    /**
     * get the 'flagsCond' value
     */
    public int getFlagsCond() {
        return this.flagsCond;
    }

    /**
     * set the 'flagsCond' value
     */
    public void setFlagsCond(int valFlagsCond) throws Exception {
        if (valFlagsCond >= 0 && valFlagsCond <= 255) {
            this.flagsCond = valFlagsCond;
        } else {
            throw new Exception("The value of 'flagsCond' must be 0 or 1.");
        }
    }

    /**
     * get the 'flagsProtect' value
     */
    public int getFlagsProtect() {
        return this.flagsProtect;
    }

    /**
     * set the 'flagsProtect' value
     */
    public void setFlagsProtect(int valFlagsProtect) throws Exception {
        if (valFlagsProtect >= 0 && valFlagsProtect <= 255) {
            this.flagsProtect = valFlagsProtect;
        } else {
            throw new Exception("The value of 'flagsProtect' must be 0 or 1.");
        }
    }

    /**
     * get the 'flagsFahrenheit' value
     */
    public int getFlagsFahrenheit() {
        return this.flagsFahrenheit;
    }

    /**
     * set the 'flagsFahrenheit' value
     */
    public void setFlagsFahrenheit(int valFlagsFahrenheit) throws Exception {
        if (valFlagsFahrenheit >= 0 && valFlagsFahrenheit <= 255) {
            this.flagsFahrenheit = valFlagsFahrenheit;
        } else {
            throw new Exception("The value of 'flagsFahrenheit' must be 0 or 1.");
        }
    }

    /**
     * get the 'flagsNtubi' value
     */
    public int getFlagsNtubi() {
        return this.flagsNtubi;
    }

    /**
     * set the 'flagsNtubi' value
     */
    public void setFlagsNtubi(int valFlagsNtubi) throws Exception {
        if (valFlagsNtubi >= 0 && valFlagsNtubi <= 255) {
            this.flagsNtubi = valFlagsNtubi;
        } else {
            throw new Exception("The value of 'flagsNtubi' must be 0 or 1.");
        }
    }

    /**
     * get the 'flagsFancoil' value
     */
    public int getFlagsFancoil() {
        return this.flagsFancoil;
    }

    /**
     * set the 'flagsFancoil' value
     */
    public void setFlagsFancoil(int valFlagsFancoil) throws Exception {
        if (valFlagsFancoil >= 0 && valFlagsFancoil <= 255) {
            this.flagsFancoil = valFlagsFancoil;
        } else {
            throw new Exception("The value of 'flagsFancoil' must be 0 or 1.");
        }
    }

    /**
     * get the 'overrideTime' value
     */
    public int getOverrideTime() {
        return this.overrideTime;
    }

    /**
     * set the 'overrideTime' value
     */
    public void setOverrideTime(int valOverrideTime) throws Exception {
        // One-byte range for the last slot, offset 30; validate does not check this field.
        if (valOverrideTime >= 0 && valOverrideTime <= 255) {
            this.overrideTime = valOverrideTime;
        } else {
            throw new Exception("The value of 'overrideTime' must be a cardinal.");
        }
    }

    /**
     * set the default values
     */
    public void setDefault() throws Exception {
        // Assigned directly because it has no setter; every other value goes through its setter,
        // so each default is also range-checked.
        this.idCentraleByMe = 0;
        setZoneIndex(0);
        setGroupIndex(0);
        setThermostatPhAdd(0);
        setTipoFunzionamento(0);
        setTipoFunzionamentoPrecedente(0);
        // Every default value lies inside the validate limits under either flagsCond branch: 50 is
        // within 40..150, 150 and 200 are within both 100..350 and 50..300, 150/180/200 are within
        // 50..300, 260/280/300 are within 100..350, 2 is within 1..10 and 1 is within 0..3.
        setAntigeloSetPoint(50);
        setReducedSetPoint(150);
        setManualSetPoint(200);
        setOverrideSetPoint(200);
        setT1SetPointHeating(150);
        setT2SetPointHeating(180);
        setT3SetPointHeating(200);
        setT1SetPointCooling(260);
        setT2SetPointCooling(280);
        setT3SetPointCooling(300);
        setDifferenzialeTermico(2);
        setSetPointRange(1);
        // All six flags default to 0, so a freshly defaulted record packs byte 29 as 0.
        setFlagsActive(0);
        setFlagsCond(0);
        setFlagsProtect(0);
        setFlagsFahrenheit(0);
        setFlagsNtubi(0);
        setFlagsFancoil(0);
        // Same value as the differential default; both are raw bytes with no tenths scaling in
        // this file.
        setOverrideTime(2);
    }

    /**
     * pack the record into a byte array
     */
    public byte[] packRecord() throws Exception {
        // A new Java byte array starts zero-filled, so any bit the code below does not set, such
        // as bits 0 and 1 of byte 29, stays 0.
        byte[] packed = new byte[RECORD_SIZE];
        // Each ARMBinary call returns the array, which is reassigned, and the order of the calls
        // follows the byte offsets from 0 upward.
        packed = ARMBinary.setCardinal8(packed, this.getZoneIndex(), 0);
        packed = ARMBinary.setCardinal16(packed, this.getGroupIndex(), 1);
        packed = ARMBinary.setCardinal16(packed, this.getThermostatPhAdd(), 3);
        packed = ARMBinary.setCardinal8(packed, this.getTipoFunzionamento(), 5);
        packed = ARMBinary.setCardinal8(packed, this.getTipoFunzionamentoPrecedente(), 6);
        // The ten set points occupy consecutive two-byte slots at 7, 9, ..., 25, antigelo first
        // and T3 cooling last, so inserting a field shifts every later offset here and in
        // unpackRecord.
        packed = ARMBinary.setCardinal16(packed, this.getAntigeloSetPoint(), 7);
        packed = ARMBinary.setCardinal16(packed, this.getReducedSetPoint(), 9);
        packed = ARMBinary.setCardinal16(packed, this.getManualSetPoint(), 11);
        packed = ARMBinary.setCardinal16(packed, this.getOverrideSetPoint(), 13);
        packed = ARMBinary.setCardinal16(packed, this.getT1SetPointHeating(), 15);
        packed = ARMBinary.setCardinal16(packed, this.getT2SetPointHeating(), 17);
        packed = ARMBinary.setCardinal16(packed, this.getT3SetPointHeating(), 19);
        packed = ARMBinary.setCardinal16(packed, this.getT1SetPointCooling(), 21);
        packed = ARMBinary.setCardinal16(packed, this.getT2SetPointCooling(), 23);
        packed = ARMBinary.setCardinal16(packed, this.getT3SetPointCooling(), 25);
        packed = ARMBinary.setCardinal8(packed, this.getDifferenzialeTermico(), 27);
        packed = ARMBinary.setCardinal8(packed, this.getSetPointRange(), 28);
        // Six flags are folded into one byte, each masked to bit 0 and shifted into bits 2..7. For
        // example, flagsActive = 1 and flagsCond = 1 give (1 << 4) + (1 << 5) = 16 + 32 = 48;
        // because the bits do not overlap, + acts like |.
        packed = ARMBinary.setCardinal8(packed, ((this.getFlagsNtubi() & 0x01) << 2) +
                                                ((this.getFlagsFancoil() & 0x01) << 3) +
                                                ((this.getFlagsActive() & 0x01) << 4) +
                                                ((this.getFlagsCond() & 0x01) << 5) +
                                                ((this.getFlagsProtect() & 0x01) << 6) +
                                                ((this.getFlagsFahrenheit() & 0x01) << 7), 29);
        // The last slot, index 30, is the final byte of the 31-byte array.
        packed = ARMBinary.setCardinal8(packed, this.getOverrideTime(), 30);

        return packed;
    }

    /**
     * unpack the byte array into the record fields
     */
    public void unpackRecord(byte[] packed) throws Exception {
        // The length must match exactly; a shorter or longer array is rejected before any field
        // changes, so a failed call leaves the record as it was.
        if (packed.length != RECORD_SIZE) {
            throw new Exception(MSG_INVALID_PACKED_RECORD);
        }

        // Fields are assigned directly rather than through the setters, so unpacking never throws
        // the setter exceptions; idCentraleByMe is left untouched.
        this.zoneIndex = ARMBinary.getCardinal8(packed, 0);
        this.groupIndex = ARMBinary.getCardinal16(packed, 1);
        this.thermostatPhAdd = ARMBinary.getCardinal16(packed, 3);
        this.tipoFunzionamento = ARMBinary.getCardinal8(packed, 5);
        this.tipoFunzionamentoPrecedente = ARMBinary.getCardinal8(packed, 6);
        this.antigeloSetPoint = ARMBinary.getCardinal16(packed, 7);
        this.ReducedSetPoint = ARMBinary.getCardinal16(packed, 9);
        this.manualSetPoint = ARMBinary.getCardinal16(packed, 11);
        this.overrideSetPoint = ARMBinary.getCardinal16(packed, 13);
        this.T1SetPointHeating = ARMBinary.getCardinal16(packed, 15);
        this.T2SetPointHeating = ARMBinary.getCardinal16(packed, 17);
        this.T3SetPointHeating = ARMBinary.getCardinal16(packed, 19);
        this.T1SetPointCooling = ARMBinary.getCardinal16(packed, 21);
        this.T2SetPointCooling = ARMBinary.getCardinal16(packed, 23);
        this.T3SetPointCooling = ARMBinary.getCardinal16(packed, 25);
        this.differenzialeTermico = ARMBinary.getCardinal8(packed, 27);
        this.setPointRange = ARMBinary.getCardinal8(packed, 28);
        // In Java, >> binds tighter than &, so this is (byte >> 2) & 1. With byte 48, the Ntubi
        // (bit 2) and Fancoil (bit 3) flags read 0, while Active (bit 4) and Cond (bit 5) read 1.
        this.flagsNtubi = ARMBinary.getCardinal8(packed, 29) >> 2 & 0x01;
        this.flagsFancoil = ARMBinary.getCardinal8(packed, 29) >> 3 & 0x01;
        this.flagsActive = ARMBinary.getCardinal8(packed, 29) >> 4 & 0x01;
        this.flagsCond = ARMBinary.getCardinal8(packed, 29) >> 5 & 0x01;
        this.flagsProtect = ARMBinary.getCardinal8(packed, 29) >> 6 & 0x01;
        this.flagsFahrenheit = ARMBinary.getCardinal8(packed, 29) >> 7 & 0x01;
        // The flag bits mirror packRecord's shifts exactly, so a pack then unpack round trip keeps
        // each flag's bit 0.
        this.overrideTime = ARMBinary.getCardinal8(packed, 30);
    }

    /**
     * get packed record size
     */
    public int getPhysicalTableRecordSize() {
        // Equal to the length packRecord produces and unpackRecord requires.
        return RECORD_SIZE;
    }

    /**
     * get physical table index
     */
    public int getPhysicalTableIndex() {
        // A constant index for this record type's physical table.
        return INDEX;
    }

    /**
     * get physical table key offset
     */
    public int getPhysicalTableKeyOffset() {
        return KEY_OFFSET;
    }

    /**
     * get physical table key length
     */
    public int getPhysicalTableKeyLength() {
        return KEY_LENGTH;
    }

    /**
     * get physical table max records
     */
    public int getPhysicalTableMaxRecords() {
        return MAX_RECORDS;
    }

    /**
     * get max records
     */
    public int getMaxRecords() {
        // Same value as getPhysicalTableMaxRecords.
        return MAX_RECORDS;
    }

    /**
     * get physical table age
     */
    public int getPhysicalTableAge() {
        // Constant 0 for this record type.
        return AGE;
    }

    /**
     * get physical table is valid
     */
    public int getPhysicalTableIsValid() {
        // Constant 1 for this record type.
        return IS_VALID;
    }

    @Override
    public String toString(){
        String record;
        // Raw field values are printed unscaled (a set point of 200 prints as 200), separated by
        // two spaces, with the flags in the same order unpackRecord reads them.
        record =
            "zoneIndex = " + getZoneIndex() +
            "  groupIndex = " + getGroupIndex() +
            "  thermostatPhAdd = " + getThermostatPhAdd() +
            "  tipoFunzionamento = " + getTipoFunzionamento() +
            "  tipoFunzionamentoPrecedente = " + getTipoFunzionamentoPrecedente() +
            "  antigeloSetPoint = " + getAntigeloSetPoint() +
            "  ReducedSetPoint = " + getReducedSetPoint() +
            "  manualSetPoint = " + getManualSetPoint() +
            "  overrideSetPoint = " + getOverrideSetPoint() +
            "  T1SetPointHeating = " + getT1SetPointHeating() +
            "  T2SetPointHeating = " + getT2SetPointHeating() +
            "  T3SetPointHeating = " + getT3SetPointHeating() +
            "  T1SetPointCooling = " + getT1SetPointCooling() +
            "  T2SetPointCooling = " + getT2SetPointCooling() +
            "  T3SetPointCooling = " + getT3SetPointCooling() +
            "  differenzialeTermico = " + getDifferenzialeTermico() +
            "  setPointRange = " + getSetPointRange() +
            "  flagsNtubi = " + getFlagsNtubi() +
            "  flagsFancoil = " + getFlagsFancoil() +
            "  flagsActive = " + getFlagsActive() +
            "  flagsCond = " + getFlagsCond() +
            "  flagsProtect = " + getFlagsProtect() +
            "  flagsFahrenheit = " + getFlagsFahrenheit() +
            "  overrideTime = " + getOverrideTime();
        return record;
    }

    /**
     * validate termoregulation field values
     */
    public void validate(LangInterface lang) throws Exception {
        // setpoint antigelo
        checkValue(this.getAntigeloSetPoint(), SETPOINT_ANTIGELO_MIN, SETPOINT_ANTIGELO_MAX, "MsgErrAntigeloSetpoint", lang);

        // Only the exact value 1 selects the 100..350 limits for these three set points; 0 or any
        // other value falls to the 50..300 limits.
        if (this.getFlagsCond() == 1) {
            checkValue(this.getReducedSetPoint(), SETPOINT_REDUCED_MIN_E, SETPOINT_REDUCED_MAX_E, "MsgErrRiduzioneSetpoint", lang);
            checkValue(this.getManualSetPoint(), SETPOINT_MANUAL_MIN_E, SETPOINT_MANUAL_MAX_E, "MsgErrSetpointManuale", lang);
            checkValue(this.getOverrideSetPoint(), SETPOINT_OVERRIDE_MIN_E, SETPOINT_OVERRIDE_MAX_E, "MsgErrSetpointOverride", lang);
        } else {
            checkValue(this.getReducedSetPoint(), SETPOINT_REDUCED_MIN_I, SETPOINT_REDUCED_MAX_I, "MsgErrRiduzioneSetpoint", lang);
            checkValue(this.getManualSetPoint(), SETPOINT_MANUAL_MIN_I, SETPOINT_MANUAL_MAX_I, "MsgErrSetpointManuale", lang);
            checkValue(this.getOverrideSetPoint(), SETPOINT_OVERRIDE_MIN_I, SETPOINT_OVERRIDE_MAX_I, "MsgErrSetpointOverride", lang);
        }

        // The three heating set points share one message key, so the message cannot tell T1, T2
        // and T3 apart; only the value in it differs.
        checkValue(this.getT1SetPointHeating(), SETPOINT_HEATING_MIN, SETPOINT_HEATING_MAX, "MsgErrSetpointRisc", lang);
        checkValue(this.getT2SetPointHeating(), SETPOINT_HEATING_MIN, SETPOINT_HEATING_MAX, "MsgErrSetpointRisc", lang);
        checkValue(this.getT3SetPointHeating(), SETPOINT_HEATING_MIN, SETPOINT_HEATING_MAX, "MsgErrSetpointRisc", lang);
        // The cooling limits are checked even when flagsCond is 0.
        checkValue(this.getT1SetPointCooling(), SETPOINT_COOLING_MIN, SETPOINT_COOLING_MAX, "MsgErrSetpointCond", lang);
        checkValue(this.getT2SetPointCooling(), SETPOINT_COOLING_MIN, SETPOINT_COOLING_MAX, "MsgErrSetpointCond", lang);
        checkValue(this.getT3SetPointCooling(), SETPOINT_COOLING_MIN, SETPOINT_COOLING_MAX, "MsgErrSetpointCond", lang);
        checkValue(this.getDifferenzialeTermico(), DIFF_TERMICO_MIN, DIFF_TERMICO_MAX, "MsgErrDiffTermico", lang);
        // validate stops at the first failure because checkValue throws, so the antigelo check
        // always reports before any later field.
        checkValue(this.getSetPointRange(), SETPOINT_RANGE_MIN, SETPOINT_RANGE_MAX, "MsgErrIntervalloSetpoint", lang);
    }

    /**
     * check if a value is in range
     */
    private void checkValue(int value, int minValue, int maxValue, String msgErr, LangInterface lang) throws Exception{
        // Bounds are inclusive: with 40..150, both 40 and 150 pass, and 39 or 151 throws.
        if(value < minValue || value > maxValue) {
            // The message is two translations joined together: the field's key gets the offending
            // value in tenths, then MsgRangeValori gets min and max in tenths. For example,
            // antigelo 35 gives "3.5" with a range of "4.0" and "15.0", since String.valueOf of a
            // double always shows a decimal part.
            throw new Exception(
                lang.getTranslation(msgErr, new Object[] { String.valueOf(value / 10d) }) +
                lang.getTranslation("MsgRangeValori", new Object[] { String.valueOf(minValue / 10d), String.valueOf(maxValue / 10d) }));
        }
    }
}
