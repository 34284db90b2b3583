/*
 * Splash screen that controls entry to the game through the privacy agreement. When the SDK splash
 * ends, a saved agreement leads straight to the game. Otherwise the SDK privacy dialog is shown:
 * agreeing saves the flag so later launches skip the dialog, and refusing closes the activity and
 * ends the process. The game activity's class name is read from the manifest meta-data key
 * launcher_activity.
 */
package org.cocos2dx.plugin;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.Sdk;

public class QuickSplashActivity extends QuickSdkSplashActivity {
        @Override
        public int getBackgroundColor() {
            return Color.WHITE;
        }

        @Override
        public void onSplashStop() {
            //隐私政策已授权则进入游戏，否则显示隐私政策弹窗
            if (AoneQuickKeeper.isPrivaceAgreed(this)) {
                skipToGame();
            } else {
                showPrivace();
            }

        }

        private void showPrivace() {
            Sdk.getInstance().showPrivace(this, new BaseCallBack() {
                @Override
                public void onSuccess(Object... args) {
                    AoneQuickKeeper.savePrivaceAgreed(QuickSplashActivity.this);

                    //隐私政策同意后进入游戏
                    skipToGame();
                }

                @Override
                public void onFailed(Object... args) {
                    //隐私政策不同意后关闭游戏
                    finish();
                    // Ends the whole process, not just this activity.
                    System.exit(0);
                }
            });
        }

        private void skipToGame() {
            try {
                Intent i = new Intent();
                // An unknown class name, including the empty name, throws ClassNotFoundException.
                // The catch only prints the stack trace and finish is skipped, so the splash stays
                // open.
                Class c = Class.forName(getLauncherActivityName());
                i.setClass(QuickSplashActivity.this, c);
                startActivity(i);
                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

    private String getLauncherActivityName(){
        String className = "";
        try {
            PackageManager pckMan = getPackageManager();
            ApplicationInfo applicationInfo = pckMan.getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
            // The name falls back to the empty string when the package lookup fails.
            className = applicationInfo.metaData.getString("launcher_activity");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return className;
    }
}
