package com.solretra.android.mlivecams.countryradios;
import java.util.Vector;
// SKELETON: compiles only; the owning area writes it for real.
public class XmlResourceMap {
	static Vector<xmlFileDetail> xmldtls;
}
