/*
 * Passes notification requests from the script to AoneClient. addNotify copies every key of the
 * message, "action" included, into a Hashtable of strings. The clear methods pass their call
 * straight through.
 */
package interaction;

import com.milerix.lib.AoneClient;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import utils.LogUtil;

/**
 * 推送相关
 */
public class PushWrapper {
    private static final String TAG = PushWrapper.class.getSimpleName();

    /**
     * 添加通知
     */
    public static void addNotify(JSONObject msg) {
        try {
            Iterator<String> iterator = msg.keys();
            Hashtable<String, String> hashTable = new Hashtable<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // getString turns numbers and booleans into their text form, so every value goes
                // in as a string.
                hashTable.put(key, msg.getString(key));
            }
            AoneClient.addNotify(hashTable);
        } catch (JSONException e) {
            LogUtil.e(TAG, "addNotify", e);
        }
    }

    /**
     * 清除所有推送
     */
    public static void clearAllNotifyAll() {
        AoneClient.clearAllNotify();
    }

    /**
     * 清除某个推送
     */
    public static void clearNotify(int id) {
        AoneClient.clearNotify(id);
    }

}
