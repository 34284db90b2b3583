package org.cocos2dx.plugin;

import com.milerix.lib.AoneResultListener;

/**
 * Hands the payment plugin's results (0 success, 1 failure, 2 cancel) to the listener of the pay
 * waiting for one.
 */
public class IAPWrapper {
	private static final WaitingListener sWaiting = new WaitingListener("IAPWrapper");

	public static void setListener(AoneResultListener listener) {
		sWaiting.set(listener);
	}

	public static void onPayResult(InterfaceIAP plugin, int code, String msg) {
		sWaiting.deliver(code, msg);
	}
}
