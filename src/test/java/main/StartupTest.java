/*
 * Tests the start path after the privacy step: download, unzip, engine start, and the dialogs for
 * each kind of failure. Each test boots a fresh phone, accepts the launch consent and both privacy
 * dialogs, and then taps llPrivacy to start. Assets can be replaced through AssetOverride, and
 * serving of the game can be switched off on the GameServer. After each test both are reset, so
 * changes to them never leak into the next test. Progress is observed by recording every text the
 * gmTv hint takes.
 */
package main;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import host.AssetOverride;
import host.GameServer;
import host.NoExit;
import host.Phone;
import host.Started;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AssetOverride.class)
public class StartupTest {
	@Rule
	public NoExit noExit = new NoExit();
	private Phone phone;

	@Before
	public void agree() throws Exception {
		phone = new Phone().boot();
		// The positive button accepts the launch consent, and the two btn_enter taps agree to the
		// user agreement and then to the privacy policy.
		phone.press("positive");
		phone.tap("btn_enter");
		phone.tap("btn_enter");
	}

	@After
	public void restore() {
		AssetOverride.clear();
		GameServer.start().serveGame(true);
	}

	static String asset(String name) throws Exception {
		return new String(RuntimeEnvironment.getApplication().getAssets().open(name).readAllBytes(), StandardCharsets.UTF_8);
	}

	/** A file of the game as the app keeps it: games/http/localhost#0A<port>/game/NAME. */
	static File gameFile(String name) throws Exception {
		String url = asset("aonesdk.json").replaceAll("(?s).*\"serverUrl\": *\"([^\"]*)\".*", "$1");
		return new File(RuntimeEnvironment.getApplication().getFilesDir(),
				"games/" + url.replaceFirst("://", "/").replace(":", "#0A") + "game/" + name);
	}

	private String text(String name, Object... args) {
		// The resource text is used as a format string, with args filling its placeholders.
		return String.format(phone.main().getText(name), args);
	}

	/** Texts gmTv of the newest MainActivity shows from now on. */
	private List<String> watchHint() {
		final List<String> shown = new ArrayList<>();
		TextView hint = phone.current().findViewById(phone.main().getResId("id", "gmTv"));
		hint.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int a, int b, int c) {
			}

			public void onTextChanged(CharSequence s, int a, int b, int c) {
			}

			// Records the hint's full text after every change.
			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		return shown;
	}

	private static boolean any(List<String> texts, String regex) {
		for (String t : texts) {
			// matches must match the whole text, not just part of it.
			if (t.matches(regex)) return true;
		}
		return false;
	}

	@Test
	public void downloadsAndUnzipsOnceThenStartsTheEngine() throws Exception {
		List<String> shown = watchHint();
		phone.tap("llPrivacy");
		// A first run shows download progress in megabytes and then unzip progress, ends on
		// game_update_2, and starts the engine once on /game/index.html.
		assertTrue(shown.toString(), any(shown, "正在下载资源: [\\d.]+M/[\\d.]+M"));
		assertTrue(shown.toString(), any(shown, "正在解压资源: \\d+%"));
		assertEquals(text("game_update_2"), shown.get(shown.size() - 1));
		assertEquals(1, Started.sent("initialize").size());
		assertTrue(Started.sent("initialize").get(0).endsWith("/game/index.html"));
		File main = gameFile("main.js");
		// Writing "kept" into main.js marks the unpacked game. The second boot must neither
		// download again nor overwrite that file.
		Files.write(main.toPath(), "kept".getBytes());
		phone.boot();
		shown = watchHint();
		phone.tap("llPrivacy");
		assertEquals(2, Started.sent("initialize").size());
		assertThat(shown.toString(), not(containsString("正在下载资源")));
		assertEquals(text("game_update_2"), shown.get(shown.size() - 1));
		assertEquals("kept", new String(Files.readAllBytes(main.toPath())));
	}

	@Test
	public void offlineOffersRetryAndExit() throws Exception {
		// Offline, the start shows net_connect_fail. The neutral button retries: while still
		// offline it opens a new dialog, and once online it starts the engine.
		phone.online(false);
		phone.tap("llPrivacy");
		Dialog first = phone.dialog();
		assertThat(Phone.texts(first), containsString(text("net_connect_fail")));
		phone.press("neutral");
		assertTrue(phone.dialog() != first);
		assertThat(Phone.texts(phone.dialog()), containsString(text("net_connect_fail")));
		phone.online(true);
		phone.press("neutral");
		assertEquals(1, Started.sent("initialize").size());
		phone.boot();
		phone.online(false);
		phone.tap("llPrivacy");
		try {
			// On a fresh boot, the positive button of the offline dialog ends the app.
			phone.press("positive");
			fail("no exit");
		} catch (NoExit.Exit e) {
			assertTrue(phone.current().isFinishing());
		}
	}

	/** Taps start on the newest MainActivity and reads the failure dialog, then boots anew. */
	private String failure() throws Exception {
		phone.tap("llPrivacy");
		Dialog dialog = phone.dialog();
		String texts = Phone.texts(dialog);
		dialog.dismiss();
		phone.boot();
		return texts;
	}

	@Test
	public void failuresShowTheirDialogs() throws Exception {
		String sdk = asset("aonesdk.json");
		// Replacing "1001" in aonesdk.json leads to get_game_version_fail with 10001101.
		AssetOverride.put("aonesdk.json", sdk.replace("\"1001\"", "\"9999\""));
		assertThat(failure(), containsString(text("get_game_version_fail", "10001101")));
		// Removing the minorVersion and revisionVersion entries leads to get_game_config_fail.
		AssetOverride.put("aonesdk.json", sdk.replaceAll("\"(minor|revision)Version\"[^,]*,", ""));
		assertThat(failure(), containsString(text("get_game_config_fail")));
		AssetOverride.clear();
		// When the server does not serve the game, the start fails with code 10003.
		GameServer.start().serveGame(false);
		assertThat(failure(), containsString(text("get_game_resource_fail", 10003)));
		GameServer.start().serveGame(true);
		// An empty ProductCode in aone_quick.json leads to game_init_fail.
		AssetOverride.put("aone_quick.json", asset("aone_quick.json").replaceAll("\"ProductCode\": *\"\\w+\"", "\"ProductCode\": \"\""));
		assertThat(failure(), containsString(text("game_init_fail")));
		// None of the four failures started the engine.
		assertTrue(Started.sent("initialize").isEmpty());
	}
}
