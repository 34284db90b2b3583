/*
 * Hosts an Egret native game engine in one activity and runs the startup chain before it starts:
 * splash and loading-hint overlays, a privacy prompt, SDK load, network check, SDK init, version
 * check, a reachability probe of the patch URL, a resource update through RESManager, and finally
 * engine initialization. Each step moves on only by calling the next one from its success path,
 * and most failures show a non-cancelable dialog that either retries or exits the process. The
 * running game reaches native code through named external interfaces that route its messages to
 * GameExt, analytics, clipboard, browser, restart and exit handling. Lifecycle and result
 * callbacks are forwarded to AoneSdkProxy.
 */
package main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.milerix.lib.AoneClient;
import com.milerix.lib.AoneResultListener;
import com.milerix.lib.AoneSdkProxy;

import interaction.AnalyticsWrapper;
import interaction.GameExt;
import interaction.PlayVideoWrapper;
import interaction.ReadConfig;
import interaction.RecordPointWrapper;
import interaction.view.ScreenListener;
import interaction.view.SkipPage;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Locale;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

import privacy.PrivacyManager;

import res.RESManager;

import utils.ErrorCode;
import utils.LogUtil;
import utils.NetworkUtils;

public class MainActivity extends Activity {

	private final String TAG = "JS MainActivity";
	/**
	 * Kept so startInit, which runs later from the privacy callback rather than from onCreate, can
	 * still hand the original bundle to AoneSdkProxy.load.
	 */
	private Bundle savedInstanceState;
	/**
	 * Overlays inflated in addTempSplashView; startGame adds them again on top of the engine view,
	 * and they stay until the game sends closeSplash.
	 */
	private View splashView, loadingHintView;
	/**
	 * Shared by both overlays and by PrivacyManager.init, so addTempSplashView must have built it
	 * before checkPrivacy runs.
	 */
	private WindowManager.LayoutParams params;
	public PrivacyManager privacyManager;
	/**
	 * Filled from the CheckVersion result; it is then probed by doGet, given to RESManager.onInit
	 * and passed to nativeAndroid.initialize. While it is still empty, checkResouceURL takes its
	 * failure path.
	 */
	private String bigPatcherURL = "";
	public String DownloadURL = "";
	public EgretNativeAndroid nativeAndroid;
	public RESManager resManager = new RESManager();
	/**
	 * True while FLAG_KEEP_SCREEN_ON is set on the window; onCreate, onResume, onPause and
	 * onDestroy check it so the flag is only added or cleared when its state actually changes.
	 */
	private boolean isFlag;
	private ProgressBar myProgressBar;
	private TextView textView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs first so the log switch is decided before any LogUtil call below.
		setLogEnabled();
		LogUtil.d(TAG, "getGameLanguage:" + getGameLanguage());
		// The locale must be applied before any layout is inflated or any string looked up, so
		// overlays and dialogs use the game language.
		setLang(getGameLanguage());
		final Window window = getWindow();
		setHideVirtualKey(window);
		if (!isFlag) {
			isFlag = true;
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// permitAll lifts thread-policy checks, so blocking disk or network work such as the HTTP
		// probe in doGet raises no StrictMode violation on whatever thread runs it.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		nativeAndroid = new EgretNativeAndroid(this);

		// Without GLES 2.0 onCreate stops here after a toast, so no overlays, interfaces, privacy
		// prompt or startup chain are set up.
		if (!nativeAndroid.checkGlEsVersion()) {
			Toast.makeText(this, "This device does not support OpenGL ES 2.0.",
					Toast.LENGTH_LONG).show();
			return;
		}


		nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
		nativeAndroid.config.clearCache = false;
        /**
         * 设置超时时间为0
         */
        nativeAndroid.config.loadingTimeout = 0;

		// Registered now, before the engine is initialized in startGame, so every channel is
		// already in place once the game starts sending.
		setExternalInterfaces();

		// Pauses the video wrapper when the screen turns off and resumes it when the screen turns
		// on.
		ScreenListener mScreenListener = new ScreenListener(this);
		mScreenListener.begin(new ScreenListener.ScreenStateListener() {
			@Override
			public void onUserPresent() {
				LogUtil.e("onUserPresent", "onUserPresent");
			}

			@Override
			public void onScreenOn() {
				LogUtil.e("onScreenOn", "onScreenOn");
				PlayVideoWrapper.resume(MainActivity.this);
			}

			@Override
			public void onScreenOff() {
				LogUtil.e("onScreenOff", "onScreenOff");
				PlayVideoWrapper.pause();
			}
		});

		this.savedInstanceState = savedInstanceState;
		// Must come before checkPrivacy, which hides loadingHintView and passes params on.
		addTempSplashView();
		checkPrivacy();
	}

