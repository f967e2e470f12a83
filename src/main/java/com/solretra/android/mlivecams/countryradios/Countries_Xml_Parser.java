/*
 * Builds the list of country names from an XML resource bundled with the app, and holds helpers
 * that check a copy of Country.xml on the sdcard against the server and download it.
 * parseCountriesAvailable opens the raw resource and hands it to getAll_Countries, which fills the
 * Countries_list field. It also creates the CheckFileUpdate that isCountryXmlAvailable uses, so
 * that method needs parseCountriesAvailable to have run first.
 */
package com.solretra.android.mlivecams.countryradios;

import android.content.Context;

import com.elrelix.dataengine.MyDebug;
import com.solretra.android.mlivecams.MyMediaEngine;
import com.solretra.android.mlivecams.R;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Countries_Xml_Parser {

	Context ownerContext = null;
	CheckFileUpdate obj_chkFileUpdate = null;
	Vector<String> Countries_list = null;
	private String directory_sdcard = "/sdcard/UK/";
	private String CountryXmlname = "Country.xml";

	public void set_Owner_Countries_Xml_Parser(Context arg_Context) {
		ownerContext = arg_Context;
	}

	/**
	 * Returns null when no context was set, when the XML cannot be parsed, or when it lists no
	 * countries.
	 */
	public Vector<String> parseCountriesAvailable() {
		obj_chkFileUpdate = new CheckFileUpdate();
		InputStream is = null;

		/* The countries xml is parsed from the raw resource bundled with the app. */
		if (ownerContext != null) {
			is = ownerContext.getResources().openRawResource(R.raw.countries);

		}

		// The size check reads the field that getAll_Countries set, which is the same Vector it
		// returned whenever that return is non-null.
		if (getAll_Countries(is) != null && Countries_list.size() > 0)
			return Countries_list;

		return null;
	}

	Vector<String> getAll_Countries(InputStream argIs) {
		try {
			MyDebug.i("cntry_xmlprse", " -> Getting DOM parser properties Countries parser");
			DocumentBuilderFactory doc_build_fact = DocumentBuilderFactory.newInstance();
			DocumentBuilder doc_builder = doc_build_fact.newDocumentBuilder();
			if (argIs != null) {
				MyDebug.i("cntry_xmlprse", " -> inputstream is not null!!!");
				Document document = doc_builder.parse(argIs);
				// Only the first countrys element under the root is read. If there is none, the
				// field is returned unchanged, which is null unless an earlier call filled it.
				NodeList obj_nod_list = document.getDocumentElement().getElementsByTagName("countrys");
				if (obj_nod_list != null && obj_nod_list.getLength() > 0) {
					Node el = obj_nod_list.item(0);
					try {
						NodeList nl1 = ((Element) el).getElementsByTagName("country");
						Countries_list = new Vector<String>();
						for (int j = 0; j < nl1.getLength(); j++) {
							if (nl1 != null && nl1.getLength() > 0) {
								Node ele = nl1.item(j);
								// Takes the text of each country element's first child. An empty
								// country element has no child, the resulting exception is caught
								// below, and the whole result becomes null.
								Countries_list.add(ele.getFirstChild().getNodeValue());

							}
						}

					} catch (Exception e) {
						MyDebug.e(e);
						return null;
					}
				}
				return Countries_list;
			} else {
				MyDebug.i("cntry_xmlprse", "Inputstream is null!!!");
				return null;
			}

		} catch (Exception ioe) {
			MyDebug.e(ioe);
			return null;
		}
	}

	/**
	 * Returns true only when the local Country.xml exists and isFileUpdated returns false. That
	 * false covers no change, and also a failed request, a status without 200, or a response with
	 * no headers.
	 */
	private boolean isCountryXmlAvailable() {
		boolean available = false;
		String CountryXml = directory_sdcard + CountryXmlname;
		if (MyUtilities.checkMyFileExists(CountryXml)) {
			String Etag = "";
			String Lmd = "";
			// Etag and Lmd stay "" when no stored xml details are loaded or none is named Country.
			if (XmlResourceMap.xmldtls != null) {
				String xmlName = "Country";
				{
					for (int c = 0; c < XmlResourceMap.xmldtls.size(); c++) {
						xmlFileDetail xml_d = XmlResourceMap.xmldtls.elementAt(c);
						if (xml_d != null) {
							Etag = xml_d.xmlEtag;
							String Name = xml_d.xmlName;
							Lmd = xml_d.xmlLmd;
							if (xmlName.equals(Name)) {
								MyDebug.i(xmlName, "Etag[" + Etag + "]");
								MyDebug.i(xmlName, "Name[" + Name + "]");
								MyDebug.i(xmlName, "Lmd[" + Lmd + "]");
								break;
							}
							Etag = Lmd = "";
						}
					}
				}
			}
			String CountryXmlpath = "Country.xml";
			CountryXmlpath = MyMediaEngine.channelXmlLocation + CountryXmlpath;
			MyDebug.i("######", "XmlUrl [" + CountryXmlpath + "]");
			boolean res = obj_chkFileUpdate.isFileUpdated(Lmd, Etag, CountryXmlpath);
			// When the server ETag differs, the new ETag and Last-Modified are saved under the
			// name Country, so the next check compares against them; the local file is then
			// reported as not available.
			if (res == true) {
				Etag = obj_chkFileUpdate.getNewEtagValue();
				Lmd = obj_chkFileUpdate.getNewLmdDateValue();
				String xmlName = "Country";
				try {
					if (MyMediaEngine.obj_DB_ArijaRadio != null) {
						MyMediaEngine.obj_DB_ArijaRadio.addXml_Details(xmlName, Lmd, Etag);
					}
				} catch (Exception e) {
					MyDebug.e(e);
				}
			}
			MyDebug.i("xml", "  exists in the location /sdcard/AOR/");
			if (!res)
				available = true;
		}

		return available;
	}

	/**
	 * Downloads channelXmlLocation plus uk/Country.xml into directory_sdcard under CountryXmlname,
	 * creating the directory first; any failure is only logged.
	 */
	private void DownLoadCountryXmlFile() {
		String CountryXmlpath = "uk/Country.xml";
		CountryXmlpath = MyMediaEngine.channelXmlLocation + CountryXmlpath;
		MyDebug.i("######", "Country xml [" + CountryXmlpath + "]");
		try {
			MyDebug.i("Channels xml", "  not found at " + "/sdcard/" + "  so create the directory and proceed...");
			File dir = new File(directory_sdcard);

			// mkdir creates only the last directory level, so the parent of directory_sdcard must
			// already exist.
			if (!dir.exists()) {
				dir.mkdir();
			}

			String FileLPath = directory_sdcard + CountryXmlname;
			MyDebug.i("Saving Channel file in to", "[" + FileLPath + "]");
			MyUtilities.DownloadMyXmlFile(CountryXmlpath, FileLPath);

		} catch (Exception e) {
			MyDebug.e(e);
		}

	}

}
