/*
 * Answers the script's config request. It loads assets/aonesdk.json as a JSON object, adds action,
 * code, device id, model, idfa and a channelType, and sends the result through
 * sendToJS_ReadConfigResult.
 */
package interaction;

import android.content.Context;
import android.content.res.AssetManager;

import com.milerix.lib.AoneClient;
import com.milerix.lib.AoneDevice;

import java.io.InputStream;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

import utils.LogUtil;

/**
 * 读取配置
 */
public class ReadConfig {
    private static final String TAG = ReadConfig.class.getSimpleName();
    private static final String AONESK_FILE = "aonesdk.json";

    public static void getAonesdkData(Context activity, EgretNativeAndroid nativeAndroid) {

        try {
            // Never null: getAonesdkJson falls back to an empty object.
            JSONObject obj = ReadConfig.getAonesdkJson(activity);
            obj.put("action", "ReadConfigResult");
            obj.put("code", "0");
            obj.put("deviceId", AoneDevice.getDeviceId());
            obj.put("model", AoneDevice.getModel());
            obj.put("idfa", AoneDevice.getIdfa());
            // channelType is filled from callStringFunc("getSessionID").
            String channelType = AoneClient.callStringFunc("getSessionID");
            LogUtil.d(TAG, "channelType: " + channelType);
            obj.put("channelType", channelType);
            nativeAndroid.callExternalInterface("sendToJS_ReadConfigResult", obj.toString());
        } catch (JSONException e) {
            // A JSON error here means no ReadConfigResult is sent.
            e.printStackTrace();
        }

    }

    public static JSONObject getAonesdkJson(Context activity) {
        JSONObject obj = null;
        try {
            AssetManager assetManager = activity.getAssets();//获得assets资源管理器
            InputStream in = assetManager.open(AONESK_FILE);
            int length = in.available();    //获取文件的字节数
            byte[] buffer = new byte[length];   //创建byte数组
            in.read(buffer);        //将文件中的数据读到byte数组中
            String json = new String(buffer, "utf-8");
            in.close();
            obj = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            obj = new JSONObject();
        }

        return obj;
    }
}
