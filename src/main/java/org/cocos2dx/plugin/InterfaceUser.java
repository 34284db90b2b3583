package org.cocos2dx.plugin;

import java.util.Hashtable;

/**
 * A channel's user plugin: init (through configDeveloperInfo), login and logout. Results go to
 * UserWrapper.onActionResult.
 */
public interface InterfaceUser {
	public void configDeveloperInfo(Hashtable<String, String> cpInfo);
	public void login();
	public void logout();
	public boolean isLogined();
	public String getSessionID();
	public String getUId();
	public void setDebugMode(boolean debug);
	public String getSDKVersion();
	public String getPluginVersion();
}
