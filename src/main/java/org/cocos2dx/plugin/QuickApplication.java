/*
 * Application class that runs the Quick SDK's application setup through super.onCreate and adds a
 * debug log.
 */
package org.cocos2dx.plugin;

import android.util.Log;

import com.quicksdk.QuickSdkApplication;

public class QuickApplication extends QuickSdkApplication {
    private static final String TAG = QuickApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "QuickApplication-->onCreate");
    }
}