	/**
	 * Logging is on for debuggable builds; a file named log_flag in the app's files directory
	 * turns it on for any build.
	 */
	private void setLogEnabled() {
		LogUtil.LogEnabled = getApplicationInfo() != null && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		File file = new File(getFilesDir().getPath() + "/" + "log_flag");
		if (file.exists()) {
			LogUtil.LogEnabled = true;
		}
	}

	/**
	 * The hint is hidden while PrivacyManager works with the activity, the shared params and the
	 * two text file names; when its listener fires, the hint is shown again and the chain
	 * continues through startInit.
	 */
	private void checkPrivacy() {
		loadingHintView.setVisibility(View.INVISIBLE);
		privacyManager = new PrivacyManager();
		privacyManager.init(this, params, new String[]{"user.txt", "privacy.txt"}, new PrivacyManager.PrivacyListener() {
			@Override
			public void onResult() {
				loadingHintView.setVisibility(View.VISIBLE);
				startInit(savedInstanceState);
			}
		});
	}

	/**
	 * Loads the SDK proxy and then checks the network, which leads on to initSDK when a connection
	 * exists.
	 */
	private void startInit(Bundle savedInstanceState){
		LogUtil.d(TAG, "startInit");
		AoneSdkProxy.load(MainActivity.this, savedInstanceState, null);
		//检测网络状态
		checkNetState();
	}

	/**
	 * 添加游戏启动前的闪屏
	 */
	public void addTempSplashView() {
		// Both views are inflated by resource name through getResId and added over the current
		// content with the same WRAP_CONTENT params, whose gravity is set to FILL.
		params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.FILL;
		splashView = LayoutInflater.from(this).inflate(getResId("layout", "splash"), null);
		loadingHintView = LayoutInflater.from(this).inflate(getResId("layout", "activity_hint"), null);
		addContentView(splashView, params);
		addContentView(loadingHintView, params);

		// The progress bar and label live inside the hint view and are the ones
		// splashUpdateProgress updates.
		myProgressBar = (ProgressBar) (loadingHintView.findViewById(getResId("id", "gmBar")));
		textView = (TextView) (loadingHintView.findViewById(getResId("id", "gmTv")));
	}

	/**
	 * Prints at most two decimals, with none for whole numbers, e.g. 1.5 or 10.
	 */
	DecimalFormat df = new DecimalFormat("#.##");

	/**
	 * Type 0 shows bytes as megabytes, e.g. progress 1572864 of max 10485760 gives "1.5M/10M"; any
	 * other type shows a percentage, e.g. 30 of 120 gives 3000/120 = 25, so "25%". The label
	 * prefix comes from string game_update_0 for type 0 and game_update_1 otherwise.
	 */
	public void splashUpdateProgress(int type, int progress, int max) {
		myProgressBar.setMax(max);
		myProgressBar.setProgress(progress);
		myProgressBar.setVisibility(View.VISIBLE);

		String progressPencent = "";
		if (type == 0) {
			progressPencent = df.format((progress / 1024f / 1024f)) + "M" + "/" + df.format((max / 1024f / 1024f)) + "M";
		} else {
			// The division is in float, so a max of 0 gives Infinity, which the int cast turns
			// into Integer.MAX_VALUE, or NaN for 0/0, which it turns into 0.
			progressPencent = (int) (((progress * 100f) / max)) + "%";
		}
		String textLanguage = "game_update_0";
		if (type != 0) {
			textLanguage = "game_update_1";
		}
		String text = getText(textLanguage) + ": " + progressPencent;
		textView.setText(text);
	}

	/**
	 * Replaces the progress text with the finished message from string game_update_2; startGame
	 * calls it before initializing the engine.
	 */
	public void splashUpdateFinish() {
		textView.setText(this.getText("game_update_2"));
	}

