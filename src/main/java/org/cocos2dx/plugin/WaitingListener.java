package org.cocos2dx.plugin;

import com.milerix.lib.AoneResultListener;

import java.util.Hashtable;

import utils.LogUtil;

/**
 * The listener of the call waiting for a plugin's result. Each listener gets one result; a result
 * with no listener waiting is only logged.
 */
class WaitingListener {
	private final String tag;
	private AoneResultListener listener;

	WaitingListener(String tag) {
		this.tag = tag;
	}

	void set(AoneResultListener listener) {
		this.listener = listener;
	}

	void deliver(int code, String msg) {
		LogUtil.d(tag, "result " + code + ": " + msg);
		AoneResultListener waiting = listener;
		listener = null;
		if (waiting == null) {
			LogUtil.w(tag, "no listener waiting for " + code);
			return;
		}
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("msg", msg);
		waiting.onResult(code, info);
	}
}
