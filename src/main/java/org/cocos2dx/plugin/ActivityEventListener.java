/*
 * Fans each activity callback out to its listeners in the order they were added. A subclass that
 * overrides a method and calls super does its own work and keeps the chain going, so listeners can
 * nest into a tree. PluginWrapper holds the root instance, which AoneSdkProxy feeds.
 */
package org.cocos2dx.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the activity's lifecycle and result calls and hands each on to the listeners added to
 * it. Plugins subclass it, override what they need and call super.
 */
public class ActivityEventListener {
	/**
	 * Insertion order is call order; a listener added twice is called twice. Adding a listener
	 * while a callback is looping over this list throws ConcurrentModificationException.
	 */
	private final List<ActivityEventListener> mListeners = new ArrayList<ActivityEventListener>();

	public void addListener(ActivityEventListener listener) {
		mListeners.add(listener);
	}

	public void onActivityCreate(Bundle savedInstanceState) {
		// Each listener is itself an ActivityEventListener, so the call continues down into its
		// own listeners.
		for (ActivityEventListener l : mListeners) l.onActivityCreate(savedInstanceState);
	}

	public void onActivityStart() {
		for (ActivityEventListener l : mListeners) l.onActivityStart();
	}

	public void onActivityRestart() {
		for (ActivityEventListener l : mListeners) l.onActivityRestart();
	}

	public void onActivityPause() {
		for (ActivityEventListener l : mListeners) l.onActivityPause();
	}

	public void onActivityResume() {
		for (ActivityEventListener l : mListeners) l.onActivityResume();
	}

	public void onActivityStop() {
		for (ActivityEventListener l : mListeners) l.onActivityStop();
	}

	public void onActivityDestroy() {
		for (ActivityEventListener l : mListeners) l.onActivityDestroy();
	}

	public void onNewIntent(Intent intent) {
		for (ActivityEventListener l : mListeners) l.onNewIntent(intent);
	}

	/**
	 * Every listener receives every result; each must check requestCode itself to pick out its own
	 * requests.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ActivityEventListener l : mListeners) l.onActivityResult(requestCode, resultCode, data);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		for (ActivityEventListener l : mListeners) l.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onSaveInstanceState(Bundle outState) {
		for (ActivityEventListener l : mListeners) l.onSaveInstanceState(outState);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		for (ActivityEventListener l : mListeners) l.onWindowFocusChanged(hasFocus);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		for (ActivityEventListener l : mListeners) l.onConfigurationChanged(newConfig);
	}
}
