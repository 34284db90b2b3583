// Stand-in for the Quick channel SDK (outside code that can't be had here): sign-in with the
// device's own account, sign-out, and the role report, which is only logged.
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;

import java.util.UUID;

public class User {
    private static final String TAG = QuickSDK.TAG;
    private static final User INSTANCE = new User();

    private User() {
    }

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(final Activity activity) {
        Log.i(TAG, "login");
        new AlertDialog.Builder(activity)
                .setTitle("Quick SDK")
                .setMessage("使用本机账号登录")
                .setCancelable(false)
                .setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginNotifier notifier = QuickSDK.getInstance().getLoginNotifier();
                        if (notifier == null) {
                            Log.w(TAG, "login: no LoginNotifier set");
                            return;
                        }
                        String id = Settings.Secure.getString(activity.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        UserInfo userInfo = new UserInfo();
                        // The UID is the hash of ANDROID_ID with the sign bit cleared, so one
                        // device always gets the same UID. The token is a fresh random UUID. No
                        // channel issues or can verify either value, unlike a login through the
                        // real SDK.
                        userInfo.setUID(String.valueOf(String.valueOf(id).hashCode() & 0x7fffffff));
                        userInfo.setToken(UUID.randomUUID().toString());
                        Log.i(TAG, "login success uid=" + userInfo.getUID());
                        notifier.onSuccess(userInfo);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, "login cancel");
                        LoginNotifier notifier = QuickSDK.getInstance().getLoginNotifier();
                        if (notifier != null) {
                            notifier.onCancel();
                        }
                    }
                })
                .show();
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        LogoutNotifier notifier = QuickSDK.getInstance().getLogoutNotifier();
        if (notifier != null) {
            notifier.onSuccess();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.i(TAG, "setGameRoleInfo " + roleInfo + " create=" + isCreateRole);
    }
}
