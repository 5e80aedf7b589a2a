/*
 * Fetches a remote configuration in one JSON POST request while a non-cancelable loading dialog
 * covers the screen. The answer fills public static ad identifiers, the app link, a status flag,
 * and the static app_listback list that PPA_ExitActivity shows. It also fills the instance list
 * app_list, shown here in a three-column grid. Volley caching is fixed so a cached answer serves
 * for up to a day, with a network refresh after three minutes. The start button either shows a
 * dialog pointing to APP_LINK when the status is "1", or goes through PPA_loadintertialads to
 * PPA_StartActivity; back leads to PPA_ExitActivity.
 */
package com.brasarix.cutcutphoto.MoreApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.brasarix.cutcutphoto.Activity.PPA_StartActivity;
import com.brasarix.cutcutphoto.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PPA_MoreAppActivity extends Activity {

    /**
     * Static, so it outlives this activity and can be read by PPA_ExitActivity. getAds clears and
     * refills it on each parse that reaches the APPS_BACK array.
     */
    public static List<PPA_MoreAppModal> app_listback = new ArrayList<>();
    /**
     * These start out empty, and APP_LINK starts null, until a response parses. Each response
     * overwrites them one key at a time, in the order they are read.
     */
    public static String APP_LINK, GOOGLE_APPID = "", GOOGLE_I1 = "",
            GOOGLE_I2 = "", GOOGLE_I3 = "", GOOGLE_I4 = "", GOOGLE_I5 = "", GOOGLE_B = "",GOOGLE_V = "", GOOGLE_N = "";
    public static String FACEBOOK_I1 = "", FACEBOOK_I2 = "", FACEBOOK_I3 = "",
            FACEBOOK_I4 = "", FACEBOOK_I5 = "", FACEBOOK_B = "", FACEBOOK_N = "";
    public static String APPNEXT_I1 = "", APPNEXT_I2 = "";
    /**
     * Only the exact string "1" sends the start button to the info dialog. The default "0" and any
     * other value take the ad path.
     */
    public static String APP_STATUS = "0";
    /**
     * Per-instance list behind this screen's grid; the adapter is given this same list object.
     */
    List<PPA_MoreAppModal> app_list = new ArrayList<>();
    /**
     * Ends in "&" so onCreate can append exactly one "debug=" parameter. The field is rebuilt for
     * each instance, so the parameter is never added twice. The system property "cutcut.ads_url"
     * replaces it, e.g. with a stand-in backend on this machine.
     */
    String ads_url = System.getProperty("cutcut.ads_url", "https://ads-backend.example/mnvjkB/api/get_common.php?app_id=87&");
    RecyclerView grid_More_Apps;
    LinearLayout llStart;

    /**
     * Shown before the request and dismissed by both the success and error listeners, so the
     * screen stays blocked only until Volley answers.
     */
    Dialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_more_app);
        // Tests the FLAG_DEBUGGABLE bit. A debuggable build appends "debug=true" and any other
        // build "debug=false". This has to happen before init, because init sends the request.
        boolean isItDebuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        ads_url += "debug=" + isItDebuggable;

        init();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the exit screen instead of closing the app. finish drops this screen so the
        // two don't pile up, since the exit screen's "no" opens this one again.
        Intent intent =new Intent(PPA_MoreAppActivity.this, PPA_ExitActivity.class);
        startActivity(intent);
        finish();
    }

    private void init() {
        llStart = findViewById(R.id.img_s_start);
        grid_More_Apps = findViewById(R.id.grid_More_Apps);
        loading = new Dialog(this);
        loading.setContentView(R.layout.dialog_loading);
        // Not cancelable, so the back key cannot remove it; only the listeners in getAds dismiss
        // it.
        loading.setCancelable(false);
        loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loading.show();
        // The request runs asynchronously while the click listener below is set at once. The start
        // button can therefore be pressed before a response sets APP_STATUS, and it then takes the
        // default ad path.
        getAds();
        llStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (APP_STATUS.equals("1")) {
                    showInfo();
                } else {
                    // The callback that opens PPA_StartActivity is handed to PPA_loadintertialads,
                    // which decides when it runs. This screen is not finished here, so it stays in
                    // the back stack.
                    PPA_loadintertialads.getInstance().displayInterstitial(PPA_MoreAppActivity.this, new PPA_loadintertialads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            Intent intent1 = new Intent(PPA_MoreAppActivity.this, PPA_StartActivity.class);
                            startActivity(intent1);
                        }
                    });
                }

            }
        });
    }


    /**
     * Dialog whose two images both open APP_LINK. Because it is not cancelable, the back key
     * cannot close it, and neither listener dismisses it.
     */
    private void showInfo() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_info, null));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
        ImageView img1 = dialog.findViewById(R.id.instoll);
        ImageView imginstoll1 = dialog.findViewById(R.id.instoll1);
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOnPlay();
            }
        });
        imginstoll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOnPlay();
            }
        });
    }

    private void goOnPlay() {
        // APP_LINK is set by the same response that can set APP_STATUS to "1", which is the only
        // way showInfo is reached. Uri.parse takes the string as it is, and the system chooses
        // which app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(APP_LINK));
        startActivity(intent);
    }

    private void getAds() {
        // A new request queue is created on each call; getAds runs once per onCreate.
        RequestQueue requestQueue = Volley.newRequestQueue(PPA_MoreAppActivity.this);
        // POST with no body; the JSON content type comes from getBodyContentType below.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ads_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Every AD key is required. getString throws JSONException on a missing key,
                    // which skips the rest of this block. Fields read before that key keep their
                    // new values, and the ones after keep their old values.
                    JSONObject AD = response.getJSONObject("AD");
                    APP_STATUS = AD.getString("app_status");
                    APP_LINK = AD.getString("app_link");
                    GOOGLE_APPID = AD.getString("google_appid");
                    GOOGLE_I1 = AD.getString("google_i");
                    GOOGLE_I2 = AD.getString("google_ii");
                    GOOGLE_I3 = AD.getString("google_iii");
                    GOOGLE_I4 = AD.getString("google_iiii");
                    GOOGLE_I5 = AD.getString("google_iiiii");
                    GOOGLE_B = AD.getString("google_b");
                    GOOGLE_V = AD.getString("google_v");
                    GOOGLE_N = AD.getString("google_n");
                    FACEBOOK_I1 = AD.getString("facebook_i");
                    FACEBOOK_I2 = AD.getString("facebook_ii");
                    FACEBOOK_I3 = AD.getString("facebook_iii");
                    FACEBOOK_I4 = AD.getString("facebook_iiii");
                    FACEBOOK_I5 = AD.getString("facebook_iiiii");
                    FACEBOOK_B = AD.getString("facebook_b");
                    FACEBOOK_N = AD.getString("facebook_n");
                    APPNEXT_I1 = AD.getString("appnext_i");
                    APPNEXT_I2 = AD.getString("appnext_ii");

                    // A missing APPS or APPS_BACK array also lands in the JSONException catch.
                    JSONArray jsonArray = response.getJSONArray("APPS");
                    // A stale cached answer is delivered, then the refreshed one, so drop the
                    // entries of the first delivery.
                    app_list.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // app_id is read as a string and then parsed, so both "12" and 12 give 12.
                        // A non-numeric value throws NumberFormatException, which the
                        // JSONException catch does not take.
                        int app_id = Integer.parseInt(jsonObject.getString("app_id"));
                        String app_name = jsonObject.getString("app_name");
                        String app_logo_url = jsonObject.getString("app_logo_url");
                        String app_link = jsonObject.getString("app_link");
                        PPA_MoreAppModal moreAppModal = new PPA_MoreAppModal();
                        moreAppModal.setApp_id(app_id);
                        moreAppModal.setApp_name(app_name);
                        moreAppModal.setApp_logo_url(app_logo_url);
                        moreAppModal.setApp_link(app_link);

                        app_list.add(moreAppModal);
                    }
                    JSONArray jsonArrayback = response.getJSONArray("APPS_BACK");
                    // The list is static, so drop entries left from an earlier visit
                    app_listback.clear();
                    for (int i = 0; i < jsonArrayback.length(); i++) {
                        JSONObject jsonObject = jsonArrayback.getJSONObject(i);
                        int app_id = Integer.parseInt(jsonObject.getString("app_id"));
                        String app_name = jsonObject.getString("app_name");
                        String app_logo_url = jsonObject.getString("app_logo_url");
                        String app_link = jsonObject.getString("app_link");
                        PPA_MoreAppModal moreAppModal = new PPA_MoreAppModal();
                        moreAppModal.setApp_id(app_id);
                        moreAppModal.setApp_name(app_name);
                        moreAppModal.setApp_logo_url(app_logo_url);
                        moreAppModal.setApp_link(app_link);
                        app_listback.add(moreAppModal);
                    }

                    // Runs only after every AD field and both lists were read without an error.
                    setUpAds();
                    loading.dismiss();
                } catch (JSONException e) {
                    // On a parse failure the ad setup is skipped, but the grid code below still
                    // runs. The grid then shows whatever app_list holds, possibly only the entries
                    // read before the error.
                    e.printStackTrace();
                    Log.e("fetchfail", e.getMessage());

                }

                // A fresh adapter is attached on each delivery, so the second delivery of a
                // refreshed cache entry replaces the grid's contents.
                grid_More_Apps.setLayoutManager(new GridLayoutManager(PPA_MoreAppActivity.this, 3));
                PPA_MoreAppAdapter adapter = new PPA_MoreAppAdapter(PPA_MoreAppActivity.this, app_list);
                grid_More_Apps.setAdapter(adapter);
                loading.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Also reached for a ParseError from parseNetworkResponse, and the grid is then
                // never set up. Adding "" turns a null message into the text "null".
                loading.dismiss();
                Log.e("Volley Fail : ", error.getMessage() + "");
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }
                    // 3 * 60 * 1000 = 180,000 ms and 24 * 60 * 60 * 1000 = 86,400,000 ms, both
                    // within int range before widening to long. For the first three minutes Volley
                    // answers from cache alone. From three minutes up to a day it delivers the
                    // cached answer and then the refreshed one. After a day it fetches anew.
                    final long cacheHitButRefreshed = 3 * 60 * 1000;
                    final long cacheExpired = 24 * 60 * 60 * 1000;
                    final long now = System.currentTimeMillis();
                    final long softExpire = now + cacheHitButRefreshed;
                    final long ttl = now + cacheExpired;
                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String headerValue;
                    // Date and Last-Modified are stored as epoch milliseconds; Last-Modified lets
                    // Volley send a conditional request when it refreshes the entry.
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    // The body is decoded with the charset named in the response headers, or
                    // Volley's default if none is named. An unknown charset gives
                    // UnsupportedEncodingException and malformed JSON gives JSONException; both
                    // become a ParseError.
                    final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONObject(jsonString), cacheEntry);
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Called from the success path once parsing completes. It passes this activity and
     * banner_container5 to PPA_loadintertialads, then calls its loadintertialads.
     */
    public void setUpAds() {
        PPA_loadintertialads.getInstance().adaptivebanner(PPA_MoreAppActivity.this, findViewById(R.id.banner_container5));
        PPA_loadintertialads.getInstance().loadintertialads(PPA_MoreAppActivity.this);


    }


}
