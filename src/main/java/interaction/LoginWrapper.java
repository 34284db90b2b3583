/*
 * Connects login, logout and role-data submission between the game script and AoneClient. login
 * and logout register a listener, and the listener builds a JSON reply and sends it to the script
 * under a fixed callback name. submitRoleData is one-way: nothing is sent back.
 */
package interaction;

import com.milerix.lib.AoneClient;
import com.milerix.lib.AoneResultListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

import utils.LogUtil;

/**
 * 用户登录
 */
public class LoginWrapper {
    private static final String TAG = LoginWrapper.class.getSimpleName();

    public static void login(final EgretNativeAndroid nativeAndroid) {
        LogUtil.d(TAG, "LoginWrapper:");
        AoneClient.Login(new AoneResultListener() {
            // The reply carries the result type as "code" and the age read through
            // callIntFunc("getAge"), whatever the outcome.
            public void onResult(int type, Hashtable<String, String> info) {
                LogUtil.d(TAG, "type:" + type);
                LogUtil.d(TAG, "info:" + info);
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("action", "LoginResult");
                    jsonObj.put("code", "" + type);
                    int age = AoneClient.callIntFunc("getAge");
                    LogUtil.d(TAG, "age: " + age);
                    jsonObj.put("age", "" + age);
                    // Only type 0 adds the token and userId, with reason "success". Types 1 and 2
                    // echo their number as the reason, and any other type leaves "reason" out.
                    switch (type) {
                        case 0:
                            int userId = AoneClient.UserID();
                            String token = AoneClient.GetToken();
                            LogUtil.d(TAG, "userId:" + userId);
                            LogUtil.d(TAG, "userToken:" + token);
                            jsonObj.put("token", token);
                            jsonObj.put("userId", "" + userId);
                            jsonObj.put("reason", "success");
                            break;
                        case 1:
                            jsonObj.put("reason", String.valueOf(1));
                            break;
                        case 2:
                            jsonObj.put("reason", String.valueOf(2));
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "login", e);
                }
                // This call sits outside the try block, so the script still gets a reply, possibly
                // with fewer fields, when a put fails.
                nativeAndroid.callExternalInterface("sendToJS_LoginResult", jsonObj.toString());
            }
        });
    }

    /**
     * 退出登录
     */
    public static void logout(final EgretNativeAndroid nativeAndroid) {
        // The object is created outside the listener and captured by it, so it has to be final.
        final JSONObject jsonObj = new JSONObject();
        AoneClient.Logout(new AoneResultListener() {
            public void onResult(int type, Hashtable<String, String> info) {
                try {
                    jsonObj.put("action", "LogoutResult");
                    // "4" is sent whatever type the SDK reports. The send sits inside the try
                    // block, so a JSON error means no reply.
                    jsonObj.put("code", "4");
                    nativeAndroid.callExternalInterface("sendToJS_LogoutResult", jsonObj.toString());
                } catch (JSONException e) {
                    LogUtil.e(TAG, "logout", e);
                }
            }
        });
    }

    /**
     * 上传用户数据
     *
     * @param data
     */
    public static void submitRoleData(String data) {
        try {
            // getString throws JSONException for any of the nine keys that is missing, which is
            // caught below, and then nothing is submitted.
            JSONObject object = new JSONObject(data);
            String action = object.getString("action");
            String roleId = object.getString("roleId");
            String roleName = object.getString("roleName");
            String roleLevel = object.getString("roleLevel");
            String roleVip = object.getString("roleVip");
            String roleCreateTime = object.getString("roleCreateTime");
            String groupId = object.getString("groupId");
            String groupName = object.getString("groupName");
            String type = object.getString("type");
            // create is true only when type is exactly "login". type is also passed through as its
            // own argument.
            boolean create = type.equals("login");
            AoneClient.SubmitRoleData(roleId, roleName, Integer.parseInt(roleLevel),
                    groupId, groupName, Integer.parseInt(roleVip), create, type,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(roleCreateTime).getTime());
        } catch (JSONException | ParseException e) {
            LogUtil.e(TAG, "submitRoleData", e);
        }
    }

}
