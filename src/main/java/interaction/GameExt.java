/*
 * Parses a JSON message from the game script and dispatches on its "action" field to the login,
 * pay, role, logout, share, config, video and notification wrappers. Each branch passes the
 * EgretNativeAndroid bridge along when the wrapper must send a reply back to the script. Messages
 * without "action", or with an action not listed, are logged and otherwise ignored. Malformed JSON
 * is caught and logged here.
 */
package interaction;

import android.app.Activity;
import android.content.Context;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

import res.MainFileCheck;

import utils.LogUtil;

/**
 * 游戏扩展
 */
public class GameExt {
    private static final String TAG = GameExt.class.getSimpleName();

    public static void fromGame(final Context context, String data, final EgretNativeAndroid nativeAndroid) {
        try {
            JSONObject obj = new JSONObject(data);
            LogUtil.d(TAG, "message:" + data);
            String msgType = "";
            if (obj.has("action")) {
                msgType = obj.getString("action");
                if (msgType.equals("Login")) {
                    LogUtil.d(TAG, "Login message2:" + data);
                    LoginWrapper.login(nativeAndroid);
                } else if (msgType.equals("Pay")) {
                    LogUtil.d(TAG, "Pay message2:" + data);
                    PayWrapper.pay(data, nativeAndroid);
                } else if (msgType.equals("UpdateRole")) {
                    LogUtil.d(TAG, "UpdateRole message2:" + data);
                    LoginWrapper.submitRoleData(data);
                } else if (msgType.equals("Logout")) {
                    LogUtil.d(TAG, "Logout message2:" + data);
                    LoginWrapper.logout(nativeAndroid);
                } else if (msgType.equals("Share")) {
                    LogUtil.d(TAG, "Share message2:" + data);
                    ShareWrapper.share(data, nativeAndroid);
                } else if (msgType.equals("ReadConfig")) {
                    LogUtil.d(TAG, "read config:" + data);
                    // The config reply is sent first, then MainFileCheck runs on the same context.
                    ReadConfig.getAonesdkData(context, nativeAndroid);
                    new MainFileCheck().checkMainFile(context);
                } else if (msgType.equals("PlayVideo")) {
                    LogUtil.d(TAG, "play video:" + data);
                    if (obj.has("video")) {
                        String url = obj.getString("video");
                        // Raw resources are looked up by name without an extension, so "intro.mp4"
                        // becomes "intro". lastIndexOf keeps earlier dots, so "a.b.mp4" becomes
                        // "a.b".
                        int dot = url.lastIndexOf(".");
                        if (dot != -1) {
                            url = url.substring(0, dot);
                        }
                        // getIdentifier returns 0 when no raw resource has that name, and that 0
                        // is passed on to play unchanged.
                        final int video = context.getResources().getIdentifier(url, "raw", context.getPackageName());
                        // The video view is added to the layout, which only the UI thread may do.
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PlayVideoWrapper.play(context, video, nativeAndroid);
                            }
                        });
                    }
                } else if (msgType.equals("AddNotify")) {
                    LogUtil.d(TAG, "AddNotify:" + data);
                    PushWrapper.addNotify(obj);
                } else if (msgType.equals("ClearNotify")) {
                    LogUtil.d(TAG, "AddNotify:" + data);
                    if (obj.has("notifyId")) {
                        // The id arrives as a JSON string and is parsed to an int here, so "7"
                        // clears notification 7.
                        int notifyId = Integer.parseInt(obj.getString("notifyId"));
                        PushWrapper.clearNotify(notifyId);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "fromGame", e);
        }
    }
}
