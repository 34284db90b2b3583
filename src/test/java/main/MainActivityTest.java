/*
 * Tests MainActivity against calls from the game and against system events. They cover the back
 * key's exit dialog and the SDK exit, pausing and resuming video on screen off and on, passing
 * lifecycle steps to the SDK, the version, splash, clipboard and restart calls, and the main.js
 * check. SDK activity is seen through log lines under the "QuickSDK" tag. sdkLogged clears the log
 * after every check, so each assertion covers only what happened since the check before it.
 */
package main;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import host.NoExit;
import host.Phone;
import host.Started;

import interaction.ui.CustomVideoView;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Tests expect an app exit to surface as NoExit.Exit thrown from the call that triggered it,
	 * which they then catch.
	 */
	@Rule
	public NoExit noExit = new NoExit();
	private Phone phone;
	private MainActivity main;

	@Before
	public void start() throws Exception {
		phone = Started.phone();
		main = phone.main();
	}

	/** Whether the SDK stand-in logged msg since the last call. */
	private static boolean sdkLogged(String msg) {
		boolean found = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
			// Uses |= so that a match anywhere in the log counts, not only the last item.
			found |= item.msg.equals(msg);
		}
		ShadowLog.clear();
		return found;
	}

	@Test
	public void backAsksThenExitsThroughTheSdk() throws Exception {
		// Returning true means the back key is consumed. The question dialog only appears after
		// settle runs the posted work.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		phone.settle();
		assertThat(Phone.texts(phone.dialog()), containsString("您确定要退出游戏吗？"));
		ShadowLog.clear();
		try {
			// Agreeing must end the app, so reaching fail means no exit happened.
			phone.press("positive");
			fail("no exit");
		} catch (NoExit.Exit e) {
			assertTrue(main.isFinishing());
			assertTrue(sdkLogged("exit"));
		}
	}

	private VideoView video() {
		ViewGroup content = main.findViewById(android.R.id.content);
		// The video view is added as the last child of the content view, so the newest one is read
		// from there.
		return (VideoView) content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void screenOffPausesTheVideoAndLifecycleReachesTheSdk() throws Exception {
		phone.game("sendToNative", "{\"action\":\"PlayVideo\",\"video\":\"video.mp4\"}");
		VideoView video = video();
		assertTrue(video instanceof CustomVideoView);
		ShadowVideoView shadow = shadowOf(video);
		// the platform's prepared event, with a player that has no media to seek in
		shadow.getOnPreparedListener().onPrepared(new MediaPlayer() {
			@Override
			public void seekTo(int msec) {
			}
		});
		// Once prepared, the video is playing.
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		Context app = RuntimeEnvironment.getApplication();
		// The screen-off broadcast pauses the video only once settle has delivered it.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		phone.settle();
		assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		phone.settle();
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		// Screen on resumes the same view instead of adding a new one.
		assertTrue(video == video());
		// a new video starts from its beginning, not where the paused one stood
		video.seekTo(5000);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		phone.settle();
		phone.game("sendToNative", "{\"action\":\"PlayVideo\",\"video\":\"video.mp4\"}");
		// Uses a one-element array so the anonymous player can record the seek position; it stays
		// -1 if seekTo is never called.
		final int[] seek = {-1};
		shadowOf(video()).getOnPreparedListener().onPrepared(new MediaPlayer() {
			@Override
			public void seekTo(int msec) {
				seek[0] = msec;
			}
		});
		// Although the old video stood at 5000, the new one seeks to 0.
		assertEquals(0, seek[0]);
		// The newest screen's controller drives the lifecycle. Each step is checked separately
		// because sdkLogged clears the log between checks.
		ActivityController<? extends Activity> screen = phone.screens.get(phone.screens.size() - 1);
		ShadowLog.clear();
		screen.pause();
		assertTrue(sdkLogged("onPause"));
		screen.resume();
		assertTrue(sdkLogged("onResume"));
		// The activity must be paused before it can be stopped.
		screen.pause().stop();
		assertTrue(sdkLogged("onStop"));
		screen.destroy();
		assertTrue(sdkLogged("onDestroy"));
	}

	@Test
	public void answersTheGamesCalls() throws Exception {
		phone.game("sendToNative_version", "");
		// The answer arrives as a sendToJS_versionResult message carrying a "version" field.
		assertEquals("190925", Started.last("sendToJS_versionResult").getString("version"));

		// The parents are read because closeSplash hides the containers, not the image and text
		// themselves.
		View splash = (View) main.findViewById(main.getResId("id", "imgSplash")).getParent();
		View hint = (View) main.findViewById(main.getResId("id", "gmTv")).getParent();
		assertEquals(View.VISIBLE, splash.getVisibility());
		phone.game("sendToNative_closeSplash", "");
		assertEquals(View.GONE, splash.getVisibility());
		assertEquals(View.GONE, hint.getVisibility());

		phone.game("sendToNative_setClipboardData", "code-42");
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

		phone.game("sendToNative_restart", "");
		// A restart logs "exitGame" under the EgretNative tag exactly once.
		assertEquals(1, ShadowLog.getLogsForTag("EgretNative").stream().filter(i -> i.msg.equals("exitGame")).count());
		// the restarted activity waits on its start screen again
		phone.tap("llPrivacy");
		// Two initialize calls in total show that the restart led to a second engine start.
		assertEquals(2, Started.sent("initialize").size());
	}

	@Test
	public void checkCodeFailsOnceMainJsChanged() throws Exception {
		// While main.js is unchanged the check passes and no dialog opens.
		phone.game("sendToNative_CheckCode", "");
		assertNull(phone.dialog());
		Files.write(StartupTest.gameFile("main.js").toPath(), "changed".getBytes());
		phone.game("sendToNative_CheckCode", "");
		// Changing main.js makes the check fail with code 10004, formatted into the
		// get_game_resource_fail text.
		assertThat(Phone.texts(phone.dialog()), containsString(String.format(main.getText("get_game_resource_fail"), 10004)));
	}
}
