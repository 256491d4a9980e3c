/*
 * Wraps an Android MediaPlayer and tracks its lifecycle in an int state field, so each public call
 * reaches the player only in states where this class allows it and is otherwise ignored. play()
 * records an intent to play and prepares asynchronously when needed; the prepared callback then
 * starts playback or stops the player, depending on whether stop() was called in the meantime.
 * Completion sets its own state, so play() can restart without preparing again. Listeners given to
 * this class are wrapped so their callbacks receive this wrapper instead of the underlying player.
 */
package com.sollevia.common.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;

public class SimpleMediaPlayer {
    // States
    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_STOPPED = 2;
    private static final int STATE_PREPARING = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_PLAYBACK_COMPLETED = 6;

    /**
     * These hold the same values as the MediaPlayer constants of the same names, and
     * setOnErrorListener passes the player's what code through unchanged, so callers can compare
     * against them.
     */
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_SERVER_DIED = 100;
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;

    /**
     * Only this class moves the state: start() is the only place that sets STARTED, and reset() is
     * the only call that returns it to IDLE.
     */
    private int mState = STATE_IDLE;
    /**
     * Read when asynchronous preparation finishes; play() sets it, and stop() and reset() clear
     * it. A stop() during PREPARING changes nothing else, but it still takes effect once
     * preparation ends.
     */
    private boolean shouldPlay = false;

    private MediaPlayer mPlayer;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnStartPlaybackListener mOnStartPlaybackListener;

    public interface OnPreparedListener {
        void onPrepared(SimpleMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(SimpleMediaPlayer mp);
    }

    public interface OnStartPlaybackListener {
        void onStartPlayback(SimpleMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(SimpleMediaPlayer mp, int width, int height);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(SimpleMediaPlayer mp, int percent);
    }

    public interface OnErrorListener {
        boolean onError(SimpleMediaPlayer mp, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(SimpleMediaPlayer mp);
    }

