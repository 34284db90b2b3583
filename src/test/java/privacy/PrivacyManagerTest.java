/*
 * Tests the two privacy dialogs that follow the launch consent: the user agreement and then the
 * privacy policy. Agreeing to both ticks the privacy_cb box and is remembered over a reboot, but
 * the engine only starts on a llPrivacy tap. Tapping start before agreeing reopens the first
 * dialog not yet agreed to. The privacy_tap_1 and privacy_tap_2 links open each dialog directly,
 * and ticking the box counts as agreeing.
 */
package privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import host.Phone;
import host.Started;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyManagerTest {
	private Phone phone;

	@Before
	public void consent() throws Exception {
		phone = new Phone().boot();
		// Accepts the launch consent, after which the user agreement dialog shows.
		phone.press("positive");
	}

	private String title() {
		// The title is the text between the first character and the first "]".
		return Phone.texts(phone.dialog()).split("]")[0].substring(1);
	}

	private CheckBox box() {
		return phone.current().findViewById(phone.main().getResId("id", "privacy_cb"));
	}

	@Test
	public void agreeingBothThenTappingStartsAndIsRemembered() throws Exception {
		assertEquals("用户协议", title());
		// Agreeing to the first dialog opens the second.
		phone.tap("btn_enter");
		assertEquals("隐私政策", title());
		phone.tap("btn_enter");
		// After both agreements no dialog is left and the box is ticked, but the engine waits for
		// the llPrivacy tap.
		assertNull(phone.dialog());
		assertTrue(box().isChecked());
		assertTrue(Started.sent("initialize").isEmpty());
		phone.tap("llPrivacy");
		assertEquals(1, Started.sent("initialize").size());
		// A reboot neither asks again nor leaves the box unticked.
		phone.boot();
		assertNull(phone.dialog());
		assertTrue(box().isChecked());
	}

	@Test
	public void tapBeforeAgreeingReopensTheFirstNotAgreedDialog() throws Exception {
		// btn_exit on the first dialog just closes it.
		phone.tap("btn_exit");
		assertNull(phone.dialog());
		phone.tap("llPrivacy");
		assertEquals("用户协议", title());
		phone.tap("btn_enter");
		phone.tap("btn_exit");
		// btn_exit on the second dialog took back the first agreement too
		phone.tap("llPrivacy");
		assertEquals("用户协议", title());
		phone.tap("btn_exit");
		// Each link opens its own dialog, whatever has been agreed so far.
		phone.tap("privacy_tap_2");
		assertEquals("隐私政策", title());
		phone.tap("btn_exit");
		phone.tap("privacy_tap_1");
		assertEquals("用户协议", title());
		phone.tap("btn_exit");
		assertFalse(box().isChecked());
		// Ticking the box counts as agreeing, so the next start tap starts the engine with no
		// dialog.
		phone.tap("privacy_cb");
		assertTrue(Started.sent("initialize").isEmpty());
		phone.tap("llPrivacy");
		assertNull(phone.dialog());
		assertEquals(1, Started.sent("initialize").size());
	}
}
