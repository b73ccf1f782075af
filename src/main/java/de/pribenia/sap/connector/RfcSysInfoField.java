/*
 * Field names of the RFC_SYSTEM_INFO export structure, used as map keys when reading timezone and
 * daylight-saving values.
 */
package de.pribenia.sap.connector;

public enum RfcSysInfoField 
{
    RFCPROTO,
    RFCCHARTYP,
    RFCINTTYP,
    RFCFLOTYP,
    RFCDEST,
    RFCHOST,
    RFCSYSID,
    RFCDATABS,
    RFCDBHOST,
    RFCDBSYS,
    RFCSAPRL,
    RFCMACH,
    RFCOPSYS,
    RFCTZONE,
    RFCDAYST,
    RFCIPADDR,
    RFCKERNRL,
    RFCHOST2,
    RFCSI_RESV,
    RFCIPV6ADDR,
}
