package com.solretra.android.mlivecams.countryradios;

// SKELETON: compiles only; the owning area writes it for real.
public class xmlFileDetail {
	String xmlName, xmlEtag, xmlLmd;
}
