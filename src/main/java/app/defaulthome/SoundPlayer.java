/*
 * Plays a sound resource through one MediaPlayer and ramps its volume in and out with Timer tasks.
 * load creates the player, and every other method does nothing while it is null, for example after
 * recycle. Each fade replaces fadeTimer, and a running task returns as soon as fadeTimer is no
 * longer its own timer, so only the latest fade changes the volume. The fades, recycle and the
 * tasks all lock the SoundPlayer instance.
 */
package app.defaulthome;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class SoundPlayer {

    private static final float MAX_VOLUME = 1.0f;
    private static final float MIN_VOLUME = 0.0f;

    private static final float FADE_IN_TARGET = 0.5f;

    /**
     * A fade-in ticks every FADE_DELAY_MS; a fade-out starts after FADE_DELAY_MS and then ticks
     * every FADE_STEP_MS.
     */
    private static final int FADE_DELAY_MS = 1;
    private static final int FADE_STEP_MS = 50;

    private MediaPlayer mediaPlayer;

    /**
     * Current volume, kept within MIN_VOLUME to MAX_VOLUME and applied to both channels.
     */
    private float volume;

    private boolean looping = false;

    private Timer fadeTimer;

    private void cancelFade(){
        if(fadeTimer != null){
            fadeTimer.cancel();
            fadeTimer = null;
        }
    }

    public void setLooping(boolean looping){
        this.looping = looping;
    }

    public void start(){
        // Does nothing while playing; otherwise playback restarts from the beginning, so calling
        // start after pause does not resume.
        if(hasPlayer() && !isPlaying()){
            mediaPlayer.setLooping(looping);
            mediaPlayer.seekTo(0); //reset
            mediaPlayer.start();
        }
    }

    public void pause(){
        if(hasPlayer() && isPlaying()) mediaPlayer.pause();
    }

    public boolean isPlaying(){
        return hasPlayer() && mediaPlayer.isPlaying();
    }

    public boolean isLooping(){
        return hasPlayer() && mediaPlayer.isLooping();
    }

    private boolean hasPlayer(){
        return mediaPlayer != null;
    }

    public synchronized void recycle(){
        if(hasPlayer()){
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public SoundPlayer() {

    }

    public void load(Context context, int soundResId){
        // MediaPlayer.create returns null when the resource cannot be prepared, and then the other
        // methods do nothing.
        mediaPlayer = MediaPlayer.create(context, soundResId);
    }

    public synchronized void fadeIn(){
        cancelFade();
        volume = FADE_IN_TARGET;
        // Adding zero applies the preset 0.5, so a fade-in starts at half volume, not silence.
        adjustVolume(MIN_VOLUME);

        start();

        final Timer timer = new Timer(true);
        fadeTimer = timer;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (SoundPlayer.this) {
                    if(fadeTimer != timer) return;
                    // Going up from 0.5 in steps of 0.1, the volume reaches 1.0 after about five
                    // ticks. The clamp in adjustVolume makes the equality check below exact
                    // despite float rounding.
                    adjustVolume(0.1f);
                    if(volume == MAX_VOLUME || !hasPlayer()) {
                        timer.cancel();
                        timer.purge();
                    }
                }
            }
        };
        timer.schedule(timerTask, FADE_DELAY_MS, FADE_DELAY_MS);
    }

    public synchronized void fadeOut(final OnFadeOutListener listener){
        // Returns at once when nothing is playing, so the listener is never called in that case.
        if (!isPlaying()) {
            return;
        }
        cancelFade();

        volume = MAX_VOLUME;
        adjustVolume(MIN_VOLUME);

        final Timer timer = new Timer(true);
        fadeTimer = timer;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (SoundPlayer.this) {
                    if(fadeTimer != timer) return;
                    // Going down from 1.0 in steps of 0.1 every 50 ms, the volume reaches zero
                    // after about ten ticks, roughly half a second.
                    adjustVolume(-0.1f);
                    if(volume == MIN_VOLUME || !hasPlayer()) {
                        SoundPlayer.this.pause();
                        // The listener runs on the timer thread while the SoundPlayer lock is
                        // held.
                        if(listener != null) listener.onFadeOutFinished();
                        timer.cancel();
                        timer.purge();
                    }
                }
            }
        };
        timer.schedule(timerTask, FADE_DELAY_MS, FADE_STEP_MS);
    }

    public void fadeOut(){
        fadeOut(null);
    }

    private void adjustVolume(float diff){
        if(!hasPlayer()) return;
        volume += diff;
        // Clamping holds volume exactly at a bound once a step passes it, which the fade tasks
        // rely on to stop.
        volume = volume < MIN_VOLUME ? MIN_VOLUME : volume;
        volume = volume > MAX_VOLUME ? MAX_VOLUME : volume;
        mediaPlayer.setVolume(volume, volume);
    }

    public MediaPlayer getPlayer(){
        return mediaPlayer;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener){
        if(mediaPlayer != null) mediaPlayer.setOnCompletionListener(listener);
    }

    public interface OnFadeOutListener{
        void onFadeOutFinished();
    }
}
