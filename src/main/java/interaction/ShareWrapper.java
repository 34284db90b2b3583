/*
 * Turns a Share message into a Hashtable of strings for AoneClient.Share. Along the way it renames
 * keys: "action" becomes "option" with the value "ShareFacebook", "imageUrl" becomes "imageLink"
 * and "linkUrl" becomes "link". Other keys keep their name and value. The listener reports only a
 * "code" to sendToJS_ShareResult. That reply has no "action" field, unlike the other wrappers'
 * replies.
 */
package interaction;

import com.milerix.lib.AoneClient;
import com.milerix.lib.AoneResultListener;

import java.util.Hashtable;
import java.util.Iterator;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

import utils.LogUtil;

/**
 * FB分享相关功能
 */
public class ShareWrapper {
    private static final String TAG = ShareWrapper.class.getSimpleName();

    public static void share(String msg, final EgretNativeAndroid nativeAndroid) {
        try {
            Hashtable<String, String> hashTable = new Hashtable<>();
            JSONObject obj = new JSONObject(msg);
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = obj.getString(key);
                // Example: {"action":"Share","linkUrl":"x","title":"t"} becomes
                // option=ShareFacebook, link=x, title=t.
                if (key.equals("action")) {
                    key = "option";
                    value = "ShareFacebook";
                } else if (key.equals("imageUrl")) {
                    key = "imageLink";
                } else if (key.equals("linkUrl")) {
                    key = "link";
                }
                hashTable.put(key, value);
            }
            AoneClient.Share(hashTable, new AoneResultListener() {
                public void onResult(int type, Hashtable<String, String> info) {
                    try {
                        JSONObject jsonObj = new JSONObject();
                        // Types other than 0–2 send an empty object {}.
                        if (type == 0) {
                            jsonObj.put("code", "0");
                        } else if (type == 1) {
                            jsonObj.put("code", "1");
                        } else if (type == 2) {
                            jsonObj.put("code", "2");
                        }
                        nativeAndroid.callExternalInterface("sendToJS_ShareResult", jsonObj.toString());
                    } catch (JSONException e) {
                        LogUtil.e(TAG, "share", e);
                    }
                }
            });
        } catch (JSONException e) {
            LogUtil.e(TAG, "share", e);
        }
    }
}