	/**
	 * Pauses the SDK, the engine and video, and drops keep-screen-on while the activity is in the
	 * background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		AoneSdkProxy.onPause();
		nativeAndroid.pause();
		if (isFlag) {
			isFlag = false;
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		PlayVideoWrapper.pause();
	}
	@Override
	protected void onStart() {
		super.onStart();
		AoneSdkProxy.onStart();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		AoneSdkProxy.onRestart();
	}
	@Override
	protected void onStop() {
		super.onStop();
		AoneSdkProxy.onStop();
	}
	/**
	 * Immersive mode is applied again because the bars can come back while the activity is away,
	 * and keep-screen-on is restored.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AoneSdkProxy.onResume();
		nativeAndroid.resume();
		setHideVirtualKey(getWindow());
		if (!isFlag) {
			isFlag = true;
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AoneSdkProxy.onDestroy();
		if (isFlag) {
			isFlag = false;
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	/**
	 * Back is always consumed: if the SDK reports its own exit UI, that UI handles it; otherwise,
	 * or if the query throws, a yes/no dialog appears whose yes runs exitGame. Other keys go to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if(AoneClient.hasExitUI()) {
					AoneClient.Exit();
					return true;
				}
			}catch (Exception e){
				LogUtil.e(TAG, e.getMessage());
			}

			new AlertDialog.Builder(getWindow().getContext())
					.setTitle(getText("system_prompt"))
					.setMessage(getText("game_exit_prompt"))
					.setPositiveButton(getText("yes"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							MainActivity.this.exitGame();
						}
					})
					.setNegativeButton(getText("no"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Exceptions from stopping the engine are only logged, so the restart still goes ahead.
	 */
	public void restart() {
		try {
			if (nativeAndroid != null) {
				nativeAndroid.exitGame();
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "", e);
		}
		// Re-runs onCreate on this same instance with no saved state. This builds a new engine and
		// new splash views and shows the privacy start screen, whose tap starts a fresh SDK load and
		// network check.
		onCreate(null);
	}

	/**
	 * System.exit runs after the try block whether or not stopping the engine or finishing throws.
	 */
	public void exitGame() {
		try {
			nativeAndroid.exitGame();
			MainActivity.this.finish();
		}catch (Exception e){
			LogUtil.e(TAG, e.getMessage());
		}
		System.exit(0);
	}

