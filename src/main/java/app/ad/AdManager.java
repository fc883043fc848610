/*
 * Turns ad records from the server into MediaResource entries and handles a tap on one. fetchAds
 * gathers device, carrier and network details, requests up to adnum ads, and appends one entry per
 * returned item to the caller's list. handleAdClick reads those fields back: the click link comes
 * from thumb and the interaction type from count. With count 0 it opens the link directly. With
 * count 1 it fetches the link on a worker thread, opens the returned destination, then calls the
 * conversion link with the returned click id. A click report is always sent on a separate thread.
 */
package app.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenvivel.rings.linggan.util.HttpClient;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.NetworkUtil;
import com.zenvivel.rings.linggan.util.AppUtils;

import app.config2.RingManager;
import app.model.ServerApi;
import app.model3.MediaResource;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {


    /**
     * The six ints only feed AppUtils.replaceSizePlaceholders on the stored click link; postid and
     * comment only go into the click report. A count other than 0 or 1 opens nothing but still
     * reports the click.
     */
    public void handleAdClick(final Context context,  MediaResource adGDTEntity , int a ,int b ,int  c, int d, int f,int g,String postid,String comment) {
        Log.d("bobowa", "(adGDTEntity.getInteract_type()==" + adGDTEntity.getCount());
        final String url = AppUtils.replaceSizePlaceholders(adGDTEntity.getThumb(), a, b, c, d, f, g);

        if (adGDTEntity.getCount() == 0) {
            // Any failure to start the activity is swallowed, so the click report below still
            // runs.
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                // NEW_TASK is required by Android when starting an activity from a context that
                // may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {

            }
        }

        if (adGDTEntity.getCount() == 1) {

            // The click link is fetched here rather than opened because for this type it returns
            // JSON holding the real destination.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    String resp = HttpClient.get(url);
                    org.json.JSONObject jsonObject = null;
                    String click_id = "";
                    String dstlink = "";
                    String urlEx = "";
                    try {
                        jsonObject = new org.json.JSONObject(resp);
                        // A nonzero "ret" ends the thread: nothing is opened and the conversion
                        // link is not called.
                        if (jsonObject.getInt("ret") != 0) return;

                        org.json.JSONObject toDataObject = jsonObject.getJSONObject("data");
                        click_id = toDataObject.getString("clickid");
                        dstlink = toDataObject.getString("dstlink");
                        // The click id lands in preview and the destination in label, written from
                        // this worker thread.
                        adGDTEntity.setPreview(click_id);
                        adGDTEntity.setLabel(dstlink);
                        // getExtra holds the conversion link, which fetchAds sets only for
                        // interact type 1, the same case as this branch; 5 is passed as the action
                        // value.
                        urlEx = AppUtils.replaceActionPlaceholders(adGDTEntity.getExtra(), click_id, 5);

                    } catch (JSONException e) {
                        // A malformed response or missing field ends the thread before anything is
                        // opened.
                        e.printStackTrace();
                        return;
                    }


                        try {
                            Intent it = new Intent();
                            it.setAction("android.intent.action.VIEW");
                            it.setData(Uri.parse(dstlink));
                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(it);
                        } catch (Exception e) {

                        }

                        // The conversion call runs whether or not opening the destination
                        // succeeded.
                        String respx = HttpClient.get(urlEx);
                        Log.d("bobowa", respx);


                }
            }).start();

        }

        // Runs for every call on its own thread, so it is unordered relative to the count-1
        // thread; the ad is identified by getUrl, which fetchAds fills with ad_id.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ServerApi.getInstance().countGdt(context.getPackageName(), RingManager.channelId, adGDTEntity.getUrl(), "click", RingManager.userId + "",
                            AppUtils.getDeviceId2(context), postid,
                            comment);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Only appends to directlyTab. Adnum 0, a null response or r other than 1 add nothing. A
     * missing required field throws JSONException out of here, leaving earlier entries in the
     * list.
     */
    public  void fetchAds(Context context,int adnum,List<MediaResource> directlyTab,String postid  ) throws JSONException {
        if (adnum==0){

            return;
        }


        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();// 唯一设备号

        String simOperator = telephonyManager.getSimOperator();
        // 运营商
        int carrier = 0;
        // Carrier stays 0 when the operator string is null or unlisted; 46000 and 46002 both give
        // 1.
        if (simOperator != null) {
            if (simOperator.equals("46000") || simOperator.equals("46002")) {
                carrier = 1;
            } else if (simOperator.equals("46001")) {
                carrier = 2;
            } else if (simOperator.equals("46003")) {
                carrier = 3;
            }
        }


        ServerApi serverApi = ServerApi.getInstance();
        int density = MiscUtils.getScreenDensity(context);
        String packageName = context.getPackageName();
        String apiVer = Build.VERSION.RELEASE;
        String productVer = Build.MODEL;
        String deviceVer = Build.MANUFACTURER;
        String androidId = MiscUtils.getAndroidId(context);

        NetworkUtil networkUtil =  new NetworkUtil();
        int network = networkUtil.getNetworkGeneration(context);



        JSONObject retJo = serverApi.gdtAd(density,packageName,"android",postid,apiVer,productVer,deviceVer,imei,"",androidId,
                carrier,network,0,0,0.0,0,adnum);
        if (retJo == null) return ;

        // 解析返回的广点通的信息
        int r = retJo.getInt("r");
        if (r == 1) {
            org.json.JSONArray jsonArray = retJo.getJSONArray("d");


            // -1 means not supplied. Both reads share one try, so width 640 with height missing
            // keeps width 640 and height -1, and only the width placeholder is replaced.
            int widthInPx = -1;
            int heightInPx = -1;

            try {
                widthInPx = retJo.getInt("__REQ_WIDTH__");
                heightInPx = retJo.getInt("__REQ_HEIGHT__");
            }catch (Exception e){

            }


            for (int i = 0;i<jsonArray.length();i++)
            {
                JSONObject adJo = jsonArray.getJSONObject(i);

                MediaResource ewcomEntry = new MediaResource();


                // These three fields are optional, but they share one try: a missing title also
                // leaves description and img2_url unset.
                try {
                    ewcomEntry.setTitle(adJo.getString("title"));
                    ewcomEntry.setNote(adJo.getString("description"));

                    ewcomEntry.setSort(adJo.getString("img2_url"));



                }catch (Exception e){

                }

                // Unlike the fields above, these reads are mandatory; a missing one throws out of
                // fetchAds.
                ewcomEntry.setTotal(adJo.getInt("crt_type"));
                ewcomEntry.setCount(adJo.getInt("interact_type"));


                String clink = adJo.getString("click_link");


                // replaceAll takes a regex, but the placeholder has no special characters, so
                // "w=__REQ_WIDTH__" with 640 becomes "w=640".
                if (widthInPx >-1 ){
                    clink = clink.replaceAll("__REQ_WIDTH__",""+widthInPx);
                }

                if (heightInPx >-1 ){
                    clink = clink.replaceAll("__REQ_HEIGHT__",""+heightInPx);
                }
                ewcomEntry.setThumb(clink);

                ewcomEntry.setSource(adJo.getString("img_url"));

                ewcomEntry.setTag(adJo.getString("impression_link"));// 曝光监控
                ewcomEntry.setUrl(adJo.getString("ad_id"));// 广点通的广告ID

                // Reading conversion_link only for type 1 keeps other ads from failing when it is
                // absent.
                if (ewcomEntry.getCount() == 1){
                    ewcomEntry.setExtra(adJo.getString("conversion_link"));// 转化监控
                }

                directlyTab.add(ewcomEntry);
            }
        }
    }

}
