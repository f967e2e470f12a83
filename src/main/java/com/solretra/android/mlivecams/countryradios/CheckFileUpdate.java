/*
 * Asks a server whether a remote file has changed by sending a POST to its URL and comparing the
 * response's ETag with one the caller has stored. isFileUpdated makes the request and records the
 * status line, ETag and Last-Modified value in fields. The getters read those fields afterwards,
 * so they reflect the most recent call.
 */
package com.solretra.android.mlivecams.countryradios;

import com.elrelix.dataengine.MyDebug;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CheckFileUpdate {

	/**
	 * Holds the status line text of the last response; it is not cleared at the start of a call,
	 * so a call that ends before a response keeps the previous value.
	 */
	private String Status = "";

	private String ServerRespLMDate = "";

	private String ServerRespEtag = "";

	public boolean isFileUpdated(String LastmodDate, String Etag, String Url) {
		if (Url != null) {
			Url = Url.trim();
		} else {
			Url = "";
		}
		if (Etag != null) {
			Etag = Etag.trim();
		} else {
			Etag = "";
		}
		if (Url != null && Url.equals("")) {
			return false;
		}

		boolean change = false;
		// Cleared here so a response lacking ETag or Last-Modified leaves "" rather than a value
		// from an earlier call.
		ServerRespEtag = ServerRespLMDate = "";
		String EtagStr = "etag", LmdStr = "last-modified";

		int TIMEOUT_MILLISEC = 5000;// 5 SEC
		try {
			HttpParams my_httpParams = new BasicHttpParams();
			/* Setting the Timeout values */
			HttpConnectionParams.setConnectionTimeout(my_httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(my_httpParams, TIMEOUT_MILLISEC);

			DefaultHttpClient httpclient = new DefaultHttpClient(my_httpParams);
			HttpPost httpost = new HttpPost(Url);
			HttpResponse response = httpclient.execute(httpost);
			StatusLine stl = response.getStatusLine();
			Status = (stl != null) ? stl.toString().trim() : "";
			// Success only needs the status line text to contain "200"; any other status, or an
			// exception, reaches the final return false.
			if (!Status.equals("") && Status.contains("200")) {

				MyDebug.i("Status Line", " [" + stl.toString() + "]");
				Header[] RespHeaders = response.getAllHeaders();
				if (RespHeaders != null && RespHeaders.length > 0) {
					int hdrlen = RespHeaders.length;
					MyDebug.i("Total Headers", " [" + hdrlen + "]");
					for (int i = 0; i < hdrlen; i++) {
						String Name = RespHeaders[i].getName();
						String Value = RespHeaders[i].getValue();
						// Lower-casing makes header names match in any case, and it also makes the
						// stored ETag and Last-Modified values lower case.
						Name = (Name != null) ? Name.toLowerCase() : "";
						Value = (Value != null) ? Value.toLowerCase() : "";
						MyDebug.i("Name", " [" + Name + "]" + " & Value [" + Value + "]");
						if (Name != null && !Name.equals("")) {
							if (Name.equals(EtagStr)) {
								// Quotes are removed, so a server ETag of "AB12" in quotes becomes
								// ab12. A caller passing ab12 then gets false, while a caller
								// passing AB12 counts as a change, because the argument is not
								// lower-cased.
								Value = (Value != null) ? Value.replaceAll("\"", "") : "";
								ServerRespEtag = Value;
							}
						}
						if (Name != null && !Name.equals("")) {
							if (Name.equals(LmdStr)) {
								ServerRespLMDate = Value;
							}
						}
					}

					// Only the ETag decides the result. If the response has no ETag header, "" is
					// compared.
					if ((ServerRespEtag != null && ServerRespEtag.equals(Etag))) {
						MyDebug.i("SAME", "NO CHANGE AT SERVER SIDE - ETAG [" + ServerRespEtag + "]");
						// change starts false, so this keeps it false and the else branch sets it
						// true; the result is simply whether the two ETags differ.
						change = change & false;
					} else {
						MyDebug.i("DIFF", "CHANGE AT SERVER SIDE - ETAG [" + ServerRespEtag + "]");
						change = change | true;

					}
					if (change) {
						MyDebug.i("Finally", "Files are changed");
						return true;
					} else {
						MyDebug.i("Finally", "Files are Not changed");
						return false;
					}

				} else {
					MyDebug.i("No Headers", " NULL or Empty");
					return false;
				}

			} else {
				MyDebug.i("Server Status", "IS not correct");
				MyDebug.i("STATUS", "[" + Status + "]");
			}

		} catch (Exception e) {
			MyDebug.e(e);
		}
		return false;
	}

	public String getNewEtagValue() {
		return ServerRespEtag;
	}

	public String getNewLmdDateValue() {
		return ServerRespLMDate;
	}

	public String getServerStatusCode() {
		return Status;
	}

}