	/**
	 * Each name maps to a callback that gets one string from the engine; the three names starting
	 * with @ carry engine status, and the others are requests that the game sends to native code.
	 */
	private void setExternalInterfaces() {
		nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				LogUtil.e(TAG, "Native get onState message: " + message);
				try {
					// Expects JSON with a state string; malformed JSON or a missing key is logged
					// and dropped.
					JSONObject jsonObj = new JSONObject(message);
					String state = jsonObj.getString("state");
					MainActivity.this.handleStateEvent(state);
				} catch (JSONException e) {
					LogUtil.e(TAG, " onState message failed to analyze");
				}
			}
		});

		nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				LogUtil.e(TAG, "Native get onError message: " + message);
				try {
					// Same pattern as onState, with the value under error routed to
					// handleErrorEvent.
					JSONObject jsonObj = new JSONObject(message);
					String error = jsonObj.getString("error");
					MainActivity.this.handleErrorEvent(error);
				} catch (JSONException e) {
					LogUtil.e(TAG, "onError message failed to analyze");
				}
			}
		});

		nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				LogUtil.e(TAG, "Native get onJSError message: " + message);
			}
		});

		nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				LogUtil.d(TAG, "Native get message: " + message);
				// The raw message goes to GameExt together with the engine, so GameExt can call
				// back into the game.
				GameExt.fromGame(MainActivity.this,message, nativeAndroid);
			}
		});

		nativeAndroid.setExternalInterface("sendToNative_version", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				LogUtil.i(TAG, "sendToNative_version:" + message);
				// The incoming message is only logged; the reply on sendToJS_versionResult is
				// always the same fixed JSON.
				nativeAndroid.callExternalInterface("sendToJS_versionResult", "{\"version\": \"190925\"}");
			}
		});

		nativeAndroid.setExternalInterface("sendToNative_close", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				// Exits the process on both paths; the catch branch also finishes and exits when
				// stopping the engine throws.
				LogUtil.i(TAG, "sendToNative_close:" + message);
				try{
					nativeAndroid.exitGame();
					MainActivity.this.finish();
					System.exit(0);
				}catch (Exception e){
					MainActivity.this.finish();
					System.exit(0);
					LogUtil.e(TAG, e.getMessage());
				}
			}
		});
		nativeAndroid.setExternalInterface("sendToNative_restart", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				LogUtil.i(TAG, "sendToNative_restart:" + message);
				// restart re-runs onCreate, which adds views and dialogs, so it runs on the UI thread.
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						restart();
					}
				});
			}
		});
		// Both overlays are views, so hiding them is posted to the UI thread.
		nativeAndroid.setExternalInterface("sendToNative_closeSplash", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				LogUtil.i(TAG, "sendToNative_closeSplash");
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						splashView.setVisibility(View.GONE);
						loadingHintView.setVisibility(View.GONE);
					}
				});
			}
		});
		nativeAndroid.setExternalInterface("sendToNative_setClipboardData", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				LogUtil.i(TAG, "sendToNative_setClipboardData:" + message);
				// The message is copied to the clipboard as plain text exactly as received, with a
				// null label.
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText(null, message);
				clipboard.setPrimaryClip(clip);
				// A toast needs a Looper, which the engine's callback thread lacks.
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MainActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		nativeAndroid.setExternalInterface("sendToNative_trackDeviceEvent", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				LogUtil.i(TAG, "sendToNative_trackDeviceEvent:" + message);
				// Records a device point only when a step key is present, e.g. {"step":"3"}
				// records step 3; malformed JSON is logged.
				try{
					JSONObject json = new JSONObject(message);
					if (json.has("step")) {
						int step = Integer.parseInt(json.getString("step"));
						RecordPointWrapper.recordDevicePoint(step);
					}
				}catch (JSONException e) {
					LogUtil.e(TAG, "sendToNative_trackDeviceEvent", e);
				}
			}
		});
		nativeAndroid.setExternalInterface("sendToNative_trackRoleEvent", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				LogUtil.i(TAG, "sendToNative_trackRoleEvent:" + message);
				// Same as trackDeviceEvent, but the parsed step is recorded as a role point.
				try{
					JSONObject json = new JSONObject(message);
					if (json.has("step")) {
						int step = Integer.parseInt(json.getString("step"));
						RecordPointWrapper.recordRolePoint(step);
					}
				}catch (JSONException e) {
					LogUtil.e(TAG, "sendToNative_trackRoleEvent", e);
				}
			}
		});
		nativeAndroid.setExternalInterface("sendToNative_logEvent", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				LogUtil.i(TAG, "sendToNative_logEvent:" + message);
				// Logs an analytics event only when eventId is present; the id is passed on
				// unchanged.
				try{
					JSONObject json = new JSONObject(message);
					if (json.has("eventId")) {
						String eventId = json.getString("eventId");
						AnalyticsWrapper.logEvent(eventId);
					}
				}catch (JSONException e) {
					LogUtil.e(TAG, "sendToNative_logEvent", e);
				}
			}
		});
		// openUrl shows the address inside the app's SkipPage, while jumpUrl below hands it to an
		// outside browser.
		nativeAndroid.setExternalInterface("sendToNative_openUrl", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				LogUtil.i(TAG, "sendToNative_openUrl: " + message);
				openUrl(MainActivity.this, message);
			}
		});
		nativeAndroid.setExternalInterface("sendToNative_jumpUrl", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				LogUtil.i(TAG, "sendToNative_jumpUrl: " + message);
				openBrowser(MainActivity.this, message);
			}
		});
		nativeAndroid.setExternalInterface("sendToNative_UpdateObb", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				// Only logs the message; nothing else is done.
				LogUtil.i(TAG, "sendToNative_UpdateObb: " + message);
			}
		});
		nativeAndroid.setExternalInterface("sendToNative_CheckCode", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				LogUtil.i(TAG, "sendToNative_CheckCode: " + message);
				// Starts the resource manager's code check; the message is only logged.
				resManager.checkCodeStart();
			}
		});
	}

	/**
	 * The URL travels to SkipPage in the extra named param.
	 */
	public void openUrl(Context context, String url) {
		Intent intent = new Intent();
		intent.putExtra("param", url);
		intent.setClass(context, SkipPage.class);
		context.startActivity(intent);
	}

	/**
	 * Wrapping the intent in a chooser shows the app picker every time instead of using a default
	 * browser.
	 */
	public void openBrowser(Context context, String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
	}

	/**
	 * Only logs the two known states; any other value passes through the switch with no effect.
	 */
	private void handleStateEvent(String state) {
		switch (state) {
			case "starting":
				LogUtil.e(TAG, "stateEngineStarted");
				break;
			case "running":
				LogUtil.e(TAG, "stateEngineRunning");
				break;
		}
	}

	/**
	 * Only logs the three known error kinds; other values are ignored.
	 */
	private void handleErrorEvent(String error) {
		switch (error) {
			case "load":
				LogUtil.e(TAG, "errorIndexLoadFailed");
				break;
			case "start":
				LogUtil.e(TAG, "errorJSLoadFailed");
				break;
			case "stopRunning":
				LogUtil.e(TAG, "errorJSCorrupted");
				break;
		}
	}

	/**
	 * On KITKAT and later the base flag is SYSTEM_UI_FLAG_VISIBLE, which is zero, so only the hide
	 * and immersive-sticky flags count; older versions add LOW_PROFILE. The listener applies the
	 * flags again whenever system UI visibility changes, so bars the user pulls up are hidden
	 * again.
	 */
	public void setHideVirtualKey(final Window window) {
		int uiOptions = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
				View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_LOW_PROFILE) | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
				View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		window.getDecorView().setSystemUiVisibility(uiOptions);
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int i) {
				setHideVirtualKey(window);
			}
		});
	}

	/**
	 * With no network a retry/exit dialog appears and retry runs this same check again; with a
	 * network the chain goes on to initSDK.
	 */
	private void checkNetState() {
		// 检测网络
		if (!NetworkUtils.checkNetState(MainActivity.this)) {
			String message = getText("net_connect_fail");
			String retry = getText("retry");
			String exit = getText("exit");
			String prompt = getText("system_prompt");

			AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
					.setTitle(prompt)
					.setMessage(message)
					.setPositiveButton(exit, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							MainActivity.this.finish();
							System.exit(0);
						}
					})
					.setNeutralButton(retry, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							checkNetState();
						}
					})
					.create();
			// Without these, back or an outside tap could dismiss the dialog without choosing
			// either button, leaving the startup chain stalled.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// Called after show because the dialog has its own window, whose decor view needs the
			// immersive flags separately.
			setHideVirtualKey(dialog.getWindow());
		} else {
			initSDK();
		}
	}

	/**
	 * 初始化SDK
	 */
	private void initSDK() {
		LogUtil.d(TAG, "init SDK");
		// Code 0 means success; any other code shows a dialog whose only button stops the engine
		// and exits.
		AoneClient.InitSDK(new AoneResultListener() {
			@Override
			public void onResult(int code, Hashtable<String, String> hashtable) {
				if (0 != code) { // 初始化失败
					LogUtil.d(TAG, "init failure:" + code);
					String message = getText("game_init_fail");
					String confirm = getText("confirm");
					String prompt = getText("system_prompt");
					final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
							.setTitle(prompt)
							.setMessage(message)
							.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									try {
										LogUtil.d(TAG, "init failed:exitGame");
										nativeAndroid.exitGame();
										MainActivity.this.finish();
										System.exit(0);
									}catch (Exception e){
										MainActivity.this.finish();
										System.exit(0);
										LogUtil.e(TAG, e.getMessage());
									}
								}
							})
							.create();

					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					setHideVirtualKey(dialog.getWindow());
				} else {// 初始化成功
					// The game language is passed to the SDK before the version check, which runs
					// only after a successful init.
					AoneClient.SelectLang(getGameLanguage());
					checkVersion();
				}
			}
		});
	}

	/**
	 * 检测版本号
	 */
	private void checkVersion() {
		LogUtil.d(TAG, "checkVersion");
		// Reads the three version parts from the SDK config; when majorVersion is missing, the
		// method returns with no dialog and no next step.
		JSONObject job = ReadConfig.getAonesdkJson(this);
		if (job.has("majorVersion")) {
			try {
				// Each part is stored as a string and parsed, e.g. "1", "2", "3" become
				// CheckVersion(1, 2, 3).
				int majorVersion = Integer.parseInt(job.getString("majorVersion"));
				int minorVersion = Integer.parseInt(job.getString("minorVersion"));
				int revisionVersion = Integer.parseInt(job.getString("revisionVersion"));

				LogUtil.i(TAG, "majorVersion:" + majorVersion);
				LogUtil.i(TAG, "minorVersion:" + minorVersion);
				LogUtil.i(TAG, "revisionVersion:" + revisionVersion);

				AoneClient.CheckVersion(majorVersion, minorVersion, revisionVersion, new AoneResultListener() {

					@Override
					public void onResult(int resultFlag, Hashtable<String, String> info) {
						// Three outcomes: flag 0 with a non-empty table stores both URLs and moves
						// on to checkResouceURL; a nonzero flag shows retry/exit; flag 0 with an
						// empty table does nothing.
						if (resultFlag == 0
								&& info.size() != 0) {
							bigPatcherURL = info.get("BigPatcherURL").trim();
							LogUtil.i(TAG, "bigPatcherURL:" + bigPatcherURL);

							LogUtil.i(TAG, "hashtable:" + info);
							DownloadURL = info.get("DownloadURL").trim();
							checkResouceURL();
						} else if (resultFlag != 0) {// 异常返回
							LogUtil.i(TAG, "checkVersionFail");
							// The code in the message is built by string concatenation, so
							// ErrorCode.API is followed directly by the digits of resultFlag.
							String message = String.format(getText("get_game_version_fail"), "" + ErrorCode.API + resultFlag);
							String retry = getText("retry");
							String exit = getText("exit");
							String prompt = getText("system_prompt");
							final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
									.setTitle(prompt)
									.setMessage(message)
									.setPositiveButton(exit, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											MainActivity.this.finish();
											System.exit(0);
										}
									})
									.setNeutralButton(retry, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											checkVersion();
										}
									})
									.create();

							dialog.setCancelable(false);
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();
							setHideVirtualKey(dialog.getWindow());
						}
					}
				});
			} catch (JSONException e) {
				// Reached when minorVersion or revisionVersion is missing; the dialog only offers
				// to stop the engine and exit.
				LogUtil.e(TAG, "checkVersion", e);


				String configFail = getText("get_game_config_fail");
				String confirm = getText("confirm");
				String prompt = getText("system_prompt");

				final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
						.setTitle(prompt)
						.setMessage(configFail)
						.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								try{
									nativeAndroid.exitGame();
									MainActivity.this.finish();
									System.exit(0);
								}catch (Exception ex){
									MainActivity.this.finish();
									System.exit(0);
									LogUtil.e(TAG, ex.getMessage());
								}
							}
						})
						.create();
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				setHideVirtualKey(dialog.getWindow());
			}
		}
	}

	/**
	 * preloadPath is set in checkStartGame, so this path points at the updated main file only
	 * after that step has run.
	 */
	public String getMainFile(){
		return nativeAndroid.config.preloadPath + resManager.mainName;
	}

	/**
	 * 检测资源地址
	 */
	private void checkResouceURL() {
		// An empty URL, or a probe that does not return HTTP 200, shows a retry/exit dialog. Retry
		// goes back to checkVersion, so fresh URLs are fetched before the next probe.
		LogUtil.d(TAG, "checkResouceURL： " + bigPatcherURL);
		if (bigPatcherURL.isEmpty() || !doGet(bigPatcherURL)) {
			// 游戏资源获取失败
			String message = String.format(getText("get_game_resource_fail"), ErrorCode.UPDATE);
			String retry = getText("retry");
			String exit = getText("exit");
			String prompt = getText("system_prompt");

			AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
					.setTitle(prompt)
					.setMessage(message)
					.setPositiveButton(exit, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							MainActivity.this.finish();
							System.exit(0);
						}
					})
					.setNeutralButton(retry, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							checkVersion();
						}
					})
					.create();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			setHideVirtualKey(dialog.getWindow());
		} else {
			checkStartGame();
		}
	}

	private void checkStartGame() {
		LogUtil.i(TAG, "checkStartGame");
		// The listener forwards progress to the splash and, on any result state, starts the game.
		resManager.onInit(this, bigPatcherURL, new RESManager.RESProgressListener() {
			@Override
			public void onProgress(int type, int progress, int max) {
				splashUpdateProgress(type, progress, max);
			}

			@Override
			public void onResult(int state) {
				LogUtil.d(TAG, " appUpdate onResult:  " + state);
				startGame();
			}
		});
		// preloadPath is copied from resManager.outPath after onInit and before onStart, so the
		// engine's preload path matches where the updater writes.
		nativeAndroid.config.preloadPath = resManager.outPath;
		resManager.onStart();
	}

	private void startGame() {
		LogUtil.d(TAG, "startGame");

		splashUpdateFinish();

		// setContentView replaces all content, including the overlays, so they are added again on
		// top and stay until closeSplash. When initialization fails, the failure is only logged
		// and the splash stays.
		if (nativeAndroid.initialize(bigPatcherURL)) {
			LogUtil.i(TAG, "initialize succeed ");
			setContentView(nativeAndroid.getRootFrameLayout());
			this.addContentView(splashView, params);
			this.addContentView(loadingHintView, params);
		} else {
			LogUtil.i(TAG, "initialize fail ");
		}
	}

	/**
	 * Returns true only for HTTP 200; any other status, exception or timeout (5 s connect, 6 s
	 * read) gives false. The body is never read, and the connection is closed in finally on every
	 * path.
	 */
	private boolean doGet(String httpUrl) {
		LogUtil.e(TAG, "doGet:" + httpUrl);
		HttpURLConnection connection = null;
		try {
			URL url = new URL(httpUrl);
			connection = (HttpURLConnection) url.openConnection();
			if (connection == null) {
				LogUtil.e(TAG, "connection is null");
				return false;
			}
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(1000*5);
			connection.setReadTimeout(1000*6);
			connection.connect();
			LogUtil.e(TAG, "connection code: " + connection.getResponseCode());
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return true;
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "doGet", e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return false;
	}

	/**
	 * getIdentifier returns 0 when no resource of that type and name exists.
	 */
	public int getResId(String classType, String name) {
		return getResources().getIdentifier(name, classType, getPackageName());
	}

	/**
	 * Looks up a string resource by its name; an unknown name gives id 0, and getText(0) then
	 * throws Resources.NotFoundException.
	 */
	public String getText(String key) {
		return this.getText(this.getResId("string", key)).toString();
	}


	/**
	 * Starts from zhcn and replaces it with the game_language meta-data value; if the meta-data
	 * bundle is null, the exception is caught and zhcn is kept. If the bundle lacks the key,
	 * getString gives null, and null is returned.
	 */
	private String getGameLanguage() {
		String language = "zhcn";
		try {
			LogUtil.d(TAG, "value:" + language);
			ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			language = info.metaData.getString("game_language");
			LogUtil.d(TAG, "value:" + language);
		} catch (Exception e) {
			LogUtil.e(TAG, e.toString());
		}
		return language;
	}

	/**
	 * 加载不同语言
	 *
	 * @param lang
	 */
	public void setLang(String lang) {
		LogUtil.d(TAG, "set lang:" + lang);
		Resources resources = getResources();// 获取res资源对象
		Configuration config = resources.getConfiguration();// 获得设置对象
		DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
		String sub_lang_0 = lang;
		String sub_lang_1 = "";
		// Strings of four or more characters are split into a two-letter language and the rest as
		// the country, e.g. "zhcn" becomes zh and CN; shorter strings such as "en" stay whole as
		// the language with an empty country.
		if (lang.length() >= 4) {
			sub_lang_0 = lang.substring(0, 2);// 提取 语言字符串，例如 zh
			sub_lang_1 = lang.substring(2);// 提取 国家字符串，例如 CN
		}
		// This is true exactly when the split above happened, since the rest then has at least two
		// characters.
		if (sub_lang_1.length() > 1) {
			// Locale.UK fixes the case mapping, so the device's own locale cannot change how the
			// letters are converted.
			config.locale = new Locale(sub_lang_0.toLowerCase(Locale.UK),
					sub_lang_1.toUpperCase(Locale.UK));
			LogUtil.d(TAG, "subLang0.toLowerCase(Locale.UK):" + sub_lang_0.toLowerCase(Locale.UK));
			LogUtil.d(TAG, "subLang1.toUpperCase(Locale.UK):" + sub_lang_1.toUpperCase(Locale.UK));
		} else {
			config.locale = new Locale(lang, "");
		}

		LogUtil.d(TAG, "language:" + config.locale.getLanguage() + ", country:" + config.locale.getCountry());
		// Applies the locale to this activity's Resources, which later layout inflation and string
		// lookups use.
		resources.updateConfiguration(config, dm);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AoneSdkProxy.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onNewIntent(Intent data) {
		super.onNewIntent(data);
		AoneSdkProxy.onNewIntent(data);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AoneSdkProxy.onSaveInstanceState(outState);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		AoneSdkProxy.onWindowFocusChanged(hasFocus);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AoneSdkProxy.onConfigurationChanged(newConfig);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		AoneSdkProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public interface LineReader {
		void process(String line, String name);
	}
}
