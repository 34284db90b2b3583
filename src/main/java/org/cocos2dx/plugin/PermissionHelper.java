/*
 * Wraps Android runtime-permission checks and requests. Below API 23, hasPermission treats every
 * permission as granted. From API 23 on, the framework check decides, and requests are sent only
 * for permissions that are not yet granted.
 */
package org.cocos2dx.plugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import com.milerix.lib.utils.PermissionsHelper;

public class PermissionHelper {
    public static boolean requestPermissionDialog(Activity context, int requestCode) {
        final String[] needGrantPersissions = PermissionsHelper.getPermissions();
        String[] notGrantPersissions = PermissionsHelper.getNotGrantPermissions(context, needGrantPersissions);

        // A true result means a request dialog was started. A null or empty list of ungranted
        // permissions means there is nothing to ask for.
        boolean showDlg = !(notGrantPersissions == null || notGrantPersissions.length == 0);
        if(showDlg) {
            context.requestPermissions(notGrantPersissions, requestCode);
        }
        return showDlg;
    }

    public static boolean requestPermissionDialog(Activity context, String permissions, int requestCode) {
        // Returns true at once when the permission is already held. false means a request was
        // sent, and the outcome arrives later through the activity's permission result callback.
        if (hasPermission(context, permissions))
            return true;

        ActivityCompat.requestPermissions(context, new String[]{permissions}, requestCode);
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean twiceShowRequestPermission(Activity context, String permissions) {
        // True when the user denied this permission before without choosing not to be asked again.
        return context.shouldShowRequestPermissionRationale(permissions);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasPermission(Context context, String permissions) {
        if (canMakeSmores()) {
            return (context.checkSelfPermission(permissions) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }
    public static boolean canMakeSmores() {
        // LOLLIPOP_MR1 is API 22, so this is true from API 23, where runtime permissions begin.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }
}
