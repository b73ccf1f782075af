-- Seed of the stand-in SAP system (client 100, system NPL): a small flight model, one customer
-- table (package ZFLIGHT, delivery unit HOME) and one local table (package $TMP), the dictionary
-- and directory rows that describe them, texts in English (E) and German (D), the users and the
-- system's identity. Loaded once into an in-memory H2 database by de.pribenia.standin.SapSystem.

CREATE SCHEMA STANDIN;
CREATE TABLE STANDIN.USERS (MANDT VARCHAR(3), BNAME VARCHAR(12), PASSWORD VARCHAR(40));
INSERT INTO STANDIN.USERS VALUES ('100', 'DEVELOPER', 'Welcome1'), ('100', 'AUDITOR', 'Welcome2');

-- what RFC_SYSTEM_INFO and TR_SYS_PARAMS export
CREATE TABLE STANDIN.SYSTEM (FUNCNAME VARCHAR(30), PARAM VARCHAR(30), VAL VARCHAR(40));
INSERT INTO STANDIN.SYSTEM VALUES
 ('RFC_SYSTEM_INFO', 'RFCPROTO', '011'), ('RFC_SYSTEM_INFO', 'RFCCHARTYP', '4103'),
 ('RFC_SYSTEM_INFO', 'RFCINTTYP', 'LIT'), ('RFC_SYSTEM_INFO', 'RFCFLOTYP', 'IE3'),
 ('RFC_SYSTEM_INFO', 'RFCDEST', 'localhost_NPL_00'), ('RFC_SYSTEM_INFO', 'RFCHOST', 'localhost'),
 ('RFC_SYSTEM_INFO', 'RFCSYSID', 'NPL'), ('RFC_SYSTEM_INFO', 'RFCDATABS', 'NPL'),
 ('RFC_SYSTEM_INFO', 'RFCDBHOST', 'localhost'), ('RFC_SYSTEM_INFO', 'RFCDBSYS', 'H2'),
 ('RFC_SYSTEM_INFO', 'RFCSAPRL', '750'), ('RFC_SYSTEM_INFO', 'RFCOPSYS', 'Linux'),
 ('RFC_SYSTEM_INFO', 'RFCTZONE', '0'), ('RFC_SYSTEM_INFO', 'RFCDAYST', ''),
 ('RFC_SYSTEM_INFO', 'RFCKERNRL', '753'),
 ('TR_SYS_PARAMS', 'SYSTEMNAME', 'NPL'), ('TR_SYS_PARAMS', 'SYSTEMTYPE', 'SAP');

-- application tables
CREATE TABLE SCARR (MANDT VARCHAR(3), CARRID VARCHAR(3), CARRNAME VARCHAR(20), CURRCODE VARCHAR(5));
INSERT INTO SCARR VALUES ('100', 'AA', 'American Airlines', 'USD'), ('100', 'LH', 'Lufthansa', 'EUR'),
 ('100', 'UA', 'United Airlines', 'USD');

CREATE TABLE SPFLI (MANDT VARCHAR(3), CARRID VARCHAR(3), CONNID VARCHAR(4), CITYFROM VARCHAR(20),
 CITYTO VARCHAR(20), FLTIME INTEGER, DISTANCE DECIMAL(9, 4));
INSERT INTO SPFLI VALUES ('100', 'AA', '0017', 'NEW YORK', 'SAN FRANCISCO', 361, 2572),
 ('100', 'LH', '0400', 'FRANKFURT', 'NEW YORK', 444, 6162), ('100', 'LH', '0402', 'FRANKFURT', 'NEW YORK', 455, 6162),
 ('100', 'UA', '0941', 'FRANKFURT', 'SAN FRANCISCO', 690, 9100);

CREATE TABLE SFLIGHT (MANDT VARCHAR(3), CARRID VARCHAR(3), CONNID VARCHAR(4), FLDATE VARCHAR(8),
 PRICE DECIMAL(15, 2), CURRENCY VARCHAR(5), PLANETYPE VARCHAR(10), SEATSMAX INTEGER, SEATSOCC INTEGER);
