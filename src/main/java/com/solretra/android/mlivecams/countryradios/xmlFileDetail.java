package com.solretra.android.mlivecams.countryradios;

/**
 * One stored xml record: its name, ETag and last-modified date (a row of the user_xml table).
 */
public class xmlFileDetail {
	String xmlName, xmlEtag, xmlLmd;
}
