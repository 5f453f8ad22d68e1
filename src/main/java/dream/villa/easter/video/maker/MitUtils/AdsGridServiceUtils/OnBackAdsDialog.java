/*
 * Shows an exit-confirmation dialog that also lists promoted apps fetched from the ad service.
 * showOnBackAdsDialog builds and shows the dialog first, then, when online, may post a download
 * count and requests back-dialog ads. The reply fills arrAdData, and showAd then puts the list
 * into the dialog's ListView and passes a tapped app's package name to
 * PlayStoreGo.onClickToGoPlayStore. Each of the three buttons closes the dialog: Yes also finishes
 * the Activity and More calls PlayStoreGo.onClickMoreApps. The dialog stays usable even when no
 * ads arrive.
 */
package dream.villa.easter.video.maker.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dream.villa.easter.video.maker.MitUtils.ConnectivityReceiver;
import dream.villa.easter.video.maker.MitUtils.PlayStoreGo;
import dream.villa.easter.video.maker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnBackAdsDialog {

    private int success =0;
    private ArrayList<AdsDataGetSet> arrAdData;
    private static String INSTALL_PREF ="install_pref";
    private String result ="";
    private String clickedpackagename="";
    private String APP_URL="";
    private Activity mContext;
    private ListView listViewAds;

    /**
     * Only stores the Activity and the service address; no request starts until
     * showOnBackAdsDialog.
     */
    public OnBackAdsDialog(Activity _context) {
        mContext = _context;
        APP_URL = AdsStaticData.APP_URL;

    }

    public void showOnBackAdsDialog(){
        final Dialog adsDialog = new Dialog(mContext);
        adsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.layout_onbackdialog, null);

        final Button btnNo = dialogView.findViewById(R.id.btn_no_backadsdialog);
        final Button btnYes = dialogView.findViewById(R.id.btn_yes_backadsdialog);
        final Button btnMore = dialogView.findViewById(R.id.btn_more_backadsdialog);
        listViewAds = dialogView.findViewById(R.id.list_adsview_backdialog);
        adsDialog.setContentView(dialogView);
        // Neither back nor a touch outside closes the dialog, so only the three buttons end it.
        adsDialog.setCancelable(false);
        adsDialog.setCanceledOnTouchOutside(false);
        adsDialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        Window window = adsDialog.getWindow();
        assert window != null;
        // Starting from a copy of the window's attributes keeps everything else; only the width
        // becomes full width and the height wraps the content.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // A fresh list for each showing, so ads from an earlier dialog are not repeated;
        // listViewAds likewise now points at this dialog's list.
        arrAdData = new ArrayList<>();
        if(ConnectivityReceiver.isConnected()){
            setAdsGridContent();
        }

                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        adsDialog.dismiss();
                    }
                });
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        adsDialog.dismiss();
                        // Dismisses first, then finishes the Activity that owns the dialog.
                        mContext.finish();
                    }
                });
                btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        adsDialog.dismiss();
                        PlayStoreGo.onClickMoreApps(mContext);
                    }
                });
    }

    //ads show
    private void setAdsGridContent(){
        // checkNewInstall returns the stored flag before setting it. So the download counter is
        // posted only once install_pref was already true, which this class or the other ad classes
        // sharing the key may have set.
        if(checkNewInstall()){
            updateDownloadCounter();
        }
        getAdData();
    }

    private boolean checkNewInstall() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(),
                Context.MODE_PRIVATE);
        boolean install_pref = sharedPreferences.getBoolean(INSTALL_PREF, false);
        if(!install_pref){
            sharedPreferences.edit().putBoolean(INSTALL_PREF, true).apply();
        }
        return install_pref;
    }
    private void getAdData() {
        try {
            final String URL = APP_URL + AdsStaticData.GETAD_URL;
            // Requests adtype 4 (VIEWAS_BACKDIALOG) for this package; an error is only logged, and
            // the list stays as the layout left it.
            StringRequest jsonObjRequest = new StringRequest(com.android.volley.Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    setGridAdsResponse(response);
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    params.put(AdsStaticData.KEY_ADTYPE ,AdsStaticData.VIEWAS_BACKDIALOG);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses success and, when it is 1, each data item's app_name, package_name and app_icon. A
     * JSONException halts the loop, yet showAd still shows any items parsed before it: two of
     * three when the third is malformed.
     */
    private void setGridAdsResponse(String _response) {
        try {
            JSONObject jsonObject = new JSONObject(_response);
            success = jsonObject.getInt("success");
            if (success == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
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
    private void showAd() {
        boolean isAdVisible = (success == 1 && arrAdData.size() > 0);
        // The list is made visible only here, once at least one ad has been read.
        if (isAdVisible && listViewAds != null) {

            listViewAds.setVisibility(View.VISIBLE);
            final AdsGridAdapter gridViewAdapter = new AdsGridAdapter(mContext, R.layout.ads_listitem_backdialog, arrAdData);
            listViewAds.setAdapter(gridViewAdapter);
            listViewAds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                    // The adapter was built on arrAdData itself, so a row position indexes the
                    // same entry whose package name is passed on.
                    String strPackageName = arrAdData.get(position).getPackage_name();
                    PlayStoreGo.onClickToGoPlayStore(mContext, strPackageName);
                }
            });

        }
    }
    /**
     * Posts packagename to updatedownloadcount.php, keeping the reply in result and ignoring
     * errors.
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
