// The host's part (the phone and its touch), not project code: starts the app under Robolectric as a
// phone would and plays a user's input from standard input (see README). Tests drive the app through it too.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import main.MainActivity;

import org.cocos2dx.plugin.QuickSplashActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Phone {
	public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	/** Intents the app started outside itself. */
	public final List<Intent> outside = new ArrayList<>();
	private boolean print;
	private int dialogsSeen, toastsSeen;

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Phone.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		print = true;
		ShadowLog.stream = System.out;
		boot();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			line = line.trim();
			if (line.isEmpty()) continue;
			System.out.println("> " + line);
			String[] words = line.split(" ", 2);
			if (words[0].equals("tap")) {
				tap(words[1]);
			} else if (words[0].equals("press")) {
				press(words[1]);
			} else {
				game(words[0], words.length > 1 ? words[1] : "");
			}
		}
		for (ActivityController<? extends Activity> screen : screens) {
			if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
		}
		System.out.println("end of input: activity paused and destroyed");
	}

	/** A phone that is online, has GL ES 2.0 and the game's server: the launcher activity is started. */
	public Phone boot() throws IOException {
		GameServer.start();
		Application app = RuntimeEnvironment.getApplication();
		new File(app.getFilesDir(), "log_flag").createNewFile();
		ConfigurationInfo gl = new ConfigurationInfo();
		gl.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
		online(true);
		open(Robolectric.buildActivity(QuickSplashActivity.class));
		return this;
	}

	public void online(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private void open(ActivityController<? extends Activity> screen) {
		for (ActivityController<? extends Activity> below : screens) {
			if (below.get().isFinishing() && !below.get().isDestroyed()) below.pause().stop().destroy();
		}
		screens.add(screen);
		screen.setup();
		settle();
	}

	public Activity current() {
		return screens.get(screens.size() - 1).get();
	}

	public MainActivity main() {
		for (ActivityController<? extends Activity> screen : screens) {
			if (screen.get() instanceof MainActivity) return (MainActivity) screen.get();
		}
		throw new IllegalStateException("MainActivity has not started");
	}

	/** The game calls one of the app's interfaces through the engine. */
	public void game(String name, String message) {
		main().nativeAndroid.callNative(name, message);
		settle();
	}

	/** Clicks the view of that id name in the dialog that shows, else on the current screen. */
	public void tap(String idName) {
		Activity activity = current();
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		Dialog dialog = dialog();
		View view = dialog == null ? null : dialog.getWindow().getDecorView().findViewById(id);
		if (view == null) view = activity.getWindow().getDecorView().findViewById(id);
		if (view == null) throw new IllegalArgumentException("no view " + idName);
		view.performClick();
		settle();
	}

	/** Presses positive, negative or neutral on the dialog that shows. */
	public void press(String which) {
		int button = which.equals("positive") ? AlertDialog.BUTTON_POSITIVE
				: which.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
		((AlertDialog) dialog()).getButton(button).performClick();
		settle();
	}

	/** The newest dialog still showing, or null. */
	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) return shown.get(i);
		}
		return null;
	}

	/** The texts a dialog shows: title, message and buttons, or its own views' texts. */
	public static String texts(Dialog dialog) {
		StringBuilder out = new StringBuilder();
		collect(dialog.getWindow().getDecorView(), out);
		return out.toString().trim();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append('[').append(((TextView) view).getText()).append("] ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/**
	 * Runs the main looper until the app's background work has gone quiet, following each activity the
	 * app starts within itself and noting the rest.
	 */
	public void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long quietSince = System.nanoTime();
		while (System.nanoTime() - quietSince < 400_000_000L) {
			if (!looper.isIdle()) {
				looper.idle();
				quietSince = System.nanoTime();
			}
			report();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				quietSince = System.nanoTime();
				follow(next);
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void follow(Intent intent) {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(pkg)) {
			try {
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				if (print) System.out.println("activity: " + cls.getName() + " " + intent.getExtras());
				open(Robolectric.buildActivity(cls, intent));
				return;
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		outside.add(intent);
		if (print) {
			Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			System.out.println("intent: " + intent + (inner == null ? "" : " of " + inner + " " + inner.getExtras()));
		}
	}

	private void report() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < shown.size(); dialogsSeen++) {
			if (print) System.out.println("dialog: " + texts(shown.get(dialogsSeen)));
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			if (print) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
