package org.cocos2dx.plugin;

import com.milerix.lib.AoneResultListener;

/**
 * Hands the user plugin's results (0 success, 1 failure, 2 cancel, 3 logout, 5 account switch) to
 * the listener of the call waiting for one.
 */
public class UserWrapper {
	private static final WaitingListener sWaiting = new WaitingListener("UserWrapper");

	public static void setListener(AoneResultListener listener) {
		sWaiting.set(listener);
	}

	public static void onActionResult(InterfaceUser plugin, int code, String msg) {
		sWaiting.deliver(code, msg);
	}
}
