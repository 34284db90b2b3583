/*
 * Bridges the host activity to the plugin layer. load builds the user and payment plugins, gives
 * them and the activity to AoneClient, then forwards the create call; each other method forwards
 * one activity callback to PluginWrapper's shared ActivityEventListener, which passes it to every
 * listener the plugins added. load must run before anything else, because AoneClient's methods use
 * the context and plugins it stores. The activity calls each method from its own matching
 * callback.
 */
package com.milerix.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.plugin.IAPQuick;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.UserQuick;

/**
 * Creates the channel's plugins and passes the activity's lifecycle on to them.
 */
public class AoneSdkProxy {

	public static void load(Activity activity, Bundle savedInstanceState, Object x) {
		AoneClient.setup(activity, new UserQuick(activity), new IAPQuick(activity));
		// savedInstanceState is null on a fresh start and holds the saved state after the activity
		// is recreated; plugins get it unchanged.
		PluginWrapper.getActivityEventListener().onActivityCreate(savedInstanceState);
	}

	public static void onStart() {
		PluginWrapper.getActivityEventListener().onActivityStart();
	}

	public static void onRestart() {
		PluginWrapper.getActivityEventListener().onActivityRestart();
	}

	public static void onResume() {
		PluginWrapper.getActivityEventListener().onActivityResume();
	}

	public static void onPause() {
		PluginWrapper.getActivityEventListener().onActivityPause();
	}

	public static void onStop() {
		PluginWrapper.getActivityEventListener().onActivityStop();
	}

	public static void onDestroy() {
		PluginWrapper.getActivityEventListener().onActivityDestroy();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		PluginWrapper.getActivityEventListener().onActivityResult(requestCode, resultCode, data);
	}

	public static void onNewIntent(Intent intent) {
		PluginWrapper.getActivityEventListener().onNewIntent(intent);
	}

	public static void onSaveInstanceState(Bundle outState) {
		PluginWrapper.getActivityEventListener().onSaveInstanceState(outState);
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
		PluginWrapper.getActivityEventListener().onWindowFocusChanged(hasFocus);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		PluginWrapper.getActivityEventListener().onConfigurationChanged(newConfig);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PluginWrapper.getActivityEventListener().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
