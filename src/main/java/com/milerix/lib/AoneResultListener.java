/*
 * Receives one result: a code, 0 for success, and string fields.
 */
package com.milerix.lib;

import java.util.Hashtable;

public interface AoneResultListener {
	void onResult(int code, Hashtable<String, String> info);
}
