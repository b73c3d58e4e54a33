/*
 * Keeps one SoundPlayer for each boot sound, loaded from the raw resources obvinor_01 to
 * obvinor_06 under keys 1 to 6, and plays one track at a time. play() records the requested key.
 * When a track is already playing, play() fades it out and passes this object as the listener, so
 * onFadeOutFinished() then fades in the key that was requested last. loadSounds() must run before
 * play(), and releaseAll() recycles every loaded player.
 */
package app.defaulthome;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton with one SoundPlayer per boot sound, keyed 1 to 6. Switching tracks fades the current
 * one out before the next fades in.
 */
public class BootMusicHelper implements SoundPlayer.OnFadeOutListener {
    private final String TAG = "BootMusicHelper";

    private static BootMusicHelper INSTANCE;

    private SoundPlayer currentPlayer;

    /**
     * Key of the track to start next. onFadeOutFinished reads it only after the fade ends, so if
     * play() is called several times during one fade, only the last requested track starts.
     */
    private int currentIndex = 1;
    private HashMap<Integer, SoundPlayer> players = new HashMap<>();

    private BootMusicHelper() {

    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static BootMusicHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (BootMusicHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BootMusicHelper();
                }
            }
        }
        return INSTANCE;
    }

    public void loadSounds(Context context) {
        for (int x = 1; x <= 6; x++) {
            // Builds obvinor_01 to obvinor_06. The literal 0 plus a single-digit x gives two
            // digits.
            String resName = String.format("obvinor_0%d", x);
            int index = context.getResources().getIdentifier(resName, "raw", context.getPackageName());
            SoundPlayer player = new SoundPlayer();
            player.load(context, index);
            players.put(x, player);
        }
    }


    public void play(int index) {
        currentIndex = index;

        if (currentPlayer != null && currentPlayer.isPlaying()) {
            currentPlayer.fadeOut(this);
        } else {
            currentPlayer = players.get(index);
            currentPlayer.fadeIn();
        }
    }

    /**
     * Only the player under key 6 receives the completion listener, so the other tracks never
     * report completion through it.
     */
    public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
        SoundPlayer musicPlayer = players.get(6);
        if (musicPlayer != null) {
            musicPlayer.setOnCompletionListener(listener);
        }

    }

    @Override
    public void onFadeOutFinished() {
        currentPlayer = players.get(currentIndex);
        if (currentPlayer != null) {
            currentPlayer.fadeIn();
        }
    }

    public void releaseAll() {
        if (players != null && players.size() > 0) {
            for (Map.Entry<Integer, SoundPlayer> entry : players.entrySet()) {
                entry.getValue().recycle();
            }
        }
    }

    /**
     * Fades out with no listener, so no other track starts after the fade.
     */
    public void pausePlayback() {
        if (currentPlayer != null) {
            currentPlayer.fadeOut();
        }
    }
}
