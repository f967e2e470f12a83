/*
 * Lets the user edit one saved camera entry, chosen by its POSITION extra as an index into the
 * shared CountriesDisplay lists, and writes each change through MyMediaEngine's favourites
 * database. onCreate reads the intent extras and splits the entry's URL into a host and a port for
 * display. It then wires each row of the layout to a numbered managed dialog. Each dialog's Ok
 * handler updates its field and label, opens the database if the static handle is null, and stores
 * the entry again. The host, port, user name and password handlers first delete the row found by
 * URL. URL is the state these handlers share, because host and port edits replace it with the
 * rebuilt address.
 */
package com.solretra.android.mlivecams;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrelix.android.social.utils.DebugLog;
import com.google.analytics.tracking.android.EasyTracker;

import java.net.MalformedURLException;
import java.net.URL;

public class Add_listitem extends Activity implements
		DialogInterface.OnCancelListener {
	EditText add_task = null;
	EditText add_category = null;
	EditText add_description = null;
	Button add_startdate = null;
	Button add_enddate = null;
	Button add_save = null;
	Button add_cancel = null;
	Spinner add_priority = null;
	String priority_val = null;
	ChannelEngine chEngne = null;
	/**
	 * Stays -1 when the activity starts without extras; otherwise it is read from the extras and
	 * only logged.
	 */
	int _uid = -1;
	Dialog dialog = null;
	Handler myUiHandler = new Handler();
	String STRING_VAL = "";
	String HOST_VAL = "";
	String PORT_VAL = "";
	static String[] st_date = null;
	static String[] en_date = null;
	static String[] st_time = null;
	static String[] en_time = null;
	/**
	 * Static, so it outlives this instance: with no extras, the value left by an earlier instance,
	 * or 0 at first, picks the entry.
	 */
	static int pos_value;
	/**
	 * Ids passed to showDialog and matched in the switch of onCreateDialog, so each must differ
	 * from the others, including the two date-time ids.
	 */
	private static final int DIALOG_TEXT_ENTRY = 7;
	private static final int DIALOG_TEXT_HOSTNAME = 8;
	private static final int DIALOG_TEXT_PORT = 99;
	private static final int DIALOG_TEXT_USERNAME = 81;
	private static final int DIALOG_TEXT_PASSWORD = 77;
	private static final int DIALOG_SINGLE_CHOICE = 999;
	private static final int DIALOG_SINGLE_CHOICE1 = 991;
	private static final int s_DIALOG_DATETIME = 1, e_DIALOG_DATETIME = 2;
	LinearLayout l1, l2, l3,l4,l5;
	LinearLayout I1, I2;
	CheckBox CH2;
	static long progress, progress2;
	TextView tv1, tv2, tv3,tv4,username,password;
	/**
	 * Static; copied into the checkbox in onCreate and not written back from it.
	 */
	static boolean flag_for_check = false;
	String CAM_NAME = "";
	/**
	 * Reset in onCreate, set only when a new camera name is saved, and read only by the log in
	 * onDestroy.
	 */
	boolean FLAGFORSAVING = false;
	/**
	 * Address of the entry being edited and the key used to delete its row; the host and port
	 * handlers replace it with the rebuilt address after the row is stored.
	 */
	String URL = "";
	String PASSWORDS="";
	String USERNAMES="";
	String host = "";
	int port = 0;
	/**
	 * Refilled from the query part of URL by the host and port handlers, and null when URL has no
	 * query.
	 */
	String query = "";
	/**
	 * Index last tapped in the model list; stays 0, the preselected item, until a tap.
	 */
	int VENDOR_SELECTION=0;
	Runnable edit_r = new Runnable() {
		public void run() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The full-screen flag is set on the window before setContentView inflates the layout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.add_item1);
		FLAGFORSAVING = false;
		// Technique : Capture the items of the UI
		l1 = (LinearLayout) findViewById(R.id.LinearLayout03);
		l2 = (LinearLayout) findViewById(R.id.LinearLayout06);
		l3 = (LinearLayout) findViewById(R.id.LinearLayout07);
		l4 = (LinearLayout) findViewById(R.id.LinearLayout10);
		l5 = (LinearLayout) findViewById(R.id.LinearLayout11);
		I1 = (LinearLayout) findViewById(R.id.LinearLayout04);
		I2 = (LinearLayout) findViewById(R.id.LinearLayout05);

		CH2 = (CheckBox) findViewById(R.id.CheckBox01);
		tv1 = (TextView) findViewById(R.id.TV_CHANNEL_EDIT);
		// Shows element 0 until the position is known, and is overwritten once pos_value has been
		// read.
		tv1.setText(CountriesDisplay.F_Channel_Name.elementAt(0));
		tv2 = (TextView) findViewById(R.id.CAM_HOST);
		tv3 = (TextView) findViewById(R.id.CAM_PORT);
		tv4 = (TextView) findViewById(R.id.Vendor);
		username = (TextView) findViewById(R.id.USERNAME01);
		password = (TextView) findViewById(R.id.PASSWORD01);


		// The extras read are _uid, CHECK, POSITION and URL; a missing URL leaves URL null, and
		// the URL parse below then fails inside the try, so the host shows empty and the port 0.
		Bundle my_extras = getIntent().getExtras();

		if (my_extras != null) {
			_uid = my_extras.getInt("_uid");
			flag_for_check = my_extras.getBoolean("CHECK");
			pos_value = my_extras.getInt("POSITION");
			URL = my_extras.getString("URL");
			DebugLog.i("values::::::::", "_uid[" + _uid + "]" + flag_for_check
					+ "\t" + pos_value);

		} else {
			DebugLog.i("my_extras", "NULL" + _uid);
		}

		// STRING_VAL and CAM_NAME both start as the entry's name; STRING_VAL only prefills the
		// name dialog, while CAM_NAME is the name sent with every save.
		STRING_VAL = CountriesDisplay.F_Channel_Name.elementAt(pos_value);
		CAM_NAME = CountriesDisplay.F_Channel_Name.elementAt(pos_value);
		tv1.setText(CountriesDisplay.F_Channel_Name.elementAt(pos_value));

		// When the check passes, both lists are read at pos_value, so each needs an element there
		// or elementAt throws.
		if(!CountriesDisplay.F_UserName.equals("")){
			username.setText(CountriesDisplay.F_UserName.elementAt(pos_value));
			password.setText(CountriesDisplay.F_Password.elementAt(pos_value));
			USERNAMES=CountriesDisplay.F_UserName.elementAt(pos_value);
			PASSWORDS=CountriesDisplay.F_Password.elementAt(pos_value);
		}
		// These locals hide the host and port fields, so the fields keep "" and 0 after onCreate;
		// only the hostname handler later sets the host field.
		String host = "";
		int port = 0;
		try {
			URL url = new URL(URL);
			host = url.getHost();
			// getPort returns -1 when the URL names no port, so 80 is shown and kept; a URL with
			// :8080 after the host gives 8080.
			if (-1 != url.getPort())
				port = url.getPort();
			else
				port = 80;
			String path = url.getPath();
			 Log.i("Add_listitem", "the query String is" + path + "\thost="
			 + host + "\tport=" + port);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv2.setText("[" + host + "]-HostName or Ip address of the Camera");
		HOST_VAL = host;
		PORT_VAL = "" + port;
		tv3.setText("[" + port + "]-Port Number of the Camera,Default 80");
		CH2.setChecked(flag_for_check);

		// Each row opens one dialog by id; the two rows here open the vendor and model pickers,
		// and the rows below open the text entry dialogs.
		I1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOG_SINGLE_CHOICE);
			}
		});
		I2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOG_SINGLE_CHOICE1);
			}
		});
		l1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOG_TEXT_ENTRY);
			}
		});
		l2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOG_TEXT_HOSTNAME);
			}
		});
		l3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOG_TEXT_PORT);
			}
		});
		l4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOG_TEXT_USERNAME);
			}
		});
		l5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOG_TEXT_PASSWORD);
			}
		});
	}

	public void onCancel(DialogInterface dialog) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		DebugLog.i("add_list activity", "close database");
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics tracking starts here and is stopped in onStop, so it spans the time the
		// activity is visible.
		EasyTracker.getInstance(this).activityStart(this);
		
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	public void edit_Data() {
		
	}

	void setPreviousData() {
		

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before every show of a managed dialog, but only logs, and only for the start
		// date-time id, so the text dialogs get no refresh here.
		switch (id) {
		case s_DIALOG_DATETIME:
			DebugLog.i("onPrepareDialog", "DIALOG_DATETIME" + id);
			break;
		}
	}

