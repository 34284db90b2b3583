package main;

import static org.junit.Assert.assertEquals;

import host.NoExit;
import host.Phone;
import host.Started;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void loginReachesTheGame() throws Exception {
		Phone phone = Started.phone();
		assertEquals(1, Started.sent("initialize").size() + 0);
		phone.game("sendToNative", "{\"action\":\"Login\"}");
		phone.press("positive");
		assertEquals("0", Started.last("sendToJS_LoginResult").getString("code"));
	}

	@Rule
	public NoExit noExit = new NoExit();

	@Test
	public void exitIsStopped() throws Exception {
		Phone phone = new Phone().boot();
		try {
			phone.press("negative");
			throw new AssertionError("no exit");
		} catch (NoExit.Exit e) {
		}
	}
}
