/*
 * Shows one full-screen video at a time from a raw resource and tells the script when it ends. All
 * state is static and shared: play tears down any current video through clear(false), adds a new
 * view and starts it. pause saves the position, and onPrepared and resume seek back to it.
 * Playback ends through clear(true), which runs when the video completes or when the user taps
 * twice within two seconds. That call removes the view and sends sendToJS_PlayVideoResult.
 * videoState lets the teardown in clear run once per play.
 */
package interaction;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import interaction.ui.CustomVideoView;

import java.io.File;

import org.egret.egretnativeandroid.EgretNativeAndroid;

import utils.LogUtil;

public class PlayVideoWrapper {
    private static final String TAG = PlayVideoWrapper.class.getSimpleName();
    private static VideoView mVideoView;
    /**
     * Set only once the player is prepared. Until then it is null, or it still holds the previous
     * video's player.
     */
    public static MediaPlayer mMediaPlayer;
    /**
     * Written by pause, then read by onPrepared and resume to seek back.
     */
    private static int mCurrentPosition = 0;
    private static byte videoState = 0;//0 停止 1播放
    /**
     * Kept so resume can restart the same video through play when seeking fails.
     */
    private static int videoId;
    /**
     * Time of the last tap that showed the skip hint. 0 means no such tap yet.
     */
    private static long touchTime = 0;

    private static EgretNativeAndroid nativeAndroid;

    public static void play(final Context context, final int vedio, final EgretNativeAndroid _nativeAndroid) {
        videoId = vedio;
        nativeAndroid = _nativeAndroid;
        // Removes a video still on screen without notifying the script, because the video is being
        // replaced rather than finished.
        clear(false);
        // A new video starts from its beginning, not where an earlier one was paused.
        mCurrentPosition = 0;

        mVideoView = new CustomVideoView(context);
        // Draws the video surface above the window, so the game's own view does not cover it.
        mVideoView.setZOrderOnTop(true);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.FILL;

        ((Activity) context).addContentView(mVideoView, params);
        // Builds an android.resource URI that addresses the raw resource by its numeric id.
        String url = "android.resource://" + context.getPackageName() + File.separator + vedio;

        mVideoView.setVideoURI(Uri.parse(url));
        // start is called before preparation finishes, and VideoView begins playback once it is
        // ready.
        mVideoView.start();
        videoState = 1;

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                // Seeks to the saved position, which play has just reset to 0.
                mp.seekTo(mCurrentPosition);
                if (!mVideoView.isPlaying()) {
                    mVideoView.start();
                }
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil.d("JS PlayVideoWrapper", "play video onCompletion");
                clear(true);
            }
        });
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Taps count only while a video is marked as playing. Returning false leaves
                    // the touch event unconsumed.
                    if (videoState == 1) {
                        PlayVideoWrapper.onTouch(context);
                    }
                }
                return false;
            }
        });
    }

    /**
     * The guard makes repeated calls after the first do nothing until the next play. Completion
     * and a skip both end here.
     */
    public static void clear(boolean isComplete) {
        if (videoState != 1) {
            return;
        }
        videoState = 0;
        try {
            // Waits 500 ms on the calling thread before tearing down the view.
            Thread.sleep(500);
            if (null != mVideoView) {
                // The view is hidden and removed from its parent, so finished videos don't pile up.
                mVideoView.setVisibility(View.GONE);
                ((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
                mVideoView = null;
            }
            if (isComplete) {
                // An empty payload is the whole signal. It is sent only for completion or a skip.
                nativeAndroid.callExternalInterface("sendToJS_PlayVideoResult", "");
            }
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "clear", e);
        }
    }

    public static void resume(Context context) {
        try {
            if (mVideoView != null && !mVideoView.isPlaying()) {
                // If mMediaPlayer is not set yet, or the seek fails, the catch below restarts the
                // video from the start, because play resets the saved position.
                mMediaPlayer.seekTo(mCurrentPosition);
                mVideoView.start();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "resume", e);
            play(context, videoId, nativeAndroid);
        }
    }

    public static void pause() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            // The position is saved before pausing, so resume and onPrepared can return to it.
            mCurrentPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    private static Toast toast;

    /**
     * The first tap shows a skip hint, and a second tap within 2000 ms ends the video. Taps at
     * 1000 and 2500 ms differ by 1500, so the video is skipped. Taps at 1000 and 3500 ms differ by
     * 2500, so the hint shows again and the window restarts.
     */
    public static void onTouch(Context context) {
        // Cancels any earlier hint, so toasts don't stack up.
        clearToast();
        long curTime = System.currentTimeMillis();
        // 两秒内再次点击则跳过视频
        if (touchTime > 0 && curTime - touchTime <= 2000) {
            LogUtil.d("JS PlayVideoWrapper", "play video close");
            clear(true);
        } else {
            touchTime = System.currentTimeMillis();
            toast = Toast.makeText(context, getText(context, "game_video_skip"), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    private static void clearToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Looks up a string resource by name. getResId yields 0 for an unknown name, and getText
     * throws Resources.NotFoundException for 0.
     */
    public static String getText(Context context, String name) {
        return context.getText(getResId(context, "string", name)).toString();
    }

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
