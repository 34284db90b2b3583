/*
 * Persists three small values in SharedPreferences, each in its own private preference file: a
 * role's creation time keyed by role id, a one-way privacy-agreed flag, and the time of the last
 * permission request. Every save uses commit, so it blocks until the value is written before
 * returning.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.SharedPreferences;

public class AoneQuickKeeper {
    public static void saveRoleCreateTime(Context context, String roleId, long roleCreteTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aligames_time", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Each role id is its own key, so a second save for the same id overwrites the earlier
        // time.
        editor.putLong(roleId, roleCreteTime);
        editor.commit();
    }

    public static Long getRoleCreateTime(Context context, String roleId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aligames_time", 0);
        // Gives 0 for a role id that was never saved.
        return sharedPreferences.getLong(roleId, 0);
    }

    public static void savePrivaceAgreed(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("privace_agreed", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // No method here ever stores false, so once saved the flag stays true until the app data
        // is cleared.
        editor.putBoolean("privace_agreed", true);
        editor.commit();
    }

    public static boolean isPrivaceAgreed(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("privace_agreed", 0);
        return sharedPreferences.getBoolean("privace_agreed", false);
    }

    public static void saveRequestPermissionTime(Context context, long time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("permission_time", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("permission_time", time);
        editor.commit();
    }

    public static long getLastRequestPermissionTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("permission_time", 0);
        // 0 means no request time has been saved yet.
        return sharedPreferences.getLong("permission_time", 0);
    }
}
