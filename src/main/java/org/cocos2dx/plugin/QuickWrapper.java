/*
 * Static helpers shared by the Quick plugins: process-wide login and paying flags, readers for two
 * JSON config files bundled in assets, and the real-name verification call. aonesdk.json supplies
 * appId, and aone_quick.json supplies the string switches productDelNum, noInitCallback and
 * payCount, which are re-read from the asset on every call. Read failures are printed and return
 * empty results instead of throwing.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickWrapper  {

    private static final String TAG = QuickWrapper.class.getSimpleName();

    /**
     * Holds the adapter passed to the latest realName call.
     */
    private static InterfaceUser mUserAdapter;

    private static boolean isLogining = false;
    /**
     * Set true by IAPQuick.payForProduct and cleared by each of its pay callbacks.
     */
    private static boolean isPaying = false;

    public static boolean isLogining() {
        return isLogining;
    }

    public static void setLogining(boolean logining) {
        isLogining = logining;
    }

    public static boolean isPaying() {
        return isPaying;
    }

    public static void setPaying(boolean paying) {
        isPaying = paying;
    }

    public static  String getAonesdkJsonData (Context context){
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            InputStream is = assetManager.open("aonesdk.json");
            int len = is.available();
            byte[] buffer = new byte[len];
            is.read(buffer);
            is.close();
            String res = new String(buffer, "utf-8");
            JSONObject json = new JSONObject(res);
            // Returns "" when the file is missing, the JSON is invalid or there is no appId key.
            if (json.has("appId")) {
                return json.getString("appId");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }


    public static JSONObject getAoneQuickJsonData (Context context){
        // Starting with an empty object means callers always get a non-null result. A missing or
        // unparsable file acts like a file with no keys, so every switch below reads as "".
        JSONObject json = new JSONObject();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            InputStream is = assetManager.open("aone_quick.json");
            int len = is.available();
            byte[] buffer = new byte[len];
            is.read(buffer);
            is.close();
            String res = new String(buffer, "utf-8");
            json = new JSONObject(res);
        } catch (Exception e){
            e.printStackTrace();
        }
        return json;
    }


    public static String productDelNum(Context context) {
        String  value="";
        try {
            JSONObject json = getAoneQuickJsonData(context);
            if (json.has("productDelNum")) {
                // Android's getString converts non-string values, so a JSON boolean true comes
                // back as "true" and still matches the check in IAPQuick.
                value = json.getString("productDelNum");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String noInitCallback(Context context) {
        String  value="";
        try {
            JSONObject json = getAoneQuickJsonData(context);
            if (json.has("noInitCallback")) {
                value = json.getString("noInitCallback");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }


    public static String payCount(Context context) {
        String  value="";
        try {
            JSONObject json = getAoneQuickJsonData(context);
            if (json.has("payCount")) {
                // IAPQuick compares this value against "1", so a JSON number 1 also matches after
                // conversion to a string.
                value = json.getString("payCount");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Expects a JSONObject in args[0] and requires the fields uid, age, realName, resumeGame and
     * other. The first field that is missing ends parsing in the empty catch, after the raw JSON
     * has already been logged.
     */
    private static BaseCallBack realNameCallback = new BaseCallBack() {
        @Override
        public void onSuccess(Object... args) {
            //实名结果返回
            if (args != null){
                if (args.length > 0) {
                    JSONObject jsonObject = (JSONObject) args[0];
                    Log.d(TAG, "==========" + jsonObject.toString());
                    try {
                        String uid = jsonObject.getString("uid");
                        int age = jsonObject.getInt("age");
                        boolean realName = jsonObject.getBoolean("realName");
                        boolean resumeGame = jsonObject.getBoolean("resumeGame");
                        String other = jsonObject.getString("other");
                    } catch (JSONException e) {
                    }
                }
            }
        }

        // Failures are ignored.
        @Override
        public void onFailed(Object... args) {
        }
    };






    public static void realName(Context context,InterfaceUser adapter){
        mUserAdapter = adapter;

        //调用查询支持的函数
        if (Extend.getInstance().isFunctionSupported(105)){

            //调用实名认证的接口将实名界面弹出
            Extend.getInstance().callFunctionWithParamsCallBack((Activity) context, 105, realNameCallback);
        }


    }
}