INSERT INTO SFLIGHT VALUES ('100', 'AA', '0017', '20260110', 422.94, 'USD', '747-400', 385, 370),
 ('100', 'LH', '0400', '20260115', 666.00, 'EUR', 'A340-600', 330, 300),
 ('100', 'LH', '0400', '20260215', 666.00, 'EUR', 'A340-600', 330, 280),
 ('100', 'LH', '0402', '20260120', 785.00, 'EUR', '747-400', 385, 350),
 ('100', 'UA', '0941', '20260301', 879.82, 'USD', '767-200', 260, 250);

CREATE TABLE ZFLCUST (MANDT VARCHAR(3), ID VARCHAR(8), NAME VARCHAR(25), CITY VARCHAR(25));
INSERT INTO ZFLCUST VALUES ('100', '00000001', 'Heller', 'Walldorf'), ('100', '00000002', 'O''Brien', 'Dublin'),
 ('100', '00000003', 'Martin', 'Paris');

CREATE TABLE ZNOTE (MANDT VARCHAR(3), ID VARCHAR(4), TEXT VARCHAR(40));
INSERT INTO ZNOTE VALUES ('100', '0001', 'try the jdbc driver'), ('100', '0002', 'book; then check in'),
 ('100', '0003', 'FRA->JFK'), ('100', '0004', 'FRA->SFO');

-- repository: software components, packages and the objects in them
CREATE TABLE CVERS_REF (COMPONENT VARCHAR(30), LANGU VARCHAR(1), DESC_TEXT VARCHAR(80));
INSERT INTO CVERS_REF VALUES ('SAP_BASIS', 'E', 'SAP Basis Component'), ('SAP_BASIS', 'D', 'SAP Basiskomponente'),
 ('SAP_ABA', 'E', 'Cross-Application Component'), ('SAP_ABA', 'D', 'Anwendungsübergreifende Komponente');

CREATE TABLE TDEVC (DEVCLASS VARCHAR(30), DLVUNIT VARCHAR(30));
INSERT INTO TDEVC VALUES ('SAPBC_DATAMODEL', 'SAP_BASIS'), ('ZFLIGHT', 'HOME'), ('$TMP', 'LOCAL');

CREATE TABLE TADIR (PGMID VARCHAR(4), OBJECT VARCHAR(4), OBJ_NAME VARCHAR(40), SRCSYSTEM VARCHAR(10),
 AUTHOR VARCHAR(12), DEVCLASS VARCHAR(30), COMPONENT VARCHAR(30), CRELEASE VARCHAR(10), CREATED_ON VARCHAR(8));
INSERT INTO TADIR VALUES ('R3TR', 'TABL', 'SCARR', 'SAP', 'SAP', 'SAPBC_DATAMODEL', 'SAP_BASIS', '750', '20150101'),
 ('R3TR', 'TABL', 'SFLIGHT', 'SAP', 'SAP', 'SAPBC_DATAMODEL', 'SAP_BASIS', '750', '20150101'),
 ('R3TR', 'TABL', 'SPFLI', 'SAP', 'SAP', 'SAPBC_DATAMODEL', 'SAP_BASIS', '750', '20150101'),
 ('R3TR', 'DEVC', 'ZFLIGHT', 'NPL', 'DEVELOPER', 'ZFLIGHT', '', '', '20260105'),
 ('R3TR', 'TABL', 'ZFLCUST', 'NPL', 'DEVELOPER', 'ZFLIGHT', '', '', '20260105'),
 ('R3TR', 'TABL', 'ZNOTE', 'NPL', 'DEVELOPER', '$TMP', '', '', '20260106');

-- dictionary: tables, fields (with data element texts), keys, foreign keys, indexes
CREATE TABLE DD02L (TABNAME VARCHAR(30), AS4LOCAL VARCHAR(1), TABCLASS VARCHAR(8), VIEWCLASS VARCHAR(1));
INSERT INTO DD02L VALUES ('SCARR', 'A', 'TRANSP', ''), ('SFLIGHT', 'A', 'TRANSP', ''), ('SPFLI', 'A', 'TRANSP', ''),
 ('ZFLCUST', 'A', 'TRANSP', ''), ('ZNOTE', 'A', 'TRANSP', ''), ('SYST', 'A', 'INTTAB', ''), ('BAPI4499_1', 'A', 'INTTAB', '');

