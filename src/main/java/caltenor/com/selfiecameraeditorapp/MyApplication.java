/*
 * Holds an app-wide list of cross-promotion entries and downloads it on request over HTTP. A
 * caller passes an AdsListener to requestAds, which stores it and calls fetchAds. fetchAds empties
 * the static list, posts a form with a fixed package name, then parses the JSON reply in the
 * client's callbacks, filling the list before telling the listener whether the load worked.
 * Because the list is static, every screen reads the same entries, and the listener field keeps
 * only the last one passed in.
 */
package caltenor.com.selfiecameraeditorapp;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
    /**
     * Shared by all readers and cleared at the start of each fetch, so it stays empty until a
     * successful reply refills it.
     */
    public static ArrayList<AdInfo> ads = new ArrayList<>();
    public AdsListener listener;
    public AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Taken from the reply's "success" field: 1 means the data array is read, and any other value
     * is reported as a failure.
     */
    public int success = 0;

    /**
     * One parsed entry from the reply's data array; privacyPolicy stays null until it is set,
     * while the other fields start as empty strings.
     */
    public static class AdInfo {
        public String appName = "";
        public String packageName = "";
        public String appIcon = "";
        public String privacyPolicy;

        public String getAppIcon() {
            return this.appIcon;
        }
    }

    public interface AdsListener {
        void onAdsLoaded();

        void onAdsFailed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, before onCreate, so classes in
        // secondary dex files can be loaded.
        MultiDex.install(this);
    }

    public void fetchAds() {
        ads.clear();
        final RequestParams rp = new RequestParams();
        rp.put("packagename", "arrow.cutpaste.photos");
        httpClient.post(System.getProperty("applist.url", "http://adservice.example/prank_adservice") + "/getalladsnew.php", rp, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    success = response.getInt("success");

                    if (success == 1) {

                        JSONArray jsonArray = response.getJSONArray("data");
                        // Each entry must hold all nine keys read below; getString throws
                        // JSONException on a missing key, which stops the loop, keeps the entries
                        // already added and reports a failure.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject ad = jsonArray.getJSONObject(i);
                            String appname = ad.getString("app_name");
                            String packagename = ad.getString("package_name");
                            String appicon = ad.getString("app_icon");
                            String privacypolicy = ad.getString("privacypolicy");
                            // These values are thrown away, but a missing key still throws and
                            // fails the whole load.
                            ad.getString("moreapps");
                            ad.getString("admob_inter");
                            ad.getString("admob_banner");
                            ad.getString("admob_native");
                            ad.getString("admob_appid");

                            AdInfo adInfo = new AdInfo();
                            adInfo.appName = appname;
                            adInfo.packageName = packagename;
                            adInfo.appIcon = appicon;
                            adInfo.privacyPolicy = privacypolicy;
                            ads.add(adInfo);

                        }
                        // With no listener the list is still filled; only the notification is
                        // skipped.
                        if (listener == null) return;
                        listener.onAdsLoaded();


                    } else if (listener != null) {
                        listener.onAdsFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onAdsFailed();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                super.onFailure(statusCode, headers, e, response);
                if (listener != null) {
                    listener.onAdsFailed();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (listener != null) {
                    listener.onAdsFailed();
                }

            }

            // Each retry the client reports is passed on as a failure, so one fetch can call
            // onAdsFailed more than once.
            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
                if (listener != null) {
                    listener.onAdsFailed();
                }
            }
        });
    }


    /**
     * Replaces any earlier listener before fetching, so only the latest caller is notified.
     */
    public void requestAds(AdsListener l) {
        listener = l;
        fetchAds();
    }
}
