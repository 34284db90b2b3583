/*
 * Supplies device facts through AoneClient's context, so AoneClient.setup must run first: the
 * Android id, the model, and an empty advertising id.
 */
package com.milerix.lib;

import android.os.Build;
import android.provider.Settings;

public class AoneDevice {

	public static String getDeviceId() {
		String id = Settings.Secure.getString(AoneClient.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		// A missing id becomes an empty string, never null.
		return id == null ? "" : id;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * The advertising id exists on iOS only.
	 */
	public static String getIdfa() {
		return "";
	}
}