CREATE TABLE DD02T (TABNAME VARCHAR(30), DDLANGUAGE VARCHAR(1), AS4LOCAL VARCHAR(1), DDTEXT VARCHAR(60));
INSERT INTO DD02T VALUES ('SCARR', 'E', 'A', 'Airline'), ('SCARR', 'D', 'A', 'Fluggesellschaft'),
 ('SFLIGHT', 'E', 'A', 'Flight'), ('SFLIGHT', 'D', 'A', 'Flug'),
 ('SPFLI', 'E', 'A', 'Flight schedule'), ('SPFLI', 'D', 'A', 'Flugplan'),
 ('ZFLCUST', 'E', 'A', 'Flight customers'), ('ZFLCUST', 'D', 'A', 'Flugkunden'),
 ('ZNOTE', 'E', 'A', 'Notes'), ('ZNOTE', 'D', 'A', 'Notizen');

CREATE TABLE DD03L (TABNAME VARCHAR(30), FIELDNAME VARCHAR(30), AS4LOCAL VARCHAR(1), POSITION VARCHAR(4),
 KEYFLAG VARCHAR(1), ROLLNAME VARCHAR(30), CHECKTABLE VARCHAR(30), INTTYPE VARCHAR(1), INTLEN VARCHAR(6),
 DATATYPE VARCHAR(4), LENG VARCHAR(6), DECIMALS VARCHAR(6));
INSERT INTO DD03L VALUES
 ('SCARR', 'MANDT', 'A', '0001', 'X', 'MANDT', 'T000', 'C', '000006', 'CLNT', '000003', '000000'),
 ('SCARR', 'CARRID', 'A', '0002', 'X', 'S_CARR_ID', '', 'C', '000006', 'CHAR', '000003', '000000'),
 ('SCARR', 'CARRNAME', 'A', '0003', '', 'S_CARRNAME', '', 'C', '000040', 'CHAR', '000020', '000000'),
 ('SCARR', 'CURRCODE', 'A', '0004', '', 'S_CURRCODE', 'TCURC', 'C', '000010', 'CUKY', '000005', '000000'),
 ('SPFLI', 'MANDT', 'A', '0001', 'X', 'MANDT', 'T000', 'C', '000006', 'CLNT', '000003', '000000'),
 ('SPFLI', 'CARRID', 'A', '0002', 'X', 'S_CARR_ID', 'SCARR', 'C', '000006', 'CHAR', '000003', '000000'),
 ('SPFLI', 'CONNID', 'A', '0003', 'X', 'S_CONN_ID', '', 'N', '000008', 'NUMC', '000004', '000000'),
 ('SPFLI', 'CITYFROM', 'A', '0004', '', 'S_FROM_CIT', '', 'C', '000040', 'CHAR', '000020', '000000'),
 ('SPFLI', 'CITYTO', 'A', '0005', '', 'S_TO_CITY', '', 'C', '000040', 'CHAR', '000020', '000000'),
 ('SPFLI', 'FLTIME', 'A', '0006', '', 'S_FLTIME', '', 'I', '000004', 'INT4', '000010', '000000'),
 ('SPFLI', 'DISTANCE', 'A', '0007', '', 'S_DISTANCE', '', 'P', '000005', 'QUAN', '000009', '000004'),
 ('SFLIGHT', 'MANDT', 'A', '0001', 'X', 'MANDT', 'T000', 'C', '000006', 'CLNT', '000003', '000000'),
 ('SFLIGHT', 'CARRID', 'A', '0002', 'X', 'S_CARR_ID', 'SCARR', 'C', '000006', 'CHAR', '000003', '000000'),
 ('SFLIGHT', 'CONNID', 'A', '0003', 'X', 'S_CONN_ID', 'SPFLI', 'N', '000008', 'NUMC', '000004', '000000'),
 ('SFLIGHT', 'FLDATE', 'A', '0004', 'X', 'S_DATE', '', 'D', '000016', 'DATS', '000008', '000000'),
 ('SFLIGHT', 'PRICE', 'A', '0005', '', 'S_PRICE', '', 'P', '000008', 'CURR', '000015', '000002'),
 ('SFLIGHT', 'CURRENCY', 'A', '0006', '', 'S_CURRCODE', 'TCURC', 'C', '000010', 'CUKY', '000005', '000000'),
 ('SFLIGHT', 'PLANETYPE', 'A', '0007', '', 'S_PLANETYE', '', 'C', '000020', 'CHAR', '000010', '000000'),
 ('SFLIGHT', 'SEATSMAX', 'A', '0008', '', 'S_SEATSMAX', '', 'I', '000004', 'INT4', '000010', '000000'),
 ('SFLIGHT', 'SEATSOCC', 'A', '0009', '', 'S_SEATSOCC', '', 'I', '000004', 'INT4', '000010', '000000'),
 ('ZFLCUST', 'MANDT', 'A', '0001', 'X', 'MANDT', 'T000', 'C', '000006', 'CLNT', '000003', '000000'),
 ('ZFLCUST', 'ID', 'A', '0002', 'X', 'S_CUSTOMER', '', 'N', '000016', 'NUMC', '000008', '000000'),
 ('ZFLCUST', 'NAME', 'A', '0003', '', 'S_CUSTNAME', '', 'C', '000050', 'CHAR', '000025', '000000'),
 ('ZFLCUST', 'CITY', 'A', '0004', '', 'S_CITY', '', 'C', '000050', 'CHAR', '000025', '000000'),
 ('ZNOTE', 'MANDT', 'A', '0001', 'X', 'MANDT', 'T000', 'C', '000006', 'CLNT', '000003', '000000'),
 ('ZNOTE', 'ID', 'A', '0002', 'X', 'ZNOTE_ID', '', 'N', '000008', 'NUMC', '000004', '000000'),
 ('ZNOTE', 'TEXT', 'A', '0003', '', 'ZNOTE_TEXT', '', 'C', '000080', 'CHAR', '000040', '000000'),
 ('SYST', 'DBCNT', 'A', '0001', '', 'SYDBCNT', '', 'I', '000004', 'INT4', '000010', '000000'),
 ('BAPI4499_1', 'CREDIT_AMT', 'A', '0001', '', 'BAPICURR_D', '', 'P', '000012', 'DEC', '000023', '000004');