@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database handle shared through the static MyMediaEngine field and clears it,
		// so the next Ok handler in a new instance reopens it through open_CompleteDB.
		if(MyMediaEngine.obj_DB_ArijaRadio != null) {
			MyMediaEngine.obj_DB_ArijaRadio.close();
		}
		MyMediaEngine.obj_DB_ArijaRadio = null;
		Log.i("********************************","************************************FLAGFORSAVING*******"+CAM_NAME+"\t"+FLAGFORSAVING+"\t"+URL);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog calls this once per id and reuses the returned dialog after that, so each
		// EditText is prefilled only when its dialog is first created; a later show keeps whatever
		// the field last held.
		switch (id) {

		case DIALOG_TEXT_ENTRY:

			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.alert_dialog_text_entry, null);
			final EditText camNameEdit = (EditText) textEntryView
					.findViewById(R.id.username_edit);

			camNameEdit.setText(STRING_VAL);
			return new AlertDialog.Builder(this)
					.setTitle("Enter Camera Name")
					.setView(textEntryView)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// Writes the new name back into the shared list at pos_value,
									// so code that reads CountriesDisplay afterwards sees it.
									CountriesDisplay.F_Channel_Name.setElementAt(
											camNameEdit.getText().toString(),
											pos_value);
									tv1.setText(camNameEdit.getText()
											.toString());
									CAM_NAME = camNameEdit.getText().toString();
									Log.i("********************************","*******************************************"+CAM_NAME);
									FLAGFORSAVING = true;

									// Each handler checks the static handle before use because
									// onDestroy of any instance clears it.
									if (MyMediaEngine.obj_DB_ArijaRadio == null)
										MyMediaEngine.open_CompleteDB(Add_listitem.this);
									// The row keyed by URL exists, so the add updates its name
									// and status and keeps its other fields.
									MyMediaEngine.obj_DB_ArijaRadio.add_ChannelToFavourite(
											"", "NOTCHECKED", CAM_NAME, "", "",
											"", URL, "", URL, "", "", "", "",
											"", "", "", "", "");

								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();

		case DIALOG_TEXT_HOSTNAME:

			LayoutInflater factory1 = LayoutInflater.from(this);
			final View textEntryView1 = factory1.inflate(
					R.layout.alert_dialog_text_entry, null);
			final EditText hostEdit = (EditText) textEntryView1
					.findViewById(R.id.username_edit);
			hostEdit.setText(HOST_VAL);
			return new AlertDialog.Builder(this)
					.setTitle("Enter hostname or IP address")
					.setView(textEntryView1)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// The typed host is trimmed; an empty result saves nothing and
									// reopens this same dialog, which still holds the empty text.
									host = hostEdit.getText().toString()
											.trim();
									if (!host.equals("")) {
										tv2.setText("["
												+ host
												+ "]-HostName or Ip address of the Camera");
										Log.i("Add_ListItem",
												"Modifed  host VALUE" + host
														+ ":::::::::::::"
														+ query + "\tport["
														+ port);

										// Built from the new host, the old path and query, and
										// PORT_VAL: with host cam, PORT_VAL 8080, path /video and
										// query a=1 the address is scheme, cam:8080, /video, ?a=1;
										// with PORT_VAL 80 the colon and port are left out.
										String FORMED_URL = "";
										try {
											URL u = new URL(URL);
											String path = u.getPath();
											 query = u.getQuery();
											Log.i("@@@@@@@@@@@@@@@@@@@","********"+URL+"\n&&&&&&&&&&"+u.getHost()+u.getPort());
											Log.i("**************))))))))))","********path="+path+"&&&&&&&&&&query="+query);
											if ((PORT_VAL).equals("80"))
												FORMED_URL = "http://"
														+ host
														+ u.getPath()
														+ (query == null ? "" : "?" + query);
											else
												FORMED_URL = "http://"
														+ host
														+ ":"
														+ PORT_VAL
														+ u.getPath()
														+ (query == null ? "" : "?" + query);

										} catch (MalformedURLException e) {
											e.printStackTrace();
										}
										 Log.i("Add_ListItem",
										 "Modifed  host VALUE" + host + ":::::::::::::"+ query + "\tport[" + port + "]");
										 Log.i("Add_ListItem", "Modifed URL VALUE"+FORMED_URL);


										if (MyMediaEngine.obj_DB_ArijaRadio == null)
											MyMediaEngine.open_CompleteDB(Add_listitem.this);
										// The old row is deleted by URL before the replacement is
										// added. URL then becomes the new address, so later edits
										// delete and update the row that holds it.
										MyMediaEngine.obj_DB_ArijaRadio.delete_FavouriteChannel(URL);
										MyMediaEngine.obj_DB_ArijaRadio
												.add_ChannelToFavourite("",
														"NOTCHECKED", CAM_NAME,
														"", "", "", URL, "",
														FORMED_URL,
														USERNAMES,
														PASSWORDS,
														"", "", "", "", "", "",
														"");
										URL = FORMED_URL;

									} else
										showDialog(DIALOG_TEXT_HOSTNAME);
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			
			case DIALOG_TEXT_USERNAME:

				LayoutInflater factory5 = LayoutInflater.from(this);
				final View textEntryView5 = factory5.inflate(
						R.layout.alert_dialog_text_entry, null);
				final EditText userNameEdit = (EditText) textEntryView5
						.findViewById(R.id.username_edit);

				// Prefilled from the shared list at pos_value rather than from USERNAMES, so an
				// earlier save in this dialog shows only while the same dialog object is reused.
				userNameEdit.setText(CountriesDisplay.F_UserName.elementAt(pos_value));
				return new AlertDialog.Builder(this)
						.setTitle("Enter User Name")
						.setView(textEntryView5)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										if (MyMediaEngine.obj_DB_ArijaRadio == null)
											MyMediaEngine.open_CompleteDB(Add_listitem.this);
										// Deleting before the add keeps one row for URL; since URL
										// is not rebuilt here, the row keeps the same address.
										MyMediaEngine.obj_DB_ArijaRadio.delete_FavouriteChannel(URL);
										// The typed user name is sent with the kept password, and
										// the stored address is URL rather than a rebuilt one.
										USERNAMES = userNameEdit.getText().toString().trim();
										username.setText(USERNAMES);
										MyMediaEngine.obj_DB_ArijaRadio
												.add_ChannelToFavourite("",
														"NOTCHECKED", CAM_NAME,
														"", "", "", URL, "",
														URL,
														userNameEdit.getText().toString().trim(),
														PASSWORDS, "", "", "", "", "", "", "");
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).create();

		case DIALOG_TEXT_PASSWORD:

			LayoutInflater factory4 = LayoutInflater.from(this);
			final View textEntryView4 = factory4.inflate(
					R.layout.alert_dialog_text_entry, null);
			final EditText passwordEdit = (EditText) textEntryView4
					.findViewById(R.id.username_edit);

			passwordEdit.setText(CountriesDisplay.F_Password.elementAt(pos_value));
			return new AlertDialog.Builder(this)
					.setTitle("Enter Password")
					.setView(textEntryView4)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									 // PASSWORDS is updated and sent with the kept user name.
									 PASSWORDS=passwordEdit.getText().toString().trim();
									 password.setText(PASSWORDS);

										if (MyMediaEngine.obj_DB_ArijaRadio == null)
											MyMediaEngine.open_CompleteDB(Add_listitem.this);
										MyMediaEngine.obj_DB_ArijaRadio.delete_FavouriteChannel(URL);
										MyMediaEngine.obj_DB_ArijaRadio
												.add_ChannelToFavourite("",
														"NOTCHECKED", CAM_NAME,
														"", "", "", URL, "",
														URL,
														USERNAMES,
														PASSWORDS,
														"", "", "", "", "", "", "");
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
		case DIALOG_TEXT_PORT:

			LayoutInflater factory2 = LayoutInflater.from(this);
			final View textEntryView2 = factory2.inflate(
					R.layout.alert_dialog_text_entry, null);
			final EditText portEdit = (EditText) textEntryView2
					.findViewById(R.id.username_edit);
			portEdit.setText(PORT_VAL);
			return new AlertDialog.Builder(this)
					.setTitle("Enter Port Number")
					.setView(textEntryView2)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The trimmed text is used as typed, with no numeric check;
									// the label shows it at once, before any database call.
									PORT_VAL = portEdit.getText().toString()
											.trim();
									tv3.setText("["
											+ PORT_VAL
											+ "]-Port Number of Camera,Default 80");
									// Stays empty if URL fails to parse, in which case the empty
									// address is stored and URL is set to empty, as in the
									// hostname handler.
									String FORMED_URL="";
									try {
										URL u = new URL(URL);
										String path=u.getPath();
										 query = u.getQuery();
										Log.i("@@@@@@@@@@@@@@@@@@@","********"+URL+"\n&&&&&&&&&&"+u.getHost()+u.getPort());
										Log.i("**************))))))))))","********path="+path+"&&&&&&&&&&query="+query);
										// The host comes from URL, which holds an edited host once
										// the hostname dialog has saved it.
										if((PORT_VAL).equals("80"))
											FORMED_URL="http://"+u.getHost()+u.getPath()+(query == null ? "" : "?"+query);
										else
											FORMED_URL="http://"+u.getHost()+":"+PORT_VAL+u.getPath()+(query == null ? "" : "?"+query);

									} catch (MalformedURLException e) {
										e.printStackTrace();
									}
									// These logs print the host and port fields, which only the
									// hostname handler changes, not the values used to build the
									// address.
									Log.i("Add_ListItem","Modifed  host VALUE" + host + ":::::::::::::"+ query + "\tport[" + port + "]");
									Log.i("Add_ListItem", "Modifed URL VALUE"+FORMED_URL);

									if (MyMediaEngine.obj_DB_ArijaRadio == null)
										MyMediaEngine.open_CompleteDB(Add_listitem.this);
									// The delete then add order matches the hostname dialog, and
									// so does keeping user name and password and the new URL.
									MyMediaEngine.obj_DB_ArijaRadio
											.delete_FavouriteChannel(URL);
									MyMediaEngine.obj_DB_ArijaRadio
											.add_ChannelToFavourite("","NOTCHECKED", CAM_NAME,
															"", "", "", URL, "",FORMED_URL, USERNAMES, PASSWORDS, "", "", "", "", "", "", "");
									URL = FORMED_URL;
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
		// The vendor picker preselects item 0, and neither its item listener nor its Ok listener
		// stores the choice.
		case DIALOG_SINGLE_CHOICE:
			return new AlertDialog.Builder(this)
					.setTitle("Choose Camera Vendor")
					.setSingleChoiceItems(R.array.select_dialog_items2, 0,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							})

					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			
			// The model picker also preselects item 0; a tap records the index in
			// VENDOR_SELECTION, and Ok only closes the dialog.
			case DIALOG_SINGLE_CHOICE1:
				return new AlertDialog.Builder(this)
						.setTitle("Choose Camera Model")
						.setSingleChoiceItems(R.array.select_dialog_items3, 0,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										VENDOR_SELECTION=whichButton;
									}
								})

						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).create();

		// No dialog exists for this id, so null is returned; s_DIALOG_DATETIME and any other
		// unmatched id fall through to the same null at the end.
		case e_DIALOG_DATETIME:
			return null;
		}
		return null;
	}
}
