/*
 * Shows the launch screen, then moves on to StartActivity either after an interstitial ad or after
 * a timeout. onCreate asks for the storage permissions when needed; once they are held,
 * fetchAdConfig and startSplashTimer start together. fetchAdConfig fills the static adConfigs list
 * from the server's reply. It then uses the first entry's splash id to pick AdMob or Facebook,
 * cancelling the 7-second timer before loading that ad. The timer and the ad callbacks share the
 * adShown flag and the timer field, and each path ends by opening StartActivity and finishing this
 * screen.
 */
package caltenor.com.selfiecameraeditorapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import arrow.cutpaste.photos.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import app.ui.AdConfig;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash_Screen extends AppCompatActivity {
    public Context context;
    public InterstitialAd fbInterstitial;
    public LinearLayout adContainer;
    /**
     * Set to true by the timer once it has opened StartActivity, which stops fetchAdConfig from
     * loading an ad; onResume sets it back to false.
     */
    public boolean adShown;
    /**
     * Created by startSplashTimer; both fetchAdConfig (before it loads an ad) and onDestroy cancel
     * it.
     */
    public Timer timer;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public AsyncHttpClient httpClient = new AsyncHttpClient();
    public int success = 0;

    /**
     * Static so that other screens can read the fetched ad ids; each successful reply appends to
     * it and this class never clears it, so entry 0 is the first entry ever stored.
     */
    public static ArrayList<AdConfig> adConfigs = new ArrayList<>();


    /**
     * Reads the splash unit id from adConfigs entry 0, so it must run after fetchAdConfig has
     * stored at least one entry; any exception thrown here is caught and ignored.
     */
    public final void loadAdMobInterstitial() {
        try {
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
            adMobInterstitial.setAdUnitId(adConfigs.get(0).splashInter);
            AdRequest request = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(request);
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shows adContainer for 2000 ms, then hides it and shows the loaded ad.
                    adContainer.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adContainer.setVisibility(View.GONE);
                            adMobInterstitial.show();
                        }
                    }, 2000);

                }

                @Override
                public void onAdClosed() {
                    // Closing the ad and failing to load it both open StartActivity with no
                    // transition animation, then finish this screen so Back does not return to it.
                    Intent in = new Intent(Splash_Screen.this, StartActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(in);
                    finish();

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Intent in = new Intent(Splash_Screen.this, StartActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(in);
                    finish();
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }
            });
        } catch (Exception e) {
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splace__screen);

        adContainer = findViewById(R.id.showingAd);

        context = this;
        adShown = false;
        try {
            // Asks only when neither storage permission has been granted yet; older systems
            // granted both at install
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 links this request to the case in onRequestPermissionsResult;
                // fetching and the timer wait for that answer.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                fetchAdConfig();
                startSplashTimer();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    fetchAdConfig();
                    startSplashTimer();
                } else {
                    finish();
                }
            }


        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Resetting the flag here lets a config reply that arrives after the user returns load an
        // ad again.
        adShown = false;

    }


    public final void loadFacebookInterstitial() {
        // Uses entry 0's splash id as the Facebook placement, so adConfigs must already hold an
        // entry.
        fbInterstitial = new InterstitialAd(this, adConfigs.get(0).splashInter);
        fbInterstitial.loadAd();
        try {
            fbInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Intent in = new Intent(Splash_Screen.this, StartActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(in);
                    finish();
                    fbInterstitial = null;
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Shows the numeric error code as a toast, then continues to StartActivity
                    // just as on dismissal.
                    Toast.makeText(context, adError.getErrorCode() + "", Toast.LENGTH_SHORT).show();
                    Intent in = new Intent(Splash_Screen.this, StartActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(in);
                    finish();

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // Same pattern as the AdMob path, but the ad is shown after 1000 ms instead of
                    // 2000.
                    adContainer.setVisibility(View.VISIBLE);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adContainer.setVisibility(View.GONE);
                            fbInterstitial.show();
                        }
                    }, 1000);


                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        } catch (Exception e) {
        }
    }

    public final void fetchAdConfig() {
        final RequestParams rp = new RequestParams();
        rp.put("packagename", "arrow.cutpaste.photos");
        httpClient.post(System.getProperty("adconfig.url", "http://203.0.113.10/random_adservice") + "/get_adconfig.php", rp, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Any value other than 1 leaves adConfigs unchanged and loads no ad, leaving
                    // the timer to move on.
                    success = response.getInt("success");
                    if (success == 1) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Each entry must hold all thirteen keys read below; a missing one throws
                        // JSONException, which stops the loop, keeps earlier entries and loads no
                        // ad.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject ad = jsonArray.getJSONObject(i);
                            Log.i("ARRAY : ", "" + ad);
                            // The value is not kept, but a missing key still throws.
                            ad.getString("admob_appid");
                            String splash_inter = ad.getString("splash_inter");
                            String start_inter = ad.getString("start_inter");
                            String main_inter = ad.getString("main_inter");
                            String fragcut_inter = ad.getString("fragcut_inter");
                            String pastefrag_inter = ad.getString("pastefrag_inter");
                            String base_inter = ad.getString("base_inter");
                            String morefrag_inter = ad.getString("morefrag_inter");
                            String start_nativ = ad.getString("start_nativ");
                            String main_nativ = ad.getString("main_nativ");
                            String morefrag_nativ = ad.getString("morefrag_nativ");
                            String gallfrag_nativ = ad.getString("gallfrag_nativ");
                            String cutphoto_nativ = ad.getString("cutphoto_nativ");

                            AdConfig clsConfig = new AdConfig();
                            clsConfig.splashInter = splash_inter;
                            clsConfig.startInter = start_inter;
                            clsConfig.morefragInter = morefrag_inter;
                            clsConfig.startNative = start_nativ;
                            clsConfig.mainInter = main_inter;
                            clsConfig.mainNative = main_nativ;
                            clsConfig.fragcutInter = fragcut_inter;
                            clsConfig.pastefragInter = pastefrag_inter;
                            clsConfig.baseInter = base_inter;
                            clsConfig.morefragNative = morefrag_nativ;
                            clsConfig.gallfragNative = gallfrag_nativ;
                            clsConfig.cutphotoNative = cutphoto_nativ;

                            adConfigs.add(clsConfig);
                        }
                        // The splash ad is loaded once, from the first entry
                        if (adConfigs != null && adConfigs.size() > 0) {
                            // AdMob unit ids start with "ca-app-", anything else is a Facebook placement
                            if (adConfigs.get(0).splashInter.contains("ca-app-")) {
                                // Cancelling the timer hands navigation over to the ad callbacks;
                                // purge then removes the cancelled task from the timer's queue.
                                if (timer != null) {
                                    timer.cancel();
                                    timer.purge();
                                }
                                // If the timer has already fired, StartActivity is already open,
                                // so no ad is loaded.
                                if (!adShown) {
                                    loadAdMobInterstitial();
                                }

                            } else {
                                if (timer != null) {
                                    timer.cancel();
                                    timer.purge();
                                }
                                if (!adShown) {
                                    loadFacebookInterstitial();
                                }
                            }

                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            // A failed request loads no ad, and the running timer still opens StartActivity after
            // 7 seconds.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {


            }
        });
    }

    public void startSplashTimer() {
        // Moves on to StartActivity if no ad has taken over within 7 seconds
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // Set first so that a config reply arriving after this point loads no ad.
                adShown = true;
                Intent in = new Intent(Splash_Screen.this, StartActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Runs on the Timer's own background thread, so startActivity and finish are
                // called from there rather than from the UI thread.
                startActivity(in);
                finish();
            }
        };

        timer = new Timer();
        // Runs once, 7000 ms after scheduling.
        timer.schedule(tt, 7000);
    }

    @Override
    public void onDestroy() {
        // The timer's thread ends with the screen, so it opens nothing after the user has left
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

}
