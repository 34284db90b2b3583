package org.cocos2dx.plugin;

import com.milerix.lib.AoneResultListener;

import java.util.Hashtable;

import utils.LogUtil;

/**
 * Hands the user plugin's results (0 success, 1 failure, 2 cancel, 3 logout, 5 account switch) to
 * the listener of the call waiting for one. Each listener gets one result; a result with no
 * listener waiting is only logged.
 */
public class UserWrapper {
	private static final String TAG = "UserWrapper";
	private static AoneResultListener sListener;

	public static void setListener(AoneResultListener listener) {
		sListener = listener;
	}

	public static void onActionResult(InterfaceUser plugin, int code, String msg) {
		LogUtil.d(TAG, "onActionResult " + code + ": " + msg);
		AoneResultListener listener = sListener;
		sListener = null;
		if (listener == null) {
			LogUtil.w(TAG, "no listener waiting for " + code);
			return;
		}
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("msg", msg);
		listener.onResult(code, info);
	}
}
