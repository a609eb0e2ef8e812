// Stand-in for cn.itguy.zxingportrait.control.BeepManager (zxing-portrait, not served here): plays the
// registered raw sounds through MediaPlayer and vibrates.
package cn.itguy.zxingportrait.control;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.util.HashMap;
import java.util.Map;

public class BeepManager {

    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private final Map<String, MediaPlayer> mediaPlayers = new HashMap<>();

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 以 key 登记一个 raw 声音
     */
    public void addMediaPlayer(String key, int rawRes) {
        MediaPlayer mediaPlayer = MediaPlayer.create(activity, rawRes);
        if (mediaPlayer != null) {
            mediaPlayers.put(key, mediaPlayer);
        }
    }

    public void playBeepSoundAndVibrate(String key) {
        MediaPlayer mediaPlayer = mediaPlayers.get(key);
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
}
