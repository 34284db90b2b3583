// Stand-in for the Quick channel SDK (outside code that can't be had here): channel queries and
// extra functions, none of which the stand-in supports.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

public class Extend {
    private static final String TAG = QuickSDK.TAG;
    private static final Extend INSTANCE = new Extend();

    /** The stand-in's channel number. */
    private static final int CHANNEL_TYPE = 1;

    private Extend() {
    }

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }

    public boolean isFunctionSupported(int funcType) {
        return false;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callback) {
        Log.i(TAG, "callFunctionWithParamsCallBack " + funcType + ": not supported");
        callback.onFailed();
    }
}
