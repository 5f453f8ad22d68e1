/*
 * Loads the trending ad list the same way as the main grid, but with adtype 6, and reports it
 * through OnMitTrendingAdsLoad. Construction picks the Activity as listener when it implements
 * that interface and, when online, may post a download count before requesting ads. The reply is
 * parsed into arrAdData, and showAd delivers it only after success 1 with at least one entry.
 * updateCounter separately reports a clicked package along with this app's package, whether or not
 * ads loaded.
 */
package dream.villa.easter.video.maker.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dream.villa.easter.video.maker.MitUtils.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MitTrendingAds {

    public OnMitTrendingAdsLoad onMitAdsLoad;
    Activity mContext;
    private int success =0;
    private ArrayList<AdsDataGetSet> arrAdData;
    private static String INSTALL_PREF ="install_pref";
    private String result ="";
    private String clickedpackagename="";
    private String APP_URL="";

    public MitTrendingAds(Activity _context) {
        mContext= _context;
        APP_URL = AdsStaticData.APP_URL;
        arrAdData = new ArrayList<>();
        setListener(onMitAdsLoad);
        // An Activity implementing the interface overrides the setListener call above; a
        // setListener call after construction replaces it again.
        if (mContext instanceof OnMitTrendingAdsLoad) {
            onMitAdsLoad = (OnMitTrendingAdsLoad) mContext;
        }
        // Offline construction sends nothing; setAdsGridContent may be called later to retry.
        if(ConnectivityReceiver.isConnected()) {
            setAdsGridContent();
        }
    }
    public interface OnMitTrendingAdsLoad {
        void onMitTrendingLoading(ArrayList<AdsDataGetSet> adsDataGetSet);
    }
    public void setListener(MitTrendingAds.OnMitTrendingAdsLoad onAddsLoad) {
        onMitAdsLoad = onAddsLoad;
    }
    /**
     * arrAdData keeps growing across calls, since each successful reply appends and nothing clears
     * it.
     */
    public void setAdsGridContent(){
        if(checkNewInstall()){
            updateDownloadCounter();
        }
        getAdData();
    }

    /**
     * Reports whether install_pref was already set, and sets it on the first call. So the first
     * call returns false and skips the download counter, and each later call returns true. Other
     * ad classes share this key in the same file.
     */
    private boolean checkNewInstall() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(),
                Context.MODE_PRIVATE);
        boolean install_pref = sharedPreferences.getBoolean(INSTALL_PREF, false);
        if(!install_pref){
            sharedPreferences.edit().putBoolean(INSTALL_PREF, true).apply();
        }
        return install_pref;
    }

    private void showAd() {
        // success stays 0 until a parsed reply sets it, so a failed or unparsed request never
        // reaches the listener.
        boolean isAdVisible = (success == 1 && arrAdData.size() > 0);
        if (isAdVisible && arrAdData!=null) {

            onMitAdsLoad.onMitTrendingLoading(arrAdData);

        }
    }

    private void getAdData() {
        try {
            final String URL = APP_URL+AdsStaticData.GETAD_URL;
            // Form fields are packagename and adtype VIEWAS_TRENDING; errors are logged only.
            StringRequest jsonObjRequest = new StringRequest(com.android.volley.Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    setGridAdsResponse(response);
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error Grid Ads","==>"+error.getMessage());
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsStaticData.KEY_PACKAGENAME , mContext.getPackageName());
                    params.put(AdsStaticData.KEY_ADTYPE ,AdsStaticData.VIEWAS_TRENDING);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With success 1, each data item must have app_name, package_name and app_icon. A
     * JSONException ends the loop but showAd still runs, so for a reply of four items where the
     * second is malformed, only the first is delivered. Any other success value skips parsing and
     * delivers nothing.
     */
    private void setGridAdsResponse(String _response) {
        try {
            JSONObject jsonObject = new JSONObject(_response);
            success = jsonObject.getInt("success");
            if(success==1){
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for(int i=0;i < jsonArray.length();i++)
                {
                    JSONObject data = jsonArray.getJSONObject(i);
                    String app_name = data.getString("app_name");
                    String package_name = data.getString("package_name");
                    String app_icon = data.getString("app_icon");

                    AdsDataGetSet adData = new AdsDataGetSet();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);
                    arrAdData.add(adData);
                    adData.setArrAdData(arrAdData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showAd();
    }
    /**
     * Sends only packagename to updatedownloadcount.php; result keeps the reply and errors are
     * dropped.
     */
    private void updateDownloadCounter() {
        try {
            final String URL=APP_URL+"updatedownloadcount.php";
            StringRequest jsonObjRequest = new StringRequest(com.android.volley.Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    result = response;
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsStaticData.KEY_PACKAGENAME , mContext.getPackageName());
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts frompackagename (this app) and clickedpackagename (the argument) to updatecount.php
     * without checking connectivity or loaded ads. The reply overwrites result, which the download
     * counter also writes, and errors are ignored.
     */
    public void updateCounter(final String packagename) {
        // getParams runs later, on Volley's network thread, so it reads this call's own argument
        // and not the shared field, which a second click may already have overwritten.
        clickedpackagename = packagename;
        try {
            final String URL=APP_URL+"updatecount.php";
            StringRequest jsonObjRequest = new StringRequest(com.android.volley.Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    result = response;
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsStaticData.KEY_FROMPACKAGENAME , mContext.getPackageName());
                    params.put(AdsStaticData.KEY_CLICKEDPACKAGENAME , packagename);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
