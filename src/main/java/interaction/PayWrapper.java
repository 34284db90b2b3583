/*
 * Turns a Pay message into an AoneClient.Pay call and relays the SDK's result to the script as a
 * PayResult JSON with "code" and "reason". Missing fields fall back to defaults, but an empty
 * productId stops the request before the SDK is called. No result is sent back in that case.
 */
package interaction;

import com.milerix.lib.AoneClient;
import com.milerix.lib.AoneResultListener;

import java.util.Hashtable;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

import utils.LogUtil;

/**
 * 支付相关
 */
public class PayWrapper {
    private static final String TAG = PayWrapper.class.getSimpleName();

    /**
     * 支付
     * <p>
     * {
     * "action": "Pay",
     * "productId": "...",
     * "productNum": "1",
     * "payLoad": "..."
     * }
     */
    public static void pay(String msg, final EgretNativeAndroid nativeAndroid) {
        try {
            JSONObject obj = new JSONObject(msg);
            // Absent keys default to an empty productId, a quantity of 1 and an empty payload.
            final String productId = obj.has("productId") ? obj.getString("productId") : "";
            int productNum = obj.has("productNum") ? Integer.parseInt(obj.getString("productNum")) : 1;
            String payLoad = obj.has("payLoad") ? obj.getString("payLoad") : "";
            // Returning here sends nothing to the script, so the game gets no PayResult for this
            // request.
            if (paramIsNull(productId, "productId")) return;
            // A quantity of zero or less becomes 1, so "productNum": "-3" is sent as 1.
            AoneClient.Pay(productId, productNum > 0 ? productNum : 1, payLoad, new AoneResultListener() {
                @Override
                public void onResult(int type, Hashtable<String, String> info) {
                    try {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("action", "PayResult");
                        jsonObj.put("code", "" + type);
                        //0 支付成功 1 支付失败 2 用户取消 3 超时
                        switch (type) {
                            case 0:
                                LogUtil.d(TAG, "info:" + info);
                                jsonObj.put("reason", "0");
                                break;
                            case 1:
                                LogUtil.d(TAG, "pay failed info:" + info);
                                jsonObj.put("reason", "1");
                                break;
                            case 2:
                                LogUtil.d(TAG, "pay cancel info:" + info);
                                jsonObj.put("reason", "2");
                                break;
                            case 3:
                                LogUtil.d(TAG, "pay timeout info:" + info);
                                jsonObj.put("reason", "3");
                                break;
                        }
                        nativeAndroid.callExternalInterface("sendToJS_PayResult", jsonObj.toString());
                    } catch (JSONException e) {
                        LogUtil.e(TAG, "pay", e);
                    }
                }
            });
        } catch (JSONException e) {
            LogUtil.e(TAG, "pay", e);
        }
    }

    /**
     * Returns true for null or an empty string, and logs the parameter name.
     */
    private static boolean paramIsNull(String param, String paramName) {
        if (param == null || param.length() <= 0) {
            LogUtil.e(TAG, paramName + "is null");
            return true;
        }
        return false;
    }
}
