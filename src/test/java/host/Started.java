package host;

import java.io.IOException;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

/**
 * Test helper: a phone on which the player has agreed to everything and the game has started, and
 * what the app sent to the game (the engine stand-in logs each message).
 */
public class Started {
	public static Phone phone() throws IOException {
		Phone phone = new Phone().boot();
		phone.press("positive");
		phone.tap("btn_enter");
		phone.tap("btn_enter");
		phone.tap("llPrivacy");
		return phone;
	}

	/** Each message the app sent to the game under that name, oldest first. */
	public static List<String> sent(String name) {
		List<String> out = new java.util.ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EgretNativeAndroid.TAG)) {
			if (item.msg.startsWith(name + " ")) out.add(item.msg.substring(name.length() + 1));
		}
		return out;
	}

	/** The last message sent under that name, as JSON. */
	public static JSONObject last(String name) throws JSONException {
		List<String> all = sent(name);
		if (all.isEmpty()) throw new AssertionError("nothing sent as " + name);
		return new JSONObject(all.get(all.size() - 1));
	}
}