CREATE TABLE DD04T (ROLLNAME VARCHAR(30), DDLANGUAGE VARCHAR(1), DDTEXT VARCHAR(60));
INSERT INTO DD04T VALUES ('MANDT', 'E', 'Client'), ('MANDT', 'D', 'Mandant'),
 ('S_CARR_ID', 'E', 'Airline Code'), ('S_CARR_ID', 'D', 'Kurzbezeichnung der Fluggesellschaft'),
 ('S_CARRNAME', 'E', 'Airline name'), ('S_CARRNAME', 'D', 'Name der Fluggesellschaft'),
 ('S_CURRCODE', 'E', 'Local currency of airline'), ('S_CURRCODE', 'D', 'Hauswährung der Fluggesellschaft'),
 ('S_CONN_ID', 'E', 'Flight Connection Number'), ('S_CONN_ID', 'D', 'Code der Flugverbindung'),
 ('S_FROM_CIT', 'E', 'Departure city'), ('S_FROM_CIT', 'D', 'Abflugstadt'),
 ('S_TO_CITY', 'E', 'Arrival city'), ('S_TO_CITY', 'D', 'Ankunftstadt'),
 ('S_FLTIME', 'E', 'Flight time'), ('S_FLTIME', 'D', 'Flugdauer'),
 ('S_DISTANCE', 'E', 'Distance'), ('S_DISTANCE', 'D', 'Entfernung'),
 ('S_DATE', 'E', 'Flight date'), ('S_DATE', 'D', 'Flugdatum'),
 ('S_PRICE', 'E', 'Airfare'), ('S_PRICE', 'D', 'Flugpreis'),
 ('S_PLANETYE', 'E', 'Aircraft Type'), ('S_PLANETYE', 'D', 'Flugzeugtyp'),
 ('S_SEATSMAX', 'E', 'Maximum capacity in economy class'), ('S_SEATSMAX', 'D', 'Maximale Belegung in der Economy-Klasse'),
 ('S_SEATSOCC', 'E', 'Occupied seats in economy class'), ('S_SEATSOCC', 'D', 'Belegte Plätze in der Economy-Klasse'),
 ('S_CUSTOMER', 'E', 'Customer Number'), ('S_CUSTOMER', 'D', 'Kundennummer'),
 ('S_CUSTNAME', 'E', 'Customer name'), ('S_CUSTNAME', 'D', 'Kundenname'),
 ('S_CITY', 'E', 'City'), ('S_CITY', 'D', 'Stadt'),
 ('ZNOTE_ID', 'E', 'Note number'), ('ZNOTE_ID', 'D', 'Notiznummer'),
 ('ZNOTE_TEXT', 'E', 'Note text'), ('ZNOTE_TEXT', 'D', 'Notiztext');