    public SimpleMediaPlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                if (shouldPlay) {
                    start();
                } else {
                    // Example: play(), then stop() while PREPARING, leaves shouldPlay false, so
                    // preparation ends here in STOPPED instead of starting, and a later play()
                    // prepares again.
                    mState = STATE_STOPPED;
                    mp.stop();
                }
                // The client listener runs after playback has started or been stopped, so it sees
                // the settled state.
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(SimpleMediaPlayer.this);
                }
            }
        });

        mPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // From this state play() calls start() directly, without preparing again.
                mState = STATE_PLAYBACK_COMPLETED;
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(SimpleMediaPlayer.this);
                }
            }
        });
    }

    public void setDataSource(String path) throws IllegalArgumentException, IllegalStateException, IOException {
        mPlayer.setDataSource(path);
        // Reached only if the player accepted the source; if the call throws, mState keeps its
        // previous value.
        mState = STATE_INITIALIZED;
    }

    public void setDataSource(Context context, Uri uri) throws IllegalArgumentException, SecurityException,
            IllegalStateException, IOException {
        mPlayer.setDataSource(context, uri);
        mState = STATE_INITIALIZED;
    }

    public void setDataSource(FileDescriptor fd) throws IllegalArgumentException, IllegalStateException, IOException {
        mPlayer.setDataSource(fd);
        mState = STATE_INITIALIZED;
    }

    public void setDataSource(FileDescriptor fd, long offset, long length) throws IllegalArgumentException,
            IllegalStateException, IOException {
        mPlayer.setDataSource(fd, offset, length);
        mState = STATE_INITIALIZED;
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public boolean isLooping() {
        return mPlayer.isLooping();
    }

    public void setDisplay(SurfaceHolder sh) {
        mPlayer.setDisplay(sh);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void setWakeMode(Context context, int mode) {
        mPlayer.setWakeMode(context, mode);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setAudioStreamType(int streamtype) {
        mPlayer.setAudioStreamType(streamtype);
    }

    public void setOnStartPlaybackListener(OnStartPlaybackListener listener) {
        mOnStartPlaybackListener = listener;
    }

    /**
     * A null listener clears the player's callback. Otherwise the adapter returns the listener's
     * result, which tells the player whether the error was handled.
     */
    public void setOnErrorListener(final OnErrorListener listener) {
        if (listener != null) {
            mPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return listener.onError(SimpleMediaPlayer.this, what, extra);
                }
            });
        } else {
            mPlayer.setOnErrorListener(null);
        }
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        if (listener != null) {
            mPlayer.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    listener.onBufferingUpdate(SimpleMediaPlayer.this, percent);
                }
            });
        } else {
            mPlayer.setOnBufferingUpdateListener(null);
        }
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        if (listener != null) {
            mPlayer.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    listener.onVideoSizeChanged(SimpleMediaPlayer.this, width, height);
                }
            });
        } else {
            mPlayer.setOnVideoSizeChangedListener(null);
        }
    }

    /**
     * Shared by play() and the prepared callback. STARTED is set before the player call, so the
     * start listener, called last, sees the new state.
     */
    private void start() {
        mState = STATE_STARTED;
        mPlayer.start();
        if (mOnStartPlaybackListener != null) {
            mOnStartPlaybackListener.onStartPlayback(this);
        }
    }

    // Starts the media playback if the media player is in the "pause" or "playbackcompleted" state, prepares it first when in the "initialized" or "stopped" state.
    public void play() {
        // The flag is set even when no branch below runs. From PREPARING, for example, the pending
        // preparation will then start playback; from IDLE or STARTED nothing else happens.
        shouldPlay = true;

        switch (mState) {
            case STATE_INITIALIZED:
            case STATE_STOPPED:
                // Preparation completes asynchronously, and the prepared callback then calls
                // start() because shouldPlay is now true.
                prepareAsync();
                break;
            case STATE_PAUSED:
            case STATE_PLAYBACK_COMPLETED:
                start();
                break;
        }
    }

    // Stops the media playback   
    public void stop() {
        // Cleared even in PREPARING, so the prepared callback stops the player instead of starting
        // it; from IDLE or INITIALIZED nothing else happens.
        shouldPlay = false;

        switch (mState) {
            case STATE_STARTED:
            case STATE_PAUSED:
            case STATE_PLAYBACK_COMPLETED:
                mState = STATE_STOPPED;
                mPlayer.stop();
                break;
        }
    }

    // Prepares the player for playback, asynchronously.
    public void prepareAsync() {
        // PAUSED and PLAYBACK_COMPLETED cannot prepare directly, so the player is stopped first
        // and the method recurses once from STOPPED. That stop() also clears shouldPlay, so the
        // prepared player ends stopped unless play() is called again.
        switch (mState) {
            case STATE_INITIALIZED:
            case STATE_STOPPED:
                mState = STATE_PREPARING;
                mPlayer.prepareAsync();
                break;
            case STATE_PAUSED:
            case STATE_PLAYBACK_COMPLETED:
                stop();
                prepareAsync();
                break;
        }
    }

    // Pauses the media playback.
    public void pause() {
        // Ignored in every other state, including PREPARING, so a pause requested before
        // preparation ends does not hold back a pending start.
        if (mState == STATE_STARTED) {
            mState = STATE_PAUSED;
            mPlayer.pause();
        }
    }

    /**
     * Seeks to specified time position.
     *
     * @param msec the offset in milliseconds from the start to seek to
     */
    public void seekTo(int msec) {
        // Seeks requested in other states, such as STOPPED or PREPARING, are dropped, not queued.
        switch (mState) {
            case STATE_STARTED:
            case STATE_PAUSED:
            case STATE_PLAYBACK_COMPLETED:
                mPlayer.seekTo(msec);
                break;
        }
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        if (listener != null) {
            mPlayer.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
                public void onSeekComplete(MediaPlayer mp) {
                    listener.onSeekComplete(SimpleMediaPlayer.this);
                }
            });
        } else {
            mPlayer.setOnSeekCompleteListener(null);
        }
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        // Duration is unavailable before preparation ends, so 0 is returned rather than querying
        // the player.
        switch (mState) {
            case STATE_IDLE:
            case STATE_INITIALIZED:
            case STATE_PREPARING:
                return 0;
        }
        return mPlayer.getDuration();
    }

    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    public void reset() {
        // Clears both the state and the play intent, so a new setDataSource call is needed before
        // play() does anything.
        mState = STATE_IDLE;
        shouldPlay = false;
        mPlayer.reset();
    }

    public void release() {
        // The underlying player cannot be used after release, and mState is left unchanged.
        mPlayer.release();
    }

}
