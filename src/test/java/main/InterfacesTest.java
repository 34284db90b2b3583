/*
 * Robolectric tests that drive the app through phone.game calls, each a method name and its
 * argument, and then check three things: which events reach the game server, which page is shown,
 * and which intents leave the app. Tracking calls become server events whose text starts with a
 * kind and an id. The openUrl call loads its URL into the web view of a SkipPage. The jumpUrl call
 * hands its URL to the system through a chooser.
 */
package main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import host.GameServer;
import host.Phone;
import host.Started;

import interaction.view.SkipPage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterfacesTest {
	private Phone phone;

	@Before
	public void start() throws Exception {
		phone = Started.phone();
	}

	/**
	 * Takes name/argument pairs, so an odd count fails at calls[i + 1]. It reads the server's
	 * event count first and returns only the events added after that point. For example, three
	 * pairs that each report one event give subList(before, before + 3).
	 */
	private List<String> eventsAfter(String... calls) {
		int before = GameServer.start().events().size();
		for (int i = 0; i < calls.length; i += 2) phone.game(calls[i], calls[i + 1]);
		List<String> all = GameServer.start().events();
		return all.subList(before, all.size());
	}

	@Test
	public void trackingReachesServer() {
		List<String> got = eventsAfter("sendToNative_trackDeviceEvent", "{\"step\":3}",
				"sendToNative_trackRoleEvent", "{\"step\":\"5\"}", "sendToNative_logEvent", "{\"eventId\":\"level_up\"}");
		assertEquals(3, got.size());
		assertTrue(got.get(0), got.get(0).startsWith("device:3 "));
		assertTrue(got.get(1), got.get(1).startsWith("role:5 "));
		assertTrue(got.get(2), got.get(2).startsWith("event:level_up "));
	}

	@Test
	public void trackingWithoutIdReportsNothing() {
		// Each payload lacks the field its call reads its id from ("step" or "eventId"), so none
		// of the three may produce a server event.
		assertTrue(eventsAfter("sendToNative_trackDeviceEvent", "{}", "sendToNative_trackRoleEvent", "{\"x\":1}",
				"sendToNative_logEvent", "{}").isEmpty());
	}

	@Test
	public void openUrlShowsPage() {
		String url = "http://localhost/notice.html";
		phone.game("sendToNative_openUrl", url);
		SkipPage page = (SkipPage) phone.current();
		WebView web = page.findViewById(page.getResources().getIdentifier("urlopen_web", "id", page.getPackageName()));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void jumpUrlOpensChooser() {
		String url = "http://localhost/shop";
		phone.game("sendToNative_jumpUrl", url);
		assertEquals(1, phone.outside.size());
		assertEquals(Intent.ACTION_CHOOSER, phone.outside.get(0).getAction());
		// The chooser carries the real VIEW intent in EXTRA_INTENT, and that inner intent holds
		// the URL.
		Intent inner = phone.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, inner.getAction());
		assertEquals(url, inner.getDataString());
	}
}