-- DD03M (fields with texts) and DD03K (key fields) are made from DD03L, in field order
CREATE TABLE DD03M AS SELECT L.TABNAME, L.FIELDNAME, T.DDLANGUAGE, L.POSITION, L.ROLLNAME, L.ROLLNAME AS DOMNAME,
 L.DATATYPE, L.INTTYPE, L.KEYFLAG AS MANDATORY, L.KEYFLAG, L.CHECKTABLE, L.LENG AS OUTPUTLEN, L.DECIMALS,
 '' AS LOWERCASE, '' AS SIGNFLAG, T.DDTEXT, L.INTLEN
 FROM DD03L L JOIN DD04T T ON T.ROLLNAME = L.ROLLNAME ORDER BY L.TABNAME, T.DDLANGUAGE, L.POSITION;
CREATE TABLE DD03K AS SELECT TABNAME, FIELDNAME, POSITION, DATATYPE FROM DD03L WHERE KEYFLAG = 'X'
 ORDER BY TABNAME, POSITION;

-- foreign keys: each field of the check table's key (PRIMPOS) with the foreign key field it takes
CREATE TABLE DD08VV (TABNAME VARCHAR(30), FIELDNAME VARCHAR(30), AS4LOCAL VARCHAR(1), PRIMPOS VARCHAR(4),
 CHECKTABLE VARCHAR(30), FRKART VARCHAR(10), FORTABLE VARCHAR(30), FORKEY VARCHAR(30));
INSERT INTO DD08VV VALUES ('SFLIGHT', 'CARRID', 'A', '0001', 'SCARR', 'KEY', 'SFLIGHT', 'MANDT'),
 ('SFLIGHT', 'CARRID', 'A', '0002', 'SCARR', 'KEY', 'SFLIGHT', 'CARRID'),
 ('SFLIGHT', 'CONNID', 'A', '0001', 'SPFLI', 'KEY', 'SFLIGHT', 'MANDT'),
 ('SFLIGHT', 'CONNID', 'A', '0002', 'SPFLI', 'KEY', 'SFLIGHT', 'CARRID'),
 ('SFLIGHT', 'CONNID', 'A', '0003', 'SPFLI', 'KEY', 'SFLIGHT', 'CONNID'),
 ('SPFLI', 'CARRID', 'A', '0001', 'SCARR', 'KEY', 'SPFLI', 'MANDT'),
 ('SPFLI', 'CARRID', 'A', '0002', 'SCARR', 'KEY', 'SPFLI', 'CARRID');

CREATE TABLE DD12V (SQLTAB VARCHAR(30), INDEXNAME VARCHAR(3), DDLANGUAGE VARCHAR(1), AS4LOCAL VARCHAR(1),
 DBINDEX VARCHAR(18), DDTEXT VARCHAR(60), UNIQUEFLAG VARCHAR(1));
INSERT INTO DD12V VALUES ('SFLIGHT', '001', 'E', 'A', 'SFLIGHT~001', 'Plane type', ''),
 ('SFLIGHT', '001', 'D', 'A', 'SFLIGHT~001', 'Flugzeugtyp', ''),
 ('SFLIGHT', '002', 'E', 'A', 'SFLIGHT~002', 'Flights by date', 'X'),
 ('SFLIGHT', '002', 'D', 'A', 'SFLIGHT~002', 'Flüge nach Datum', 'X');

CREATE TABLE DD17S (SQLTAB VARCHAR(30), INDEXNAME VARCHAR(3), AS4LOCAL VARCHAR(1), POSITION VARCHAR(4),
 FIELDNAME VARCHAR(30), DESCFLAG VARCHAR(1));
INSERT INTO DD17S VALUES ('SFLIGHT', '001', 'A', '0001', 'MANDT', ''), ('SFLIGHT', '001', 'A', '0002', 'PLANETYPE', ''),
 ('SFLIGHT', '002', 'A', '0001', 'MANDT', ''), ('SFLIGHT', '002', 'A', '0002', 'FLDATE', 'X'),
 ('SFLIGHT', '002', 'A', '0003', 'CARRID', ''), ('SFLIGHT', '002', 'A', '0004', 'CONNID', '');
