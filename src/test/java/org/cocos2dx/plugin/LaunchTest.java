/*
 * Tests the launch consent. A first boot asks once and shows the "请阅读并同意" dialog. Agreeing
 * finishes the launch screen and opens MainActivity, and a later boot goes straight to a new
 * MainActivity without asking again. Refusing ends the app.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import host.NoExit;
import host.Phone;

import main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Rule
	public NoExit noExit = new NoExit();

	/**
	 * Counts "showPrivace" lines under the QuickSDK tag. The log is not cleared, so the count
	 * builds up over both boots.
	 */
	private static int consentAsked() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
			if (item.msg.equals("showPrivace")) n++;
		}
		return n;
	}

	@Test
	public void firstRunAsksConsentThenLaterRunsGoStraightToTheGame() throws Exception {
		Phone phone = new Phone().boot();
		assertEquals(1, consentAsked());
		assertTrue(Phone.texts(phone.dialog()).contains("请阅读并同意"));
		phone.press("positive");
		MainActivity first = (MainActivity) phone.current();
		// The launch screen, the first one the phone recorded, finishes once consent is given.
		assertTrue(phone.screens.get(0).get().isFinishing());
		phone.boot();
		// The count stays at 1, so the second boot did not ask again.
		assertEquals(1, consentAsked());
		assertTrue(phone.current() instanceof MainActivity && phone.current() != first);
	}

	@Test
	public void refusingConsentEndsTheApp() throws Exception {
		Phone phone = new Phone().boot();
		try {
			// Refusing must end the app, so reaching fail means no exit happened.
			phone.press("negative");
			fail("no exit");
		} catch (NoExit.Exit e) {
			assertTrue(phone.current().isFinishing());
		}
	}
}
