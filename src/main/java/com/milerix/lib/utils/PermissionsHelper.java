/*
 * Reports runtime permissions: every permission the app's manifest requests, and which of a given
 * list are not yet granted, so the caller knows what still to ask for.
 */
package com.milerix.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.milerix.lib.AoneClient;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelper {

    /*
    * 应用清单中申请的全部权限
    * */
    public static String[] getPermissions() {
        Context context = AoneClient.getContext();
        try {
            String[] permissions = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest asks for none; that and an unknown
            // package both give an empty array, never null.
            return permissions == null ? new String[0] : permissions;
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
    }

    /*
    * 尚未授予的权限
    * */
    public static String[] getNotGrantPermissions(Context context, String[] permissions) {
        List<String> notGranted = new ArrayList<String>();
        for (String permission : permissions) {
            if (!PermissionHelper.hasPermission(context, permission)) {
                notGranted.add(permission);
            }
        }
        // Keeps the input order; an empty input gives an empty array.
        return notGranted.toArray(new String[0]);
    }
}
