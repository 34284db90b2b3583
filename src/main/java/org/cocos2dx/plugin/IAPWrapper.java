package org.cocos2dx.plugin;

import com.milerix.lib.AoneResultListener;

import java.util.Hashtable;

import utils.LogUtil;

/**
 * Hands the payment plugin's results (0 success, 1 failure, 2 cancel) to the listener of the pay
 * waiting for one. Each listener gets one result; a result with no listener waiting is only
 * logged.
 */
public class IAPWrapper {
	private static final String TAG = "IAPWrapper";
	private static AoneResultListener sListener;

	public static void setListener(AoneResultListener listener) {
		sListener = listener;
	}

	public static void onPayResult(InterfaceIAP plugin, int code, String msg) {
		LogUtil.d(TAG, "onPayResult " + code + ": " + msg);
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
