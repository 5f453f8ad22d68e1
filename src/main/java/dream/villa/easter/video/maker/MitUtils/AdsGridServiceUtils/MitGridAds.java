/*
 * Fetches the main-grid ad list from the ad service and hands it to a listener. The constructor
 * takes the Activity as listener when it implements OnMitAdsLoad and, when online, runs
 * setAdsGridContent, which may post a download count before posting the ad request. The reply is
 * parsed into AdsDataGetSet entries appended to arrAdData. showAd passes that list on only after a
 * reply with success 1 has added at least one entry.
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

public class MitGridAds {

    public OnMitAdsLoad onMitAdsLoad;
    Activity mContext;
    private int success =0;
    private ArrayList<AdsDataGetSet> arrAdData;
    private static String INSTALL_PREF ="install_pref";
    private String result ="";
    private String clickedpackagename="";
    private String APP_URL="";

    public MitGridAds(Activity _context) {
        mContext= _context;
        APP_URL = AdsStaticData.APP_URL;
        arrAdData = new ArrayList<>();
        setListener(onMitAdsLoad);
        // If the Activity implements OnMitAdsLoad it becomes the listener, replacing what
        // setListener set just above; a later setListener call replaces it again.
        if (mContext instanceof OnMitAdsLoad) {
            onMitAdsLoad = (OnMitAdsLoad) mContext;
        }
        if(ConnectivityReceiver.isConnected()) {
            setAdsGridContent();
        }
    }
    public interface OnMitAdsLoad {
        void onMitGridLoading(ArrayList<AdsDataGetSet> adsDataGetSet);
    }
    public void setListener(MitGridAds.OnMitAdsLoad onAddsLoad) {
        onMitAdsLoad = onAddsLoad;
    }
    /**
     * Callers may run this again, for example once the device is online; arrAdData is never
     * cleared, so each successful reply appends to the earlier entries.
     */
    public void setAdsGridContent(){
        if(checkNewInstall()){
            updateDownloadCounter();
        }
        getAdData();
    }

    /**
     * Returns the flag as it was before the call: false the first time, when true is also stored,
     * and true on later calls. So the download counter is posted only from the second call on, and
     * the other ad classes here read the same file and key.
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
        boolean isAdVisible = (success == 1 && arrAdData.size() > 0);
        if (isAdVisible && arrAdData!=null) {

            onMitAdsLoad.onMitGridLoading(arrAdData);

        }
    }

    private void getAdData() {
        try {
            final String URL = APP_URL+AdsStaticData.GETAD_URL;
            // POSTs packagename and adtype 3 (VIEWAS_MAINGRID) to getad.php; replies go to
            // setGridAdsResponse, while errors are only logged and the listener is not called.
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
                    params.put(AdsStaticData.KEY_ADTYPE , AdsStaticData.VIEWAS_MAINGRID);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects success as an int and, when it is 1, a data array of objects with app_name,
     * package_name and app_icon. A JSONException stops parsing, but showAd still runs, so entries
     * read before it remain: of three items where the third lacks app_icon, two are delivered.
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
     * Posts only the package name to updatedownloadcount.php; the reply is kept in result and
     * errors are ignored.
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
}
