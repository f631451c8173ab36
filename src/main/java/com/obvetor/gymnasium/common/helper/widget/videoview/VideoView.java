/*
 * Tracks the player's lifecycle in mState and the caller's wish in mTargetState, so calls made
 * while the player is unready are either ignored or deferred. Each MediaPlayer callback goes first
 * through a private listener that updates mState, then forwards to the caller's listener, which is
 * read at callback time. A new player is built for each setVideoPath and freed by stopPlayback or
 * by the next setVideoPath. The SurfaceHolder callbacks attach and detach the display
 * independently of all this.
 */
package com.obvetor.gymnasium.common.helper.widget.videoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * A SurfaceView that plays one video through a MediaPlayer. setVideoPath prepares the player
 * asynchronously; the listeners set here get the real MediaPlayer. start, pause and seekTo given
 * before preparation ends take effect once it is prepared. The surface is attached whenever it
 * exists, before or after preparation.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Ordered so isInPlaybackState can test mState >= STATE_PREPARED: prepared, playing, paused
     * and completed allow player calls, while error, idle and preparing do not.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private int mState = STATE_IDLE;
    // What the caller last asked for: STATE_PLAYING or STATE_PAUSED, applied after preparation.
    private int mTargetState = STATE_IDLE;
    /**
     * A seek in ms asked for before preparation, with 0 meaning none; an early seek to 0 is the
     * same as none, since a freshly prepared player is at the start.
     */
    private int mSeekWhenPrepared;

    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;

    /**
     * Each constructor registers this view for its own surface's callbacks.
     */
    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(this);
    }

    /**
     * Drops any earlier video and prepares path (a file path or a URL) asynchronously. The
     * prepared listener is called when it can play.
     */
    public void setVideoPath(String path) {
        // Frees any earlier player first, then clears the pending seek and the wish, so nothing
        // carries over to the new video.
        release();
        mSeekWhenPrepared = 0;
        mTargetState = STATE_IDLE;
        mMediaPlayer = new MediaPlayer();
        // The private wrappers are wired in, not the caller's listeners, so state is updated
        // before the caller hears of an event, and a listener set later still gets it.
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        try {
            mMediaPlayer.setDataSource(path);
            // With no surface yet, surfaceCreated attaches it later.
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            // Reached only when every call above returned normally. On an exception the state goes
            // to STATE_ERROR instead, and the player stays in place until the next setVideoPath or
            // stopPlayback.
            mState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mState = STATE_PLAYING;
        }
        // Recorded even before preparation, so onPrepared can start playback then.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        // The player is paused only if it really plays, but the wish is always set, so a pause
        // while preparing cancels an earlier start.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * Stops playback and frees the player, like stopPlayback.
     */
    public void stop() {
        stopPlayback();
    }

    public void stopPlayback() {
        if (isInPlaybackState()) {
            // stop is called only in a state that allows it; release follows in every case.
            mMediaPlayer.stop();
        }
        release();
        mTargetState = STATE_IDLE;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            // For example, seekTo(5000) while preparing stores 5000; onPrepared then calls
            // seekTo(5000) again, which seeks because the state is now STATE_PREPARED.
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    /** The position in milliseconds, 0 before the video is prepared. */
    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /** The length in milliseconds, -1 before the video is prepared. */
    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    /**
     * The caller's listeners are only stored; the wrappers look them up per event, so they may be
     * set before or after setVideoPath.
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mState >= STATE_PREPARED;
    }

    private void release() {
        if (mMediaPlayer != null) {
            // mTargetState is left alone; each caller of release sets it as needed.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mState = STATE_IDLE;
    }

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Set before the seek and the caller's callback, so seekTo acts at once and the caller
            // may start or pause from its listener.
            mState = STATE_PREPARED;
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            // If the caller's listener starts playback itself, mState is STATE_PLAYING afterwards
            // and the automatic start below is skipped.
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            // A start asked for while preparing, and not undone by a pause since, happens now.
            if (mTargetState == STATE_PLAYING && mState == STATE_PREPARED) {
                start();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // STATE_COMPLETED still counts as a playback state, so a later start plays the video
            // again from its beginning.
            mState = STATE_COMPLETED;
            mTargetState = STATE_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Set first: the caller's listener may reset the player, after which nothing may be
            // asked of it until setVideoPath.
            mState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                // The caller's answer goes back to MediaPlayer; with no caller listener the error
                // is reported as unhandled.
                return mOnErrorListener.onError(mp, what, extra);
            }
            return false;
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    private final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Reported as unhandled when no caller listener is set.
            return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so a player made later by setVideoPath can attach it at once.
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so setVideoPath does not attach a destroyed surface; any current player is
        // detached too.
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
