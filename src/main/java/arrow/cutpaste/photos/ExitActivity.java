/*
 * Exit confirmation screen that also lists apps to promote. initViews uses the cached AdData list
 * if it has entries. Otherwise AdDataExitFetch posts this app's package name to the ad server off
 * the main thread, parses the JSON reply into AdData items and then calls showAd on the main
 * thread. Tapping a row asks for confirmation, counts the click in an UpdateCounter task and opens
 * the store page. Yes broadcasts ACTION_CLOSE and finishes, No only finishes, and Back does
 * nothing.
 */
package arrow.cutpaste.photos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import caltenor.com.selfiecameraeditorapp.StartActivity.AdData;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends Activity implements View.OnClickListener {

	/**
	 * Read once, when the class loads, from the exitads.url system property, with a built-in
	 * default. The trailing slash lets endpoint file names be appended directly.
	 */
	public static final String HOST_URL = System.getProperty("exitads.url", "http://ads.example/bow_adservice") + "/";
	
	private Context mContext;
	
	Button btnYes, btnNo;
	
	ListView listView;
	
	/**
	 * Backing list for the adapter: the cached AdData list, which getAdDataExit appends to.
	 */
	ArrayList<AdData> arrAdData = new ArrayList<AdData>();
	
	/**
	 * Only a value of 1 from the server leads to parsing the data array.
	 */
	int success = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 	WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.adview_layout_exit);
		
		mContext = this;
		
		initViews();
	}
	
	private void initViews()
	{
		btnYes = (Button)findViewById(R.id.btnyes);
		btnNo = (Button)findViewById(R.id.btnno);
		
		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);
		
		arrAdData = AdData.getArrAdDataExit();
		
		if (arrAdData.size() > 0)
		{
			showAd();
		}else
		{
			new AdDataExitFetch().execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnyes:
		{
			// Sent to receivers registered for the ACTION_CLOSE action string before this screen
			// finishes.
			Intent myIntent = new Intent("ACTION_CLOSE");
			sendBroadcast(myIntent);
			finish();
		}
		break;
		case R.id.btnno:
			finish();
			break;

		default:
			break;
		}
	}
	
	
	
	@Override
	public void onBackPressed() {
		// Back is ignored; the user has to answer Yes or No
	}

	private void callWhenAdNotVisible()
	{
		
	}
	
	private void showAd()
	{
		// Re-reading the cache picks up the list stored by getAdDataExit. If the cache is still
		// empty, no adapter is set and callWhenAdNotVisible runs.
		arrAdData = AdData.getArrAdDataExit();
		
		boolean isAdVisible = arrAdData.size() > 0;
		
		if (isAdVisible)
		{
			listView   = (ListView)findViewById(R.id.listView1);
			 ListViewAdapter listViewAdapter = new ListViewAdapter(mContext,R.layout.adview_listitem_exit, arrAdData);
			 listView.setAdapter(listViewAdapter);
			 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// The position indexes arrAdData, the same list that was given to the adapter.
					gotoAppStore(arrAdData.get(position).getApp_name(), arrAdData.get(position).getPackage_name());
				}
			}); 
		}else
		{
			callWhenAdNotVisible();
		}
	}
	
	/**
	 * Posts this app's package, the clicked package and adtype 2 to updatecount.php, and only logs
	 * the reply. It does blocking network I/O, so it runs from UpdateCounter.doInBackground, and
	 * any failure is silent.
	 */
	private void updateCounter(String clickedpackagename)
	{
		String adurl = HOST_URL+"updatecount.php";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(adurl);
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("frompackagename", mContext.getPackageName()));
			nameValuePairs.add(new BasicNameValuePair("clickedpackagename", clickedpackagename));
			nameValuePairs.add(new BasicNameValuePair("adtype", "2"));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			String result = EntityUtils.toString(response.getEntity());

			Log.i("Response : " , ""+result);

		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
	}
	
	/**
	 * The dialog can't be dismissed by Back or an outside touch, so one of the two buttons must be
	 * chosen.
	 */
	private void gotoAppStore(String appname, final String packagename)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder.setTitle(appname);
		alertDialogBuilder.setCancelable(false);
		// set dialog message
		alertDialogBuilder.setMessage("Are you sure you want to open "+appname+ " in Play Store?")
		.setCancelable(false)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				
				dialog.dismiss();
				
				new UpdateCounter().execute(packagename);
				
				try
				{
					// The market scheme targets the Play Store app. If no activity handles it, the
					// same page is opened through its web address.
					mContext.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packagename))); 
				} 
				catch (ActivityNotFoundException anfe) 
				{
					mContext.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+packagename)));
				}
			}
		})
		.setNegativeButton("No",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}
	
	/**
	 * Blocking fetch that expects JSON holding an integer success and, when success is 1, a data
	 * array. Each item of that array needs app_name, app_desc, package_name and app_icon strings.
	 */
	private void getAdDataExit()
	{
		String adurl = HOST_URL+"getadexit.php";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(adurl);
		
		try 
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);  
			nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			String result = EntityUtils.toString(response.getEntity());

			Log.i("Response : " , ""+result);

			JSONObject jsonObject = new JSONObject(result);
			success = jsonObject.getInt("success");

			if (success == 1)
			{
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// The whole list is stored back into the AdData cache after each item, so a
				// JSONException on a later item keeps the earlier ones. For example, if the second
				// of 3 items lacks app_icon, only the first is kept.
				for(int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject appJson = jsonArray.getJSONObject(i);

					String app_name = appJson.getString("app_name");

					String app_desc = appJson.getString("app_desc");

					String package_name = appJson.getString("package_name");

					String app_icon = appJson.getString("app_icon");

					AdData adData = new AdData();

					adData.setApp_name(app_name);

					adData.setApp_desc(app_desc);

					adData.setPackage_name(package_name);

					adData.setApp_icon(app_icon);

					arrAdData.add(adData);
					
					AdData.setArrAdDataExit(arrAdData);
				}
			}

		} catch (ClientProtocolException e) {
		} catch (IOException | JSONException e) {
		}
	}
	
	/**
	 * Views may only be touched on the main thread, so showAd runs in onPostExecute after the
	 * fetch.
	 */
	private class AdDataExitFetch extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			getAdDataExit();

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			showAd();
		}
	}
	
	private class ListViewAdapter extends ArrayAdapter<AdData>
	{

		int layoutResourceId;
		Context context;
		ArrayList<AdData> data = new ArrayList<AdData>();

		public ListViewAdapter(Context context, int layoutResourceId,
				 ArrayList<AdData> data) {
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View row = convertView;
			RecordHolder recordHolder = null;
			
			// A row is inflated only when no recycled view is offered. Its child views are cached
			// in a RecordHolder on the row's tag, so reused rows skip findViewById.
			if (row == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);

				recordHolder = new RecordHolder();
				recordHolder.appIcon = (ImageView) row.findViewById(R.id.appicon);
				recordHolder.appRating = (ImageView) row.findViewById(R.id.apprating);
				recordHolder.appName = (TextView) row.findViewById(R.id.appname);
				recordHolder.appDescription = (TextView) row.findViewById(R.id.appdescription);
				row.setTag(recordHolder);
			}else
			{
				recordHolder = (RecordHolder) row.getTag();
			}

			AdData item = data.get(position);

			Picasso.get().load(item.getApp_icon()).into(recordHolder.appIcon);
			recordHolder.appName.setText(item.getApp_name());
			recordHolder.appDescription.setText(item.getApp_desc());
			
			// The font is created from the Aller_Rg.ttf asset on every getView call.
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Aller_Rg.ttf");
			recordHolder.appName.setTypeface(typeface);
			recordHolder.appDescription.setTypeface(typeface);
			
			recordHolder.appName.setTextSize(18.0f);
			recordHolder.appDescription.setTextSize(12.0f);
			
			Random random = new Random();
			// nextInt(2) + 1 yields 1 or 2, so each row gets ad_star3 or ad_star2 at random, and a
			// redrawn row may change.
			int rating = random.nextInt(2) + 1;
			switch (rating) {
			case 1:
				recordHolder.appRating.setImageResource(R.drawable.ad_star3);
				break;

			case 2:
				recordHolder.appRating.setImageResource(R.drawable.ad_star2);
				break;

			case 3:
				recordHolder.appRating.setImageResource(R.drawable.ad_star1);
				break;
			default:
				recordHolder.appRating.setImageResource(R.drawable.ad_star3);
			}

			return row;

		}

	}
	
	/**
	 * Per-row cache of the four child views, kept as the row's tag.
	 */
	static class RecordHolder 
	{
		ImageView appIcon, appRating;
		TextView appName, appDescription;
	}
	
	/**
	 * execute must get the clicked package name as its first argument; nothing happens on
	 * completion.
	 */
	private class UpdateCounter extends AsyncTask<String, Void, Void>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... clickedpackagename) {

			updateCounter(clickedpackagename[0]);

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);


		}
	}
}
