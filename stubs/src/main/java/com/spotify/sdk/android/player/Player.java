/*
 * Plain stand-in for the Spotify player SDK's Player (a player, not rebuilt): plays no sound. It
 * keeps the track uri, play state and position (moving on while playing), and reports the matching PlayerEvents
 * to its callbacks on the main thread.
 */
package com.spotify.sdk.android.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class Player {

    public interface NotificationCallback {
        void onPlaybackEvent(PlayerEvent playerEvent);

        void onPlaybackError(Error error);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<NotificationCallback> callbacks = new ArrayList<>();
    private final String accessToken;
    private String currentUri;
    private long positionMs;
    private long playingSince;
    private boolean playing;

    /**
     * The token is only stored, while the SDK player signs in with it before it can play.
     */
    public Player(String accessToken) {
        this.accessToken = accessToken;
    }

    public void addNotificationCallback(NotificationCallback callback) {
        callbacks.add(callback);
    }

    public void removeNotificationCallback(NotificationCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * The index argument is ignored, while the SDK uses it to pick the track within the context
     * uri.
     */
    public void playUri(String uri, int index, int positionMs) {
        currentUri = uri;
        this.positionMs = positionMs;
        playingSince = SystemClock.uptimeMillis();
        playing = true;
        report(PlayerEvent.kSpPlaybackNotifyTrackChanged);
        report(PlayerEvent.kSpPlaybackNotifyPlay);
    }

    public void pause() {
        positionMs = getPositionMs();
        playing = false;
        report(PlayerEvent.kSpPlaybackNotifyPause);
    }

    public void resume() {
        playingSince = SystemClock.uptimeMillis();
        playing = true;
        report(PlayerEvent.kSpPlaybackNotifyPlay);
    }

    public void seekToPosition(long positionMs) {
        this.positionMs = positionMs;
        playingSince = SystemClock.uptimeMillis();
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getCurrentUri() {
        return currentUri;
    }

    public long getPositionMs() {
        return playing ? positionMs + SystemClock.uptimeMillis() - playingSince : positionMs;
    }

    public void destroy() {
        playing = false;
        callbacks.clear();
        main.removeCallbacksAndMessages(null);
    }

    private void report(final PlayerEvent event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (NotificationCallback callback : new ArrayList<>(callbacks)) {
                    callback.onPlaybackEvent(event);
                }
            }
        });
    }
}
