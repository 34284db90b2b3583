// Stand-in for the Egret native engine (outside code that can't be had here): keeps the
// interfaces the launcher registers, logs what the launcher sends to the game, and offers
// callNative as the game's way in (on an engine thread), since the game's scripts don't run here.
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

public class EgretNativeAndroid {
    public static final String TAG = "EgretNative";

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath = "";
    }

    public final Config config = new Config();

    private final Context context;
    private final FrameLayout rootLayout;
    private final Map<String, INativePlayer.INativeInterface> interfaces =
            new HashMap<String, INativePlayer.INativeInterface>();

    public EgretNativeAndroid(Context context) {
        this.context = context;
        this.rootLayout = new FrameLayout(context);
    }

    public boolean checkGlEsVersion() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /** The message reaching the game: only logged, as no game scripts run here. */
    public void callExternalInterface(String name, String message) {
        Log.i(TAG, name + " " + message);
    }

    public boolean initialize(String url) {
        Log.i(TAG, "initialize " + url);
        return url != null && !url.isEmpty();
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void exitGame() {
        Log.i(TAG, "exitGame");
    }

    /**
     * The game's one way in: calls the interface registered under name on the engine's own thread
     * (not the UI thread, and with no Looper), as the game's scripts would, and waits for it. What
     * the interface throws there is thrown here, as it would end the app.
     */
    public boolean callNative(String name, final String message) {
        final INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) {
            Log.w(TAG, "callNative: nothing registered under " + name);
            return false;
        }
        final RuntimeException[] thrown = new RuntimeException[1];
        Thread engine = new Thread("engine") {
            public void run() {
                try {
                    callback.callback(message);
                } catch (RuntimeException e) {
                    thrown[0] = e;
                }
            }
        };
        engine.start();
        try {
            engine.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (thrown[0] != null) {
            throw thrown[0];
        }
        return true;
    }
}
