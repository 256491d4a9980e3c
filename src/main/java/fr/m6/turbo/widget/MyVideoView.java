/*
 * VideoView whose start, pause and seekTo first do the VideoView work and then, if a listener is
 * set, tell it about the call. One listener is held at a time; setting another replaces it, and
 * null turns reporting off.
 */
package fr.m6.turbo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that reports play, pause and seek (positions in milliseconds) to its listener.
 */
public class MyVideoView extends VideoView {

    public interface OnPlayPauseListener {
        void onPlay();

        void onPause();

        void onSeek(int oldPosition, int newPosition);
    }

    private OnPlayPauseListener mOnPlayPauseListener;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPlayPauseListener(OnPlayPauseListener listener) {
        mOnPlayPauseListener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (mOnPlayPauseListener != null) {
            mOnPlayPauseListener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mOnPlayPauseListener != null) {
            mOnPlayPauseListener.onPause();
        }
    }

    @Override
    public void seekTo(int position) {
        // Read before super.seekTo so the listener gets the position from before the jump: at
        // 5000, seekTo(12000) reports (5000, 12000), and the new position is the one requested.
        int oldPosition = getCurrentPosition();
        super.seekTo(position);
        if (mOnPlayPauseListener != null) {
            mOnPlayPauseListener.onSeek(oldPosition, position);
        }
    }
}
