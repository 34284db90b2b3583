package com.milerix.lib;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.cocos2dx.plugin.IAPWrapper;
import org.cocos2dx.plugin.InterfaceIAP;
import org.cocos2dx.plugin.InterfaceUser;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.QuickWrapper;
import org.cocos2dx.plugin.UserQuick;
import org.cocos2dx.plugin.UserWrapper;
import org.json.JSONException;
import org.json.JSONObject;

import interaction.ReadConfig;
import utils.LogUtil;

/**
 * The game's SDK entry: the channel's user and payment plugins, the game server (version check,
 * orders, event log) and local notifications. Every listener is answered on the main thread.
 *
 * Server protocol: POST {serverUrl}api/... with a JSON object of strings (always appId and lang);
 * the answer is a JSON object with an int "code" (0 success) and string fields.
 */
public class AoneClient {
	private static final String TAG = "AoneClient";
	// Code given to a listener when the server can't be reached or its answer can't be read.
	private static final int ERR_NET = 999;
	private static final String NOTIFY_PREFS = "aone_notify";

	private static Activity sActivity;
	private static Context sContext;
	private static InterfaceUser sUser;
	private static InterfaceIAP sIAP;
	private static String sLang = "";

	static void setup(Activity activity, InterfaceUser user, InterfaceIAP iap) {
		sActivity = activity;
		sContext = activity.getApplicationContext();
		sUser = user;
		sIAP = iap;
	}

	public static Context getContext() {
		return sContext;
	}

