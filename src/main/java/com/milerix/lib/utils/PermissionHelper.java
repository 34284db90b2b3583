/*
 * Wraps Android runtime-permission checks and requests for an Activity: the batch request asks
 * only for what PermissionsHelper reports as not yet granted, while single checks go through
 * hasPermission.
 */
package com.milerix.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionHelper {

    /*
    * 请求申请权限的对话框
    * */
    public static boolean requestPermissionDialog(Activity a,int req)
    {
        String[] mRequestPermissions = PermissionsHelper.getNotGrantPermissions(a, PermissionsHelper.getPermissions());
        // A null or empty list means nothing is left to ask for, so no dialog is shown and false
        // is returned.
        if(mRequestPermissions == null || mRequestPermissions.length == 0)
            return false;
        // The user's answer arrives later in the Activity's onRequestPermissionsResult under req.
        a.requestPermissions(mRequestPermissions, req);
        return true;
    }

    /*
    * 判断是否已拥有单个权限
    * */
    public static boolean requestPermissionDialog(Activity a,String permission,int req)
    {
        // No request is made and req is unused; the result is whether the permission is already
        // held.
        if(!hasPermission(a, permission)){
            return false;
        }
        return true;
    }

    /*
    * 是否需要再次显示权限申请说明
    * */
    public static boolean twiceShowRequestPermission(Activity a, String permission)
    {
        return a.shouldShowRequestPermissionRationale(permission);
    }

    /*
    * 检查某个权限
    **/
    public static boolean hasPermission(Context context, final String permission) {
        // Below API 23, permissions are granted at install time, so the check is skipped and true
        // is returned.
        if (canMakeSmores()) {
            return (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    /*
    * 6.0以上才提示权限
    * */
    public static boolean canMakeSmores() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }
}
