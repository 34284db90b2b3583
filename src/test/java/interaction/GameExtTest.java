/*
 * Drives the game's commands end to end on a started phone: each test sends a JSON action through
 * phone.game with sendToNative, then reads the answer the app logged back under the matching
 * sendToJS name. It covers login and logout, payment against the test game server, role updates,
 * sharing, config reading, video skipping and local notifications. Payment.answerPaid sets whether
 * the payment screen reports success; it is reset after each test.
 */
package interaction;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.quicksdk.Payment;

import host.GameServer;
import host.Phone;
import host.Started;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameExtTest {
	private Phone phone;

	/**
	 * Each test begins on a phone where the consent steps are done and the game has started.
	 */
	@Before
	public void start() throws Exception {
		phone = Started.phone();
	}

	/**
	 * answerPaid is static, so without this reset a paid test would make later pay tests succeed.
	 */
	@After
	public void unpaid() {
		Payment.answerPaid = false;
	}

	private void send(String json) {
		phone.game("sendToNative", json);
	}

	/**
	 * Reads only the last message under that name; earlier answers are ignored.
	 */
	private String code(String name) throws Exception {
		return Started.last(name).getString("code");
	}

	/**
	 * Logout first, so Login must show the sign-in dialog, and pressing positive accepts it. A
	 * second Login while signed in must answer at once with code 0: a second LoginResult appears
	 * but no new dialog.
	 */
	@Test
	public void login() throws Exception {
		send("{\"action\":\"Logout\"}");
		send("{\"action\":\"Login\"}");
		phone.press("positive");
		JSONObject r = Started.last("sendToJS_LoginResult");
		assertEquals("0", r.getString("code"));
		assertFalse(r.getString("token").isEmpty());
		assertTrue(Integer.parseInt(r.getString("userId")) > 0);
		// already signed in: answered at once, no sign-in dialog
		int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
		send("{\"action\":\"Login\"}");
		assertEquals(2, Started.sent("sendToJS_LoginResult").size());
		assertEquals("0", code("sendToJS_LoginResult"));
		assertEquals(dialogs, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
	}

	/**
	 * Refusing the sign-in dialog answers code 2 with reason 2.
	 */
	@Test
	public void cancelledLogin() throws Exception {
		send("{\"action\":\"Logout\"}");
		send("{\"action\":\"Login\"}");
		phone.press("negative");
		JSONObject r = Started.last("sendToJS_LoginResult");
		assertEquals("2", r.getString("code"));
		assertEquals("2", r.getString("reason"));
	}

	@Test
	public void logout() throws Exception {
		send("{\"action\":\"Logout\"}");
		assertEquals("4", code("sendToJS_LogoutResult"));
	}

	/**
	 * With answerPaid false the payment screen reports failure, which reaches the game as 1.
	 */
	@Test
	public void payUnpaid() throws Exception {
		send("{\"action\":\"Pay\",\"productId\":\"gem60\"}");
		assertEquals("1", code("sendToJS_PayResult"));
	}

	/**
	 * A Pay with no productId is dropped with no answer; an unknown product answers 1. In neither
	 * case does a new order reach the server, checked by comparing lastOrderId before and after.
	 */
	@Test
	public void payRefusals() throws Exception {
		String before = GameServer.start().lastOrderId();
		send("{\"action\":\"Pay\"}");
		assertTrue(Started.sent("sendToJS_PayResult").isEmpty());
		send("{\"action\":\"Pay\",\"productId\":\"nosuch\"}");
		assertEquals("1", code("sendToJS_PayResult"));
		assertEquals(before, GameServer.start().lastOrderId());
	}

	/** Asks to pay gem300 and returns its order id once the server has made it, before the app pays it. */
	private String orderGem300() throws Exception {
		GameServer server = GameServer.start();
		String before = server.lastOrderId();
		phone.main().nativeAndroid.callNative("sendToNative", "{\"action\":\"Pay\",\"productId\":\"gem300\"}");
		// Polls every 10 ms for at most 500 tries, about five seconds, until the server's last
		// order id changes; if it never does, the old id is returned.
		for (int i = 0; i < 500 && java.util.Objects.equals(before, server.lastOrderId()); i++) Thread.sleep(10);
		return server.lastOrderId();
	}

	/**
	 * The order is marked paid at the server before settle lets the pending work run, so the
	 * payment ends with code 0.
	 */
	@Test
	public void payPaid() throws Exception {
		Payment.answerPaid = true;
		GameServer.start().markPaid(orderGem300());
		phone.settle();
		assertEquals("0", code("sendToJS_PayResult"));
	}

	@Test
	public void paidButNotPaidAtServer() throws Exception {
		Payment.answerPaid = true;
		// monthcard is paid on the device but never marked paid at the server, and the game gets
		// 2.
		send("{\"action\":\"Pay\",\"productId\":\"monthcard\"}");
		assertEquals("2", code("sendToJS_PayResult"));
		// an order the server does not know is a failure, not silence
		GameServer.start().forget(orderGem300());
		phone.settle();
		// Two answers in all show that the forgotten gem300 order was answered too, with 1.
		assertEquals(2, Started.sent("sendToJS_PayResult").size());
		assertEquals("1", code("sendToJS_PayResult"));
	}

	private static String role(String time, String type) {
		// groupName A&B is expected back as serverName AB in the logged role info.
		return "{\"action\":\"UpdateRole\",\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"12\",\"roleVip\":\"3\","
				+ "\"roleCreateTime\":\"" + time + "\",\"groupId\":\"s9\",\"groupName\":\"A&B\",\"type\":\"" + type + "\"}";
	}

	/**
	 * Keeps the setGameRoleInfo lines logged under tag QuickSDK so they can be compared as whole
	 * strings.
	 */
	private static List<String> roleLogs() {
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("QuickSDK")) {
			if (i.msg.startsWith("setGameRoleInfo ")) out.add(i.msg);
		}
		return out;
	}

	@Test
	public void updateRole() throws Exception {
		String t = "2024-03-01 10:20:30";
		send(role(t, "login"));
		// The expected create time is the same text parsed in the default time zone, in whole
		// seconds: milliseconds divided by 1000.
		long secs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime() / 1000;
		String info = "GameRoleInfo{serverID=s9, serverName=AB, gameRoleName=Ann, gameRoleID=r1, gameUserLevel=12, vipLevel=3, roleCreateTime="
				+ secs + ", gameBalance=0, partyName=无, gameRolePower=0}";
		// The first report of a role carries create=true; partyName 无 and zero balance and power
		// are fixed in the expected text.
		assertEquals(List.of("setGameRoleInfo " + info + " create=true"), roleLogs());
		// the first create time stays for the role
		send(role("2025-01-01 00:00:00", "levelUp"));
		// The info string is unchanged, so the 2025 time sent here is ignored, and create is now
		// false.
		assertEquals("setGameRoleInfo " + info + " create=false", roleLogs().get(1));
	}

	/**
	 * Without groupId the update is dropped before it reaches the SDK, so nothing is logged.
	 */
	@Test
	public void updateRoleMissingField() throws Exception {
		send(role("2024-03-01 10:20:30", "login").replace(",\"groupId\":\"s9\"", ""));
		assertTrue(roleLogs().isEmpty());
	}

	/**
	 * Exactly one intent must land in phone.outside: a chooser wrapping a send intent whose text
	 * is the game's linkUrl.
	 */
	@Test
	public void share() throws Exception {
		send("{\"action\":\"Share\",\"linkUrl\":\"http://x.test/a\",\"title\":\"T\",\"imageUrl\":\"http://x.test/i.png\"}");
		assertEquals("0", code("sendToJS_ShareResult"));
		assertEquals(1, phone.outside.size());
		Intent chooser = phone.outside.get(0);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, inner.getAction());
		assertEquals("http://x.test/a", inner.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Without linkUrl the answer is 1 and nothing is started.
	 */
	@Test
	public void shareWithoutLink() throws Exception {
		send("{\"action\":\"Share\",\"title\":\"T\"}");
		assertEquals("1", code("sendToJS_ShareResult"));
		assertTrue(phone.outside.isEmpty());
	}

	/**
	 * Each key of the packaged aonesdk.json must come back with the same string, together with the
	 * action name, code 0 and the device and channel fields, and no dialog may show.
	 */
	@Test
	public void readConfig() throws Exception {
		send("{\"action\":\"ReadConfig\"}");
		JSONObject r = Started.last("sendToJS_ReadConfigResult");
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("aonesdk.json");
		JSONObject conf = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		for (Iterator<String> k = conf.keys(); k.hasNext(); ) {
			String key = k.next();
			assertEquals(conf.getString(key), r.getString(key));
		}
		assertEquals("ReadConfigResult", r.getString("action"));
		assertEquals("0", r.getString("code"));
		for (String key : new String[] {"deviceId", "model", "idfa", "channelType"}) assertTrue(key, r.has(key));
		assertNull(phone.dialog());
	}

	/**
	 * Appending to the main file makes it differ; config still answers 0, but a dialog shows
	 * get_game_resource_fail filled with 10002, and the file is deleted.
	 */
	@Test
	public void readConfigMainFileChanged() throws Exception {
		File main = new File(phone.main().getMainFile());
		try (FileWriter w = new FileWriter(main, true)) {
			w.write("<!-- changed -->");
		}
		send("{\"action\":\"ReadConfig\"}");
		assertEquals("0", code("sendToJS_ReadConfigResult"));
		assertTrue(Phone.texts(phone.dialog()).contains(
				String.format(phone.main().getText("get_game_resource_fail"), 10002)));
		assertFalse(main.exists());
	}

	/**
	 * The first tap only shows the skip toast and sends nothing; the second ends the video, sends
	 * one PlayVideoResult and hides the view.
	 */
	@Test
	public void playVideoSkippedByTwoTaps() throws Exception {
		send("{\"action\":\"PlayVideo\",\"video\":\"video.mp4\"}");
		VideoView video = find((ViewGroup) phone.main().getWindow().getDecorView());
		assertTrue(video.isShown());
		assertTrue(video.isPlaying());
		tap(video);
		assertEquals(phone.main().getText("game_video_skip"), ShadowToast.getTextOfLatestToast());
		assertTrue(Started.sent("sendToJS_PlayVideoResult").isEmpty());
		tap(video);
		assertEquals(1, Started.sent("sendToJS_PlayVideoResult").size());
		assertEquals(View.GONE, video.getVisibility());
	}

	/**
	 * A single ACTION_DOWN counts as a tap here; settle lets the work it posts run.
	 */
	private void tap(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		phone.settle();
	}

	/**
	 * Depth-first in child order; returns the first VideoView found, or null.
	 */
	private static VideoView find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof VideoView) return (VideoView) v;
			if (v instanceof ViewGroup && find((ViewGroup) v) != null) return find((ViewGroup) v);
		}
		return null;
	}

	/**
	 * time is in seconds: 60 must schedule the alarm about 60000 ms ahead. Clearing id 7 removes
	 * it; adding again and firing it must post notification 7 with the given title and text.
	 */
	@Test
	public void notifyScheduledClearedAndPosted() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		String add = "{\"action\":\"AddNotify\",\"notifyId\":\"7\",\"title\":\"Energy\",\"content\":\"Full\",\"time\":\"60\"}";
		send(add);
		assertEquals(1, alarms.getScheduledAlarms().size());
		long ahead = alarms.getScheduledAlarms().get(0).getTriggerAtMs() - System.currentTimeMillis();
		// The trigger was fixed at scheduling, so ahead is at most 60000 ms and shrinks by the
		// time since; 55000 leaves room for a slow run.
		assertTrue(ahead > 55_000 && ahead <= 60_000);
		send("{\"action\":\"ClearNotify\",\"notifyId\":\"7\"}");
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		send(add);
		alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
		phone.settle();
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals("Energy", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Full", n.extras.getString(Notification.EXTRA_TEXT));
	}
}
