/*
 * A channel payment plugin: AoneClient passes it the config strings through configDeveloperInfo,
 * then the server's order fields through payForProduct.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

/**
 * A channel's payment plugin. Results go to IAPWrapper.onPayResult.
 */
public interface InterfaceIAP {
	public void configDeveloperInfo(Hashtable<String, String> cpInfo);
	public void payForProduct(Hashtable<String, String> info);
	public void setDebugMode(boolean debug);
	public String getSDKVersion();
	public String getPluginVersion();
	public boolean canRequestProducts();
}
