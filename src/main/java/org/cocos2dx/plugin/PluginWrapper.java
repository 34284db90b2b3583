package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
	// Fed by AoneSdkProxy with the activity's lifecycle; the plugins add their listeners to it.
	private static final ActivityEventListener sActivityEventListener = new ActivityEventListener();

	public static void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static ActivityEventListener getActivityEventListener() {
		return sActivityEventListener;
	}
}