	/**
	 * Configures both plugins with every string of assets/aone_quick.json. The user plugin's init
	 * result reaches the listener.
	 */
	public static void InitSDK(AoneResultListener listener) {
		JSONObject conf = QuickWrapper.getAoneQuickJsonData(sContext);
		Hashtable<String, String> info = new Hashtable<String, String>();
		Iterator<String> keys = conf.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (conf.opt(key) instanceof String) {
				info.put(key, conf.optString(key));
			}
		}
		UserWrapper.setListener(listener);
		sUser.configDeveloperInfo(info);
		sIAP.configDeveloperInfo(info);
	}

	public static void SelectLang(String lang) {
		sLang = lang;
	}

	/**
	 * Answers 0 with BigPatcherURL and DownloadURL, or the server's error code.
	 */
	public static void CheckVersion(int major, int minor, int revision, AoneResultListener listener) {
		request("api/version", body("version", major + "." + minor + "." + revision), listener);
	}

	public static void Login(AoneResultListener listener) {
		UserWrapper.setListener(listener);
		sUser.login();
	}

	public static void Logout(AoneResultListener listener) {
		UserWrapper.setListener(listener);
		sUser.logout();
	}

	/**
	 * 0 when not logged in or the plugin's id is not a number.
	 */
	public static int UserID() {
		try {
			return Integer.parseInt(sUser.getUId());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The plugin's session id is the token, '|' and the channel type.
	 */
	public static String GetToken() {
		String session = sUser.getSessionID();
		int split = session.lastIndexOf('|');
		return split < 0 ? session : session.substring(0, split);
	}

	public static void SubmitRoleData(String roleId, String roleName, int level, String groupId, String groupName,
			int vip, boolean create, String type, long createTime) {
		try {
			JSONObject info = new JSONObject();
			info.put("aoneRoleId", roleId);
			info.put("aoneRoleName", roleName);
			info.put("aoneRoleLevel", String.valueOf(level));
			info.put("aoneGroupId", groupId);
			info.put("aoneGroupName", groupName);
			info.put("aoneRoleVip", String.valueOf(vip));
			info.put("aoneRoleCreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(createTime)));
			info.put("roleCTime", String.valueOf(createTime));
			if (create) {
				info.put("action", "createRole");
			}
			LogUtil.d(TAG, "SubmitRoleData " + type + ": " + info);
			((UserQuick) sUser).submitRoleData(info);
		} catch (JSONException e) {
			LogUtil.e(TAG, "SubmitRoleData", e);
		}
	}

	/**
	 * Creates the order at the server, then pays it through the payment plugin, whose result
	 * reaches the listener. A refused or failed order answers 1.
	 */
	public static void Pay(final String productId, int num, final String payLoad, final AoneResultListener listener) {
		request("api/order", body("productId", productId, "num", String.valueOf(num), "payLoad", payLoad,
				"userId", String.valueOf(UserID())), new AoneResultListener() {
			@Override
			public void onResult(int code, Hashtable<String, String> order) {
				if (code != 0) {
					LogUtil.e(TAG, "Pay order failed: " + code + " " + order);
					listener.onResult(1, order);
					return;
				}
				order.put("id", productId);
				order.put("cp_ext", payLoad);
				IAPWrapper.setListener(listener);
				sIAP.payForProduct(order);
			}
		});
	}

	/**
	 * Answers the order's state: 0 paid, 1 not paid; otherwise the error code.
	 */
	public static void queryPaynoStatus(int appId, String orderId, final AoneResultListener listener) {
		JSONObject body = body("orderId", orderId);
		try {
			body.put("appId", String.valueOf(appId));
		} catch (JSONException e) {
		}
		request("api/order/state", body, new AoneResultListener() {
			@Override
			public void onResult(int code, Hashtable<String, String> info) {
				listener.onResult(code == 0 ? Integer.parseInt(info.get("state")) : code, info);
			}
		});
	}

	public static boolean hasExitUI() {
		return ((UserQuick) sUser).hasExitUI();
	}

	public static void Exit() {
		((UserQuick) sUser).exit();
	}

	/**
	 * Calls the user plugin's public no-argument method of that name; 0 when it has none or it
	 * fails.
	 */
	public static int callIntFunc(String name) {
		try {
			return (Integer) sUser.getClass().getMethod(name).invoke(sUser);
		} catch (Exception e) {
			LogUtil.w(TAG, "callIntFunc " + name + ": " + e);
			return 0;
		}
	}

	public static String callStringFunc(String name) {
		try {
			return (String) sUser.getClass().getMethod(name).invoke(sUser);
		} catch (Exception e) {
			LogUtil.w(TAG, "callStringFunc " + name + ": " + e);
			return "";
		}
	}

	/**
	 * The channel has no share plugin, so the link goes to the system share sheet. Answers 0 once
	 * the sheet is started, 1 without a link.
	 */
	public static void Share(Hashtable<String, String> table, AoneResultListener listener) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		if (!table.containsKey("link")) {
			listener.onResult(1, info);
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, table.get("link"));
		if (table.containsKey("title")) {
			send.putExtra(Intent.EXTRA_SUBJECT, table.get("title"));
		}
		sActivity.startActivity(Intent.createChooser(send, table.get("title")));
		listener.onResult(0, info);
	}

	public static void LogEvent(String eventId) {
		logToServer("event", eventId);
	}

	public static void recordRolePoint(int id) {
		logToServer("role", String.valueOf(id));
	}

	public static void recordDevicePoint(int id) {
		logToServer("device", String.valueOf(id));
	}

	private static void logToServer(final String kind, final String id) {
		request("api/event", body("kind", kind, "id", id, "deviceId", AoneDevice.getDeviceId(),
				"userId", String.valueOf(UserID())), new AoneResultListener() {
			@Override
			public void onResult(int code, Hashtable<String, String> info) {
				LogUtil.d(TAG, "event " + kind + " " + id + ": " + code);
			}
		});
	}

	/**
	 * Schedules a local notification: notifyId, title, content, and time in seconds from now.
	 */
	public static void addNotify(Hashtable<String, String> table) {
		int id = Integer.parseInt(table.get("notifyId"));
		long time = Long.parseLong(table.get("time"));
		Intent intent = new Intent(sContext, AoneNotifyReceiver.class);
		intent.putExtra("notifyId", id);
		intent.putExtra("title", table.get("title"));
		intent.putExtra("content", table.get("content"));
		AlarmManager am = (AlarmManager) sContext.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time * 1000, notifyIntent(id, intent));
		LogUtil.d(TAG, "addNotify " + id + " in " + time + " s");
		Set<String> ids = notifyIds();
		ids.add(String.valueOf(id));
		saveNotifyIds(ids);
	}

	public static void clearNotify(int id) {
		cancelNotify(id);
		Set<String> ids = notifyIds();
		ids.remove(String.valueOf(id));
		saveNotifyIds(ids);
	}

	public static void clearAllNotify() {
		for (String id : notifyIds()) {
			cancelNotify(Integer.parseInt(id));
		}
		saveNotifyIds(new HashSet<String>());
	}

	/**
	 * Cancels the notification whether still pending or already shown.
	 */
	private static void cancelNotify(int id) {
		LogUtil.d(TAG, "cancelNotify " + id);
		AlarmManager am = (AlarmManager) sContext.getSystemService(Context.ALARM_SERVICE);
		am.cancel(notifyIntent(id, new Intent(sContext, AoneNotifyReceiver.class)));
		((NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	private static PendingIntent notifyIntent(int id, Intent intent) {
		return PendingIntent.getBroadcast(sContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	// The added ids are kept in preferences so clearAllNotify still finds them after a restart.
	private static Set<String> notifyIds() {
		return new HashSet<String>(sContext.getSharedPreferences(NOTIFY_PREFS, Context.MODE_PRIVATE)
				.getStringSet("ids", new HashSet<String>()));
	}

	private static void saveNotifyIds(Set<String> ids) {
		SharedPreferences.Editor editor = sContext.getSharedPreferences(NOTIFY_PREFS, Context.MODE_PRIVATE).edit();
		editor.putStringSet("ids", ids).apply();
	}

	/**
	 * A request body holding appId, lang and the given key/value pairs.
	 */
	private static JSONObject body(String... pairs) {
		JSONObject body = new JSONObject();
		try {
			body.put("appId", QuickWrapper.getAonesdkJsonData(sContext));
			body.put("lang", sLang);
			for (int i = 0; i < pairs.length; i += 2) {
				body.put(pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, "body", e);
		}
		return body;
	}

	/**
	 * Posts the body to the server off the main thread and answers on the main thread with the
	 * server's code and the other fields of its answer, or ERR_NET when it can't be reached.
	 */
	private static void request(final String path, final JSONObject body, final AoneResultListener listener) {
		new Thread() {
			public void run() {
				int code = ERR_NET;
				final Hashtable<String, String> info = new Hashtable<String, String>();
				HttpURLConnection con = null;
				try {
					URL url = new URL(ReadConfig.getAonesdkJson(sContext).getString("serverUrl") + path);
					LogUtil.d(TAG, "request " + url + " " + body);
					con = (HttpURLConnection) url.openConnection();
					con.setRequestMethod("POST");
					con.setDoOutput(true);
					con.setConnectTimeout(5000);
					con.setReadTimeout(10000);
					con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = con.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					JSONObject res = new JSONObject(readAll(con.getInputStream()));
					LogUtil.d(TAG, "response " + path + " " + res);
					Iterator<String> keys = res.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						if (!key.equals("code")) {
							info.put(key, res.optString(key));
						}
					}
					code = res.optInt("code", ERR_NET);
				} catch (Exception e) {
					LogUtil.e(TAG, "request " + path, e);
					info.put("msg", String.valueOf(e));
				} finally {
					if (con != null) {
						con.disconnect();
					}
				}
				final int result = code;
				PluginWrapper.runOnMainThread(new Runnable() {
					public void run() {
						listener.onResult(result, info);
					}
				});
			}
		}.start();
	}

	private static String readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
