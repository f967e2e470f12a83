/*
 * Loads a country's camera list from two XML files in the application's private files: a states
 * file and a cameras file. Either file is fetched over HTTP when it is missing or yields nothing.
 * GetStatesOfCountry fills the shared ChannelEngine's Country_States and creates the per-state
 * counters in stChCnt. GetChannelsOfCountry then parses the cameras into parallel vectors, counts
 * them per state and copies them into the engine's per-state jagged arrays. The counters exist
 * only after the states load, so the states call must come first for the same country.
 */
package com.solretra.android.mlivecams.countryradios;

import android.content.Context;
import android.net.Uri;

import com.elrelix.android.social.utils.DebugLog;
import com.elrelix.dataengine.MyDebug;
import com.solretra.android.mlivecams.ChannelEngine;
import com.solretra.android.mlivecams.MyMediaEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetCountryChannels {

    /**
     * One counter per state, kept in column 0 at the same index as the state in
     * chEngne.Country_States; created zeroed by populateStates and raised once for each camera
     * whose state matches exactly.
     */
    private int[][] stChCnt;
    /**
     * Read only when a populate method gets argflag true; every call in this class passes false,
     * so files always come from the application's private storage.
     */
    private String directory_sdcard = "/sdcard/UK/";
    /**
     * Suffix appended to the country name, e.g. "France" gives "France_cameras.xml"; the same name
     * is used for reading, for writing the download and for building its URL.
     */
    private String postChxmlStr = "_cameras.xml";
    /**
     * Suffix for the states file, e.g. "France_states.xml", used the same three ways as the
     * cameras suffix.
     */
    private String postStxmlStr = "_states.xml";
    /**
     * Xml_Resource_map Object
     */

    XmlResourceMap objXmlResmap = null;

    // Channel Name Container
    Vector<String> Channel_Name_C = null;
    // Channel State Container
    Vector<String> Channel_Genre_C = null;
    // Channel Country Container
    Vector<String> Channel_Brate_C = null;
    // Channel Id (camera url) Container
    Vector<String> Channel_Id_C = null;
    // Channel Location Container
    Vector<String> Channel_MType_C = null;
    // Channel Status Container
    Vector<String> Channel_CT_C = null;
    // Channel Vendor Container
    Vector<String> Channel_LC_C = null;
    // Channel Url
    Vector<String> Channel_URL_C = null;
    // Channel Jpeg image url
    Vector<String> Channel_Info_C = null;

    // Channel Engine
    ChannelEngine chEngne = null;

    // Check for the File Updation
    CheckFileUpdate obj_chkFileUpdate = null;
    private final String TAG = "GetChannels";
    /**
     * Body of the last HTTP response; getRadioStationsResponse resets it to empty before each
     * request, and DownLoadChannelXml writes it to disk.
     */
    String radioStationsContent = "";
    Context AppContext;

    /**
     * Constructor of this Class. Initializes default values.
     */
    public GetCountryChannels(Context argcontext) {
        AppContext = argcontext;
        objXmlResmap = new XmlResourceMap();
        obj_chkFileUpdate = new CheckFileUpdate();
        // The field starts as null, so the engine is always fetched here; results go into it
        // rather than being returned.
        if (chEngne == null) {
            chEngne = ChannelEngine.getChObj();
        }
    }

    /**
     * Loads the channels of the given country, downloading the channel xml
     * when it is missing or cannot be parsed, and fills the per state arrays.
     *
     * @param argCountryName
     */
    public void GetChannelsOfCountry(String argCountryName) {

            // Passing false still requires both the cameras file and the states file to open, so a
            // missing states file also sends this down the download branch.
            if (CheckChannelXmlAvail(argCountryName, false)) {

                // False means no ipcamera element was read; the re-download overwrites the file
                // only if the request succeeds, otherwise the same file is parsed again.
                if (populateCountryChannels(false, argCountryName)) {
                    MyDebug.i("GetChannels", "Processing and parsing of channel xml done success return success...");
                } else {
                    DownLoadChannelXml(argCountryName, false);
                    MyDebug.i("GetChannels", "Parsing of channel xml failed so proceed with raw xml and download the xml from site...");
                    populateCountryChannels(false, argCountryName);
                }
            } else {
                DownLoadChannelXml(argCountryName, false);
                MyDebug.i("GetChannels", "[" + argCountryName + "] Channel File not founded at /sdcard/AOR/ location so process from raw resources folder....");
                // After the download, this reads the file just written to the application files.
                populateCountryChannels(false, argCountryName);
            }
        // Runs whichever branch was taken; it relies on the counters from populateStates and the
        // vectors just filled.
        populateStateChannelsArray();
    }

    /**
     * Rebuilds Country_States and the zeroed counters; when the files are missing or unparsable,
     * both the states and cameras files are downloaded, so a following GetChannelsOfCountry finds
     * both present.
     */
    public void GetStatesOfCountry(String argCountryName) {
            if (CheckChannelXmlAvail(argCountryName, true)) {

                if (populateStates(false, argCountryName)) {
                    MyDebug.i("GetChannels", "Processing and parsing of States xml done success return success...");
                } else {
                    DownLoadChannelXml(argCountryName, true);
                    DownLoadChannelXml(argCountryName, false);
                    MyDebug.i("GetChannels", "Parsing of States xml failed so proceed with raw xml and download the xml from site...");
                    populateStates(false, argCountryName);
                }
            } else {
                DownLoadChannelXml(argCountryName, true);
                DownLoadChannelXml(argCountryName, false);
                MyDebug.i("GetChannels", "[" + argCountryName + "] States File not founded at /sdcard/AOR/ location so process from raw resources folder....");
                populateStates(false, argCountryName);
            }
        // Country_States is reassigned at the start of every populateStates call, so it is
        // non-null here and has size 0 when parsing failed.
        MyDebug.i("GetChannels", "\n\n\n\nLength" + chEngne.Country_States.size() + "\n\n");


    }

    /**
     * Returns true only when both files open; the states flag does not change what is checked. If
     * the cameras file is missing, the states file is never tried and both streams end up null.
     */
    private boolean CheckChannelXmlAvail(String argCountry, boolean states) {
        String fileName = "";
        String fileName1 = "";
        fileName = argCountry + postChxmlStr;
        fileName1 = argCountry + postStxmlStr;
        FileInputStream fis = null;
        FileInputStream fis1 = null;

        try {
            fis = AppContext.openFileInput(fileName);
            fis1 = AppContext.openFileInput(fileName1);

        } catch (FileNotFoundException ee) {
            fis = null;
            fis1 = null;
            ee.printStackTrace();
        }
        if (fis != null && fis1 != null)
            return true;
        else
            return false;
    }

    /**
     * @param argflag      : "true" to parse the channel xml from the sdcard folder,
     *                     otherwise from the application files
     * @param argCountName : Country name of the channel xml
     * @return : "true" if at least one channel was found
     */
    private boolean populateCountryChannels(boolean argflag, String argCountName) {
        // All vectors are recreated on each call so they start empty and stay aligned: index k of
        // every vector describes the same camera.
        Channel_Name_C = new Vector<String>();
        Channel_Id_C = new Vector<String>();
        Channel_Brate_C = new Vector<String>();
        Channel_MType_C = new Vector<String>();

        Channel_CT_C = new Vector<String>();
        Channel_LC_C = new Vector<String>();
        Channel_Genre_C = new Vector<String>();

        Channel_URL_C = new Vector<String>();
        Channel_Info_C = new Vector<String>();
        // Channel Engine
        chEngne.Channel_state_C = new Vector<String>();
        InputStream obj_is = null;
        Element Buntys;
        // Feed Relevent Objects
        Document obj_doc = null;
        NodeList obj_nod_list = null;
        try {
            // Getting instance of DocumentBuilderFactory class
            MyDebug.i(TAG, " -> Getting DOM parser properties");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities of the downloaded xml
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            // Getting instance of DocumentBuilder Class
            DocumentBuilder db = dbf.newDocumentBuilder();
            // On the sdcard path, a missing file returns false at once; in the app-files branch an
            // open failure leaves obj_is null, and the check below returns false instead.
            if (argflag) {
                MyDebug.i(TAG, "Process the channels xml from sdcard");
                File chXml = new File(directory_sdcard + argCountName + postChxmlStr);
                MyDebug.i("Processing file :", "[" + directory_sdcard + argCountName + postChxmlStr + "]");
                if (chXml.exists()) {
                    obj_is = new FileInputStream(chXml);
                } else
                    return false;
            } else {
                String fileName1 = argCountName + postChxmlStr;
                try {
                    obj_is = AppContext.openFileInput(fileName1);
                } catch (FileNotFoundException ee) {
                    obj_is = null;
                    ee.printStackTrace();
                }
            }
            if (obj_is == null) {
                MyDebug.i(TAG, "Inputstream is null on Both Connections!!!");
                return false;
            } else
                MyDebug.i(TAG, " -> inputstream is not null!!!");
            // Parsing xml fetched by inputstream
            obj_doc = db.parse(obj_is);
        } catch (Exception e) {
            // Any parser or I/O failure reports no channels, which makes GetChannelsOfCountry fall
            // back to a download and a second parse.
            MyDebug.e(e);
            return false;
        }

        MyDebug.i(TAG, " -> Started getting the elements and its values....");
        if (obj_doc != null) {
            // Getting root element
            Element obj_ele = obj_doc.getDocumentElement();
            // Using root element getting child node by tag name
            obj_nod_list = obj_ele.getElementsByTagName("station");
            if (obj_doc != null) {
                // Getting root element
                Buntys = obj_doc.getDocumentElement();
                // Using root element getting child node by tag name
                obj_nod_list = Buntys.getElementsByTagName("ipcamera");
                // Only elements named ipcamera, found at any depth under the root, become
                // channels; an empty list skips straight to closing the stream.
                if (obj_nod_list != null && obj_nod_list.getLength() > 0) {
                    String nm = "";
                    String country = "";
                    String state = "";
                    String city = "";
                    String url = "";
                    String jpegImageUrl = "";
                    String vendor = "";

                    // nm, vendor, url and jpegImageUrl are declared outside this loop and emptied for each
                    // camera, so one with no matching child element keeps no earlier camera's value.
                    // getElementsByTagName searches all descendants, so when a tag appears more
                    // than once the last one wins.
                    for (int i = 0; i < obj_nod_list.getLength(); i++) {
                        nm = vendor = url = jpegImageUrl = "";
                        // DOM getAttribute returns an empty string for an absent attribute, so
                        // status, country, state and city are never null here.
                        String status = ((Element) obj_nod_list.item(i)).getAttribute("status");
                        country = ((Element) obj_nod_list.item(i)).getAttribute("country");
                        state = ((Element) obj_nod_list.item(i)).getAttribute("state");
                        city = ((Element) obj_nod_list.item(i)).getAttribute("location");


                        Element E1 = (Element) obj_nod_list.item(i);
                        NodeList N1 = E1.getElementsByTagName("mandatorysettings");
                        for (int k = 0; k < N1.getLength(); k++) {
                            nm = ((Element) N1.item(k)).getAttribute("name");
                            vendor = ((Element) N1.item(k)).getAttribute("vendor");
                            String model = ((Element) N1.item(k)).getAttribute("model");
                        }

                        Element pubsettings = (Element) obj_nod_list.item(i);
                        NodeList N2 = pubsettings.getElementsByTagName("publishsettings");
                        for (int k = 0; k < N2.getLength(); k++) {
                            url = ((Element) N2.item(k)).getAttribute("url");
                            jpegImageUrl = ((Element) N2.item(k)).getAttribute("jpegimageurl");
                        }

                        Element loginsettings = (Element) obj_nod_list.item(i);
                        NodeList N3 = loginsettings.getElementsByTagName("loginsettings");
                        for (int k = 0; k < N3.getLength(); k++) {
                            String usr = ((Element) N3.item(k)).getAttribute("username");
                            String pass = ((Element) N3.item(k)).getAttribute("password");
                        }

                        Element advancedsettings = (Element) obj_nod_list.item(i);
                        NodeList N4 = advancedsettings.getElementsByTagName("advancedsettings");
                        for (int k = 0; k < N4.getLength(); k++) {
                            String channelNumber = ((Element) N4.item(k)).getAttribute("channelnumber");
                            String camCodec = ((Element) N4.item(k)).getAttribute("camcodec");
                            String flipImage = ((Element) N4.item(k)).getAttribute("flipimage");
                            String useSsl = ((Element) N4.item(k)).getAttribute("usessl");
                        }

                        Element motionsettings = (Element) obj_nod_list.item(i);
                        NodeList N5 = motionsettings.getElementsByTagName("motionsettings");
                        for (int k = 0; k < N5.getLength(); k++) {
                            String sound = ((Element) N5.item(k)).getAttribute("sound");
                            String vibrate = ((Element) N5.item(k)).getAttribute("vibration");
                        }

                        // If camera name is empty then store state and location as name, if state is empty then use the country name as state.
                        if (nm != null && !nm.equals("") && !nm.equals("&")) {
                            // Example: a camera with an empty name, state "Kent" and location
                            // "Dover" is listed as "Kent [Dover]"; a name of "&" counts as empty.
                            Channel_Name_C.add(nm);
                        } else
                            Channel_Name_C.add(state + " [" + city + "]");

                        // The fallback name above was built before this replacement, so a camera
                        // with no name, no state and location "Madrid" is named " [Madrid]" and
                        // filed under its country.
                        if (state != null && !state.equals("") && !state.equals("&")) {
                            chEngne.Channel_state_C.add(state);
                        } else {
                            state = country;
                            chEngne.Channel_state_C.add(state);
                        }

                        DebugLog.i(
                                "TAG",
                                "status----->\t[" + nm + "]\t" + "country[" + country + "]\tstate[" + state + "]\tlocation[" + city + "]\n\nurl::[" + url + "]\t"
                                        + vendor);
                        // Id and URL receive the same publish url; Genre receives the state after
                        // the country fallback, so it matches Channel_state_C at the same index.
                        Channel_Id_C.add(url);
                        Channel_Brate_C.add(country);
                        Channel_MType_C.add(city);
                        Channel_CT_C.add(status);
                        Channel_LC_C.add(vendor);
                        Channel_Info_C.add(jpegImageUrl);
                        Channel_URL_C.add(url);
                        Channel_Genre_C.add(state);

                        // Checking the State existence and update child count
                        if ((chEngne.Country_States != null) && (chEngne.Country_States.size() > 0)) {
                            if (chEngne.Country_States.contains(state)) {
                                int indx = chEngne.Country_States.indexOf(state);
                                stChCnt[indx][0]++;
                                DebugLog.i("TAG", "stChCnt[" + indx + "][0]++;");
                            }
                        } else {
                            MyDebug.i("State!!!!!!!!!!!!!!!!!!!!@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@",
                                    "NOT MATCH [" + state + "]");
                        }

                    }
                    // Channel Name Container
                    MyDebug.i("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMm", ":" + Channel_Name_C.size());
                    MyDebug.i("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMm2", ":" + chEngne.Country_States.size());
                    MyDebug.i("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMm3", ":" + Channel_Id_C.size());
                    MyDebug.i("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMm4", ":" + Channel_Brate_C.size());

                }
            }

            if (obj_is != null) {
                try {
                    obj_is.close();
                } catch (Exception e) {
                    MyDebug.e(e);
                }
            }

            // True when at least one camera was read, even if none matched a listed state and
            // every counter stayed zero.
            if (Channel_Name_C != null && Channel_Name_C.size() > 0) {
                return true;
            } else
                return false;
        }

        return false;
    }

    /**
     * Method to populate the Country Based arrays of channel attributes
     *
     * @return : "true" in success otherwise return false
     */
    private boolean populateStateChannelsArray() {
        try {
            // The block reads stChCnt for each state, so an exception anywhere below, e.g. from
            // missing counters, is caught and reported as false.
            if (((Channel_Name_C != null && Channel_Name_C.size() > 0)) || stChCnt != null) {
                int stateSize = chEngne.Country_States.size();
                DebugLog.i(TAG, "###########################################################\nAllocating memory now...." + stateSize);
                // Allocating Memory to arrays
                chEngne.Channel_Name_Array = new String[stateSize][];
                chEngne.Channel_Genre_Array = new String[stateSize][];
                chEngne.Channel_Brate_Array = new String[stateSize][];
                chEngne.Channel_Id_Array = new String[stateSize][];
                chEngne.Channel_MType_Array = new String[stateSize][];
                chEngne.Channel_CT_Array = new String[stateSize][];
                chEngne.Channel_LC_Array = new String[stateSize][];
                chEngne.Channel_URL_Array = new String[stateSize][];
                chEngne.Channel_Info_Array = new String[stateSize][];
                chEngne.Channel_state_Array = new String[stateSize][];
                // Each row is sized to exactly the number of cameras counted for that state, so a
                // state with no cameras gets a zero-length row, not null.
                for (int i = 0; i < stateSize; i++) {
                    int cnt = stChCnt[i][0];
                    chEngne.Channel_Name_Array[i] = new String[cnt];
                    chEngne.Channel_Genre_Array[i] = new String[cnt];
                    chEngne.Channel_Brate_Array[i] = new String[cnt];
                    chEngne.Channel_Id_Array[i] = new String[cnt];
                    chEngne.Channel_MType_Array[i] = new String[cnt];
                    chEngne.Channel_CT_Array[i] = new String[cnt];
                    chEngne.Channel_LC_Array[i] = new String[cnt];
                    chEngne.Channel_URL_Array[i] = new String[cnt];
                    chEngne.Channel_Info_Array[i] = new String[cnt];
                    chEngne.Channel_state_Array[i] = new String[cnt];
                }

                // Example: states [A, B] with cameras filed under [B, A, B] give counts [1, 2];
                // row 0 receives camera 1, row 1 receives cameras 0 and 2, keeping file order
                // within a state.
                for (int i = 0; i < chEngne.Country_States.size(); i++) {
                    int j = 0;
                    for (int k = 0; k < chEngne.Channel_state_C.size(); k++) {
                        // Both sides are trimmed here, while counting in populateCountryChannels
                        // was exact, so matches can outnumber the count; the j bound then skips
                        // the extra cameras instead of writing past the row.
                        if (chEngne.Country_States.elementAt(i).trim().equals(chEngne.Channel_state_C.elementAt(k).trim())) {
                            if (chEngne.Country_States.elementAt(i).trim().equals(chEngne.Channel_state_C.elementAt(k).trim())) {
                                if (j < stChCnt[i][0]) {
                                    chEngne.Channel_Name_Array[i][j] = Channel_Name_C.elementAt(k);
                                    chEngne.Channel_Genre_Array[i][j] = Channel_Genre_C.elementAt(k);
                                    chEngne.Channel_Brate_Array[i][j] = Channel_Brate_C.elementAt(k);
                                    chEngne.Channel_Id_Array[i][j] = Channel_Id_C.elementAt(k);
                                    chEngne.Channel_MType_Array[i][j] = Channel_MType_C.elementAt(k);
                                    chEngne.Channel_CT_Array[i][j] = Channel_CT_C.elementAt(k);
                                    chEngne.Channel_LC_Array[i][j] = Channel_LC_C.elementAt(k);
                                    chEngne.Channel_URL_Array[i][j] = Channel_URL_C.elementAt(k);
                                    chEngne.Channel_Info_Array[i][j] = Channel_Info_C.elementAt(k);
                                    chEngne.Channel_state_Array[i][j] = chEngne.Channel_state_C.elementAt(k);
                                }
                                j++;
                            }
                        }
                    }
                }

                // Once copied, the vectors are emptied and dropped, leaving the engine's arrays as
                // the only copy of this country's cameras.
                if (Channel_Name_C != null) {
                    Channel_Name_C.removeAllElements();
                    Channel_Name_C = null;
                }

                if (Channel_Genre_C != null) {
                    Channel_Genre_C.removeAllElements();
                    Channel_Genre_C = null;
                }

                if (Channel_Brate_C != null) {
                    Channel_Brate_C.removeAllElements();
                    Channel_Brate_C = null;
                }

                if (Channel_Id_C != null) {
                    Channel_Id_C.removeAllElements();
                    Channel_Id_C = null;
                }

                if (Channel_MType_C != null) {
                    Channel_MType_C.removeAllElements();
                    Channel_MType_C = null;
                }

                if (Channel_CT_C != null) {
                    Channel_CT_C.removeAllElements();
                    Channel_CT_C = null;
                }

                if (Channel_LC_C != null) {
                    Channel_LC_C.removeAllElements();
                    Channel_LC_C = null;
                }

                if (Channel_URL_C != null) {
                    Channel_URL_C.removeAllElements();
                    Channel_URL_C = null;
                }

                if (Channel_Info_C != null) {
                    Channel_Info_C.removeAllElements();
                    Channel_Info_C = null;
                }
                // The engine's state vector is nulled too, so the next populateCountryChannels
                // must recreate it before anything uses it.
                if (chEngne.Channel_state_C != null) {
                    chEngne.Channel_state_C.removeAllElements();
                    chEngne.Channel_state_C = null;
                }
                System.gc();
                return true;
            } else {
                MyDebug.i(TAG, "Some error Don't Allocate memory to arrays");
                return false;
            }
        } catch (Exception oome) {
            oome.printStackTrace();
            return false;
        }
    }

    /**
     * @param argflag    : "true" to parse the states xml from the sdcard folder,
     *                   otherwise from the application files
     * @param argCountry : Country name of the states xml
     * @return : "true" in success otherwise false
     */
    private boolean populateStates(boolean argflag, String argCountry) {

        // Replaced first, so after a failed parse the engine holds an empty or partly filled list,
        // never the previous country's states.
        chEngne.Country_States = new Vector<String>();
        InputStream obj_is = null;
        // Feed Relevent Objects
        Document obj_doc = null;
        NodeList obj_nod_list = null;
        try {
            // Getting instance of DocumentBuilderFactory class
            MyDebug.i(TAG, " -> Getting DOM parser properties");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities of the downloaded xml
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            // Getting instance of DocumentBuilder Class
            DocumentBuilder db = dbf.newDocumentBuilder();
            if (argflag) {
                MyDebug.i(TAG, "Process the State xml from sdcard");
                File dir = new File(directory_sdcard + argCountry + postStxmlStr);
                MyDebug.i("Checking for files", "[" + directory_sdcard + argCountry + postStxmlStr + "]");
                if (dir.exists()) {
                    obj_is = new FileInputStream(dir);
                } else
                    return false;
            } else {
                String fileName1 = argCountry + postStxmlStr;
                try {
                    obj_is = AppContext.openFileInput(fileName1);

                } catch (FileNotFoundException ee) {
                    obj_is = null;
                    ee.printStackTrace();
                }
            }

            if (obj_is == null) {
                MyDebug.i(TAG, "Inputstream is null on Both Connections!!!");
                return false;
            } else
                MyDebug.i(TAG, " -> inputstream is not null!!!");
            // Parsing xml fetched by inputstream
            obj_doc = db.parse(obj_is);
        } catch (Exception e) {
            MyDebug.e(e);
            return false;
        }

        MyDebug.i(TAG, " -> Started getting the elements and its values....");
        Node objchnode = null;
        if (obj_doc != null) {
            // Getting root element
            Element obj_ele = obj_doc.getDocumentElement();
            // Using root element getting child node by tag name
            obj_nod_list = obj_ele.getElementsByTagName("states");
        }
        // Only the first "states" element is read; each "state" element inside it contributes the
        // value of its first child node, its text when it has only text.
        if ((chEngne.Country_States != null && (obj_nod_list != null && obj_nod_list.getLength() > 0))) {
            objchnode = obj_nod_list.item(0);

            Element el = null;
            try {
                el = (Element) objchnode;
                NodeList nl1 = el.getElementsByTagName("state");
                for (int j = 0; j < nl1.getLength(); j++) {
                    if (nl1 != null && nl1.getLength() > 0) {
                        Node ele = nl1.item(j);
                        // A state element with no content has no first child, so this throws and
                        // the method returns false before stChCnt is rebuilt, leaving the earlier
                        // counters in place.
                        chEngne.Country_States.add(ele.getFirstChild().getNodeValue());
                    }
                }// For Ends Here
            } catch (Exception ntxpt) {
                MyDebug.e(ntxpt);
                return false;
            }// Catch Ends
        }
        if (obj_is != null) {
            try {
                obj_is.close();
            } catch (Exception e) {
                MyDebug.e(e);
            }
        }
        if ((chEngne.Country_States != null) && (chEngne.Country_States.size() > 0)) {
            // Rebuilt with one zero counter per state whenever at least one state was read, so
            // counts from an earlier load never carry over.
            stChCnt = new int[chEngne.Country_States.size()][1];
            for (int i = 0; i < chEngne.Country_States.size(); i++) {
                stChCnt[i][0] = 0;
            }
            return true;
        }
        return false;
    }

    /**
     * This method will take care of downloading the states or channel xml
     * from the remote server and saving it in the application files.
     *
     * @param CountryName
     * @param stateflag   : "true" for the states xml, otherwise the channel xml
     */
    private void DownLoadChannelXml(String CountryName, boolean stateflag) {
        String channelXmlUrl = "";
        // The country name is both folder and file stem: "New Zealand" gives channelXmlLocation +
        // "New%20Zealand/New%20Zealand_states.xml", since Uri.encode escapes the space.
        if (stateflag)
            channelXmlUrl = MyMediaEngine.channelXmlLocation + Uri.encode(CountryName) + "/" + Uri.encode(CountryName) + postStxmlStr;
        else
            channelXmlUrl = MyMediaEngine.channelXmlLocation + Uri.encode(CountryName) + "/" + Uri.encode(CountryName) + postChxmlStr;
        MyDebug.i("######", "channelXmlUrl [" + channelXmlUrl + "]");
        try {
            String FileLPath = "";
            if (stateflag) {
                FileLPath = CountryName + postStxmlStr;
                MyDebug.i("Saving States file in to", "[" + FileLPath + "]");
            } else {
                FileLPath = CountryName + postChxmlStr;
                MyDebug.i("Saving Channel file in to", "[" + FileLPath + "]");
            }
            DebugLog.i("TAG", ">>>>>>>>>>>Opening " + CountryName + "_states.xml");
            // The file is written only when the request succeeded, so a failed download leaves any
            // existing file untouched; MODE_PRIVATE replaces the previous contents.
            if (getRadioStationsResponse(channelXmlUrl)) {

                FileOutputStream fos1 = AppContext.openFileOutput(FileLPath, Context.MODE_PRIVATE);
                DebugLog.i("TAG", "BEGIN NEW CONTENT ->into::" + FileLPath + "\n");
                DebugLog.i("TAG", "END NEW CONTENT ->\n");
                // ISO-8859-1 maps each character to one byte; String.getBytes writes '?' for
                // characters outside that range.
                fos1.write(radioStationsContent.getBytes("ISO8859_1"));
                fos1.close();
                DebugLog.i("TAG", "<>>>>>>>>>>>>FileWriting is done succefully!!!\n");
            }
        } catch (Exception e) {
            // Errors are only logged; callers find out only when the following parse returns
            // false.
            MyDebug.e(e);
        }
    }

    /**
     * Returns true only when the request completes and BasicResponseHandler accepts the status.
     * That handler throws for status codes of 300 and above, which lands in the catch and leaves
     * radioStationsContent empty.
     */
    public boolean getRadioStationsResponse(String url) {

        MyDebug.i("getRadioStationsResponse", "::::::::::::::::::::::::>>>>>>>>>" + url);
        radioStationsContent = "";

        boolean isSucceeded = false;
        // Create a new HttpClient and GET request
        try {
            HttpClient httpclient = new DefaultHttpClient();

            HttpGet httpget = new HttpGet(url);
            DebugLog.i("TAG", "executing request " + httpget.getURI());

            // Create a response handler
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            // Executing with a response handler reads the whole entity into a string and releases
            // the connection before returning.
            String responseBody = httpclient.execute(httpget, responseHandler);
            DebugLog.i("TAG", "----------------------------------------");
            radioStationsContent = responseBody;
            isSucceeded = true;

        } catch (Exception e) {

            DebugLog.i("TAG", "Exception got at getting the response from server ->" + e);
            DebugLog.i("TAG", "Exception got at getting the response from server ->" + e);
            DebugLog.i("TAG", "Exception got at getting the response from server ->" + e);
            DebugLog.i("TAG", "Exception got at getting the response from server ->" + e);
            DebugLog.i("TAG", "Exception got at getting the response from server ->" + e);
            DebugLog.i("TAG", "Exception got at getting the response from server ->" + e);

            isSucceeded = false;
        }
        return isSucceeded;
    }

}
