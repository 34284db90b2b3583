/*
 * Tests plugin helpers. These are the two PermissionHelper classes, the AoneQuickKeeper store, the
 * QuickWrapper config readers, and the order details a Pay call logs. Permission tests start a
 * phone and check the last request the activity made, through Robolectric's shadow. The keeper and
 * config tests use only the application. Pay tests send a Pay action and read the "pay OrderInfo{"
 * line the QuickSDK tag logs. The count and name in that line depend on the payCount and
 * productDelNum settings. Those come from aone_quick.json, or from the static
 * UserQuick.productDelNum when a test swaps it.
 */
package org.cocos2dx.plugin;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import host.AssetOverride;
import host.Phone;
import host.Started;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginRulesTest {
	Application app = RuntimeEnvironment.getApplication();
	Phone phone;
	Activity act;

	// the keeper and config readers run without a phone: starting one agrees to the privacy policy
	private void start() throws Exception {
		phone = Started.phone();
		act = phone.main();
	}

	private String asked() {
		// Shows the permissions of the activity's latest request as an array string, for example
		// "[a, b]".
		return Arrays.toString(shadowOf(act).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void permissionHelpersAskOnlyForMissingOnes() throws Exception {
		start();
		shadowOf(app).grantPermissions(INTERNET, ACCESS_NETWORK_STATE);
		shadowOf(app).denyPermissions(READ_PHONE_STATE, POST_NOTIFICATIONS);
		assertTrue(PermissionHelper.hasPermission(act, INTERNET));
		assertFalse(PermissionHelper.hasPermission(act, READ_PHONE_STATE));
		assertTrue(com.milerix.lib.utils.PermissionHelper.hasPermission(act, INTERNET));
		assertFalse(com.milerix.lib.utils.PermissionHelper.hasPermission(act, READ_PHONE_STATE));
		String missing = Arrays.toString(new String[] {READ_PHONE_STATE, POST_NOTIFICATIONS});
		// Both multi-permission helpers return true when they ask. They ask only for the two
		// denied permissions, not for the granted ones.
		assertTrue(PermissionHelper.requestPermissionDialog(act, 7));
		assertEquals(missing, asked());
		assertTrue(com.milerix.lib.utils.PermissionHelper.requestPermissionDialog(act, 8));
		assertEquals(missing, asked());
		assertEquals(8, shadowOf(act).getLastRequestedPermission().requestCode);
		shadowOf(app).grantPermissions(READ_PHONE_STATE, POST_NOTIFICATIONS);
		// With nothing missing both return false and make no new request, so the last request code
		// stays 8.
		assertFalse(PermissionHelper.requestPermissionDialog(act, 9));
		assertFalse(com.milerix.lib.utils.PermissionHelper.requestPermissionDialog(act, 9));
		assertEquals(8, shadowOf(act).getLastRequestedPermission().requestCode);
	}

	@Test
	public void cocosSinglePermissionIsAskedOnlyWhenMissing() throws Exception {
		start();
		shadowOf(app).denyPermissions(READ_PHONE_STATE);
		// This single-permission overload works the other way round: it returns false and asks
		// when the permission is missing.
		assertFalse(PermissionHelper.requestPermissionDialog(act, READ_PHONE_STATE, 5));
		assertEquals("[" + READ_PHONE_STATE + "]", asked());
		shadowOf(app).grantPermissions(READ_PHONE_STATE);
		// When the permission is granted it returns true without asking, so the last request code
		// stays 5.
		assertTrue(PermissionHelper.requestPermissionDialog(act, READ_PHONE_STATE, 6));
		assertEquals(5, shadowOf(act).getLastRequestedPermission().requestCode);
	}

	@Test
	public void keeperStoresRoleTimesAndFlags() {
		// A role with no saved time reads as 0, and each role id keeps its own time.
		assertEquals(0L, (long) AoneQuickKeeper.getRoleCreateTime(app, "r1"));
		AoneQuickKeeper.saveRoleCreateTime(app, "r1", 111L);
		AoneQuickKeeper.saveRoleCreateTime(app, "r2", 222L);
		assertEquals(111L, (long) AoneQuickKeeper.getRoleCreateTime(app, "r1"));
		assertEquals(222L, (long) AoneQuickKeeper.getRoleCreateTime(app, "r2"));
		// No phone has started here, so the privacy agreement has not been saved yet.
		assertFalse(AoneQuickKeeper.isPrivaceAgreed(app));
		AoneQuickKeeper.savePrivaceAgreed(app);
		assertTrue(AoneQuickKeeper.isPrivaceAgreed(app));
		assertEquals(0L, AoneQuickKeeper.getLastRequestPermissionTime(app));
		AoneQuickKeeper.saveRequestPermissionTime(app, 333L);
		assertEquals(333L, AoneQuickKeeper.getLastRequestPermissionTime(app));
	}

	@Test
	public void quickConfigIsReadFromAssets() {
		// These values come from the bundled aone_quick.json and aonesdk.json assets.
		assertEquals("false", QuickWrapper.productDelNum(app));
		assertEquals("0", QuickWrapper.payCount(app));
		assertEquals("", QuickWrapper.noInitCallback(app));
		assertEquals("1001", QuickWrapper.getAonesdkJsonData(app));
	}

	/**
	 * Clears the log before paying so that only this payment's line can match. It throws if no
	 * "pay OrderInfo{" line is logged.
	 */
	private String pay() {
		ShadowLog.clear();
		phone.game("sendToNative", "{\"action\":\"Pay\",\"productId\":\"gem60\",\"productNum\":\"2\"}");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
			if (item.msg.startsWith("pay OrderInfo{")) return item.msg;
		}
		throw new AssertionError("no pay");
	}

	@Test
	public void payKeepsCountAndStripsNameDigitsWhenAsked() throws Exception {
		start();
		// assets: payCount "0" keeps the count at the coin value, productDelNum "false" keeps the name
		assertTrue(pay().contains("goodsName=60钻石, count=120,"));
		// productDelNum is a static field, so it is put back in finally to keep other tests
		// unaffected.
		String was = UserQuick.productDelNum;
		UserQuick.productDelNum = "true";
		try {
			assertTrue(pay().contains("goodsName=钻石, count=120,"));
		} finally {
			UserQuick.productDelNum = was;
		}
	}

	@Test
	@Config(shadows = AssetOverride.class)
	public void channelSettingsForceCountOneAndStripNameDigits() throws Exception {
		// The override must be in place before start, because the settings are read from it during
		// startup. With "productDelNum" "true" and "payCount" "1", the digits are stripped from
		// the name and the count is forced to 1.
		AssetOverride.put("aone_quick.json", "{\"ProductCode\":\"1\",\"ProductKey\":\"2\",\"productDelNum\":\"true\",\"payCount\":\"1\"}");
		try {
			start();
			assertTrue(pay().contains("goodsName=钻石, count=1,"));
		} finally {
			AssetOverride.clear();
		}
	}
}
