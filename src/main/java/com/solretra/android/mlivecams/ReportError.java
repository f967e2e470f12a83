/*
 * Collects a problem report, with its type from a spinner and the subject and message from two
 * text fields, and sends it to a feedback server as an HTTP POST with the values in the query
 * string. A button click copies the inputs into static DataEngine fields, checks that none is
 * empty and starts AsynReport. AsynReport shows a progress dialog, runs send_report off the UI
 * thread, then shows either the server's reply or a failure dialog. The reply text in responseCode
 * is the state linking the background request to the dialog chosen afterwards. If no network is
 * found at start, only a notice dialog appears and the form is never wired up.
 */
package com.solretra.android.mlivecams;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;

public class ReportError extends Activity implements AdapterView.OnItemSelectedListener
{
	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_WORK_PROG = 1111;
	private static final int DIALOG_OK = 888;
	private static final int DATA_NULL = 9999;
	private static final int EVENTS_NULL = 4444;
	private static final int SUCCESS = 5555;
	String work_Progress = "Please wait sending report ...";
	ProgressDialog workProgress_UP;
	EditText sub_edit, mess_edit;
	Spinner req_spin;
	Button  btn;
	String add_url;
	URI url;
	HttpResponse response;
	Document doc;
	InputStream is;
	/**
	 * Body of the server reply. It stays empty if the request fails, and onPostExecute reads an
	 * empty value as failure.
	 */
	String responseCode = "";
	Handler myUiHandler = new Handler();
	AsynReport asyn_obj;
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_lay);

		// Without a network, the fields and the button listener are left unset, so nothing can be
		// sent from this screen.
		if (DataEngine.checkNetwork(ReportError.this))
		{
			sub_edit = (EditText) findViewById(R.id.editText1);
			mess_edit = (EditText) findViewById(R.id.editText2);
			req_spin = (Spinner) findViewById(R.id.spinner1);
			btn = (Button) findViewById(R.id.send_btn);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
					this, R.array.report_array,
					android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			req_spin.setAdapter(adapter);
			req_spin.setOnItemSelectedListener(this);

			btn.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// A new task is made per click, since an AsyncTask instance can be executed
					// only once.
					asyn_obj = new AsynReport();
					DataEngine.subject = sub_edit.getText().toString();
					DataEngine.message = mess_edit.getText().toString();
					// Message, subject and type must all be non-empty. The type is whatever
					// onItemSelected last stored from the spinner.
					if (DataEngine.message != null
							&& DataEngine.message.length() > 0
							&& DataEngine.subject.length() > 0
							&& DataEngine.type.length() > 0)
					{
						asyn_obj.execute();
					} else
					{
						showDialog(DATA_NULL);
					}

				}
			});
		} else
		{
			DataEngine.createDialog_Positive(ReportError.this,
					getResources().getString(R.string.app_name),
					"No Network is available");
		}
	}
	@Override
	public void onStart()
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
			long arg3)
	{
		// prints what you selected
		Log.i("HELLO", "****ONITEMSELECTED==========" + parent.getItemAtPosition(pos));
		// Stores the chosen item's text as the report type. The spinner also reports its initial
		// selection, so a type is normally set before the first click.
		DataEngine.type = (String) parent.getItemAtPosition(pos);

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}

	/** The feedback server's address; the start's settings point it at a stand-in. */
	static String REPORT_URL = "http://feedback.example/demo1/Feedback_applications/Reports_Suggestions.php";

	/**
	 * Runs on AsynReport's background thread: it builds the request URL, posts it and reads the
	 * whole reply into responseCode. Uri.encode turns a value such as "a&b c" into "a%26b%20c", so
	 * the later space replacement only affects spaces outside the encoded values.
	 */
	private void send_report()
	{
		// user input is percent-encoded so it cannot alter the query
		add_url = REPORT_URL + "?req="
				+ Uri.encode(DataEngine.type)
				+ "&appname=mLiveCams&sub="
				+ Uri.encode(DataEngine.subject) + "&msg=" + Uri.encode(DataEngine.message);

		add_url = add_url.replace(" ", "%20");
		DataEngine.add_url = add_url;
		Log.i("URL", "**url added=========" + DataEngine.add_url);
		try
		{
			url = new URI(add_url);
		} catch (URISyntaxException e1)
		{
			e1.printStackTrace();
		}
		DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
		// The parameters travel in the URL, and the POST carries no body.
		HttpPost htpost = new HttpPost(url);
		HttpResponse htpresp = null;
		try
		{
			htpresp = defaulthttpclient.execute(htpost);
			HttpEntity htpentity = htpresp.getEntity();
			is = htpentity.getContent();
		    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		    StringBuffer responseString = new StringBuffer("");
		    String line = "";
		    // Lines are appended without their line breaks, so a reply of "Report" then "received"
		    // becomes "Reportreceived".
		    while ((line = reader.readLine()) != null) {
		        responseString.append(line);
		    }
			Log.i("RESPONSE", "**response===========" + responseString.toString());
			// Set only after the whole body is read. On a ClientProtocolException or IOException
			// it keeps its earlier value.
			responseCode = responseString.toString();
		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	protected Dialog onCreateDialog(int dialogID)
	{
		// showDialog calls this only the first time an id is shown and reuses that dialog
		// afterwards, so the SUCCESS text is taken from responseCode when that dialog is first
		// built.
		switch (dialogID)
		{

			case DIALOG_WORK_PROG:
			{
				workProgress_UP = new ProgressDialog(ReportError.this);
				workProgress_UP.setMessage(work_Progress);
				workProgress_UP.setIndeterminate(true);
				workProgress_UP.setCancelable(true);
				workProgress_UP.show();
				return workProgress_UP;
			}
			case EVENTS_NULL:
			{
				AlertDialog workProgress_UP = null;
				workProgress_UP = new AlertDialog.Builder(ReportError.this)
						.setMessage("Data Not added into Database")
						.setCancelable(false)
						.setPositiveButton("Retry",
								new DialogInterface.OnClickListener()
								{
									// Retry only closes the dialog; the user sends again with the
									// button.
									public void onClick(
											final DialogInterface dialog,
											final int id)
									{

									}
								}).create();
				return workProgress_UP;
			}
			case SUCCESS:
			{
				AlertDialog workProgress_UP = null;
				workProgress_UP = new AlertDialog.Builder(ReportError.this)
						.setMessage(responseCode)
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(
											DialogInterface dialog, int which)
									{
										// Closing the success dialog ends the activity, so SUCCESS
										// is shown at most once per activity.
										finish();

									}
								}).create();
				return workProgress_UP;
			}
			case DATA_NULL:
			{
				AlertDialog workProgress_UP = null;
				workProgress_UP = new AlertDialog.Builder(ReportError.this)
						.setMessage("You Should Enter Every Field Given ")
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener()
								{
									public void onClick(final DialogInterface dialog,
											final int id)
									{

									}
								}).create();
				return workProgress_UP;
			}
			default:
			{
				return null;
			}
		}
	}

	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground does the network
	 * work on a worker thread, and onPostExecute returns to the UI thread to choose the result
	 * dialog.
	 */
	class AsynReport extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void... params)
		{
			send_report();
			return null;
		}

		@Override
		protected void onPreExecute()
		{
			showDialog(DIALOG_WORK_PROG);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result)
		{
			dismissDialog(DIALOG_WORK_PROG);
			// Any non-empty reply counts as success, whatever its text.
			if (responseCode.length() > 0)
				showDialog(SUCCESS);
			else
				showDialog(EVENTS_NULL);
			super.onPostExecute(result);
		}

	}

}
