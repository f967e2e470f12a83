package com.solretra.android.mlivecams.countryradios;

import android.database.Cursor;

import com.elrelix.dataengine.MyDebug;
import com.solretra.android.mlivecams.MyMediaEngine;

import java.util.Vector;

/**
 * The stored ETag and last-modified date of each downloaded xml, loaded from the database's xml
 * details when the map is built.
 */
public class XmlResourceMap {

	static Vector<xmlFileDetail> xmldtls;

	public XmlResourceMap() {
		if (MyMediaEngine.obj_DB_ArijaRadio == null)
			return;
		Cursor c = MyMediaEngine.obj_DB_ArijaRadio.getAll_Xml_Details();
		if (c == null)
			return;
		try {
			Vector<xmlFileDetail> details = new Vector<xmlFileDetail>();
			while (c.moveToNext()) {
				xmlFileDetail d = new xmlFileDetail();
				d.xmlName = c.getString(0);
				d.xmlLmd = c.getString(1);
				d.xmlEtag = c.getString(2);
				details.add(d);
			}
			xmldtls = details;
		} catch (Exception e) {
			MyDebug.e(e);
		} finally {
			c.close();
		}
	}
}
