/*
 * Plays a sound resource through one shared SoundPool that is created on first use. play loads the
 * resource and posts a message delayed by one second, and the handler then plays whichever sample
 * id was loaded last, which gives SoundPool's asynchronous load time to finish.
 */
package com.seldetia.application.util;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.seldetia.application.base.App;

import java.lang.ref.WeakReference;

public class PlaySoundUtil {

    private static SoundPool soundPool;
    private static int id1;
    private static int id2;

    public static SoundPool getSoundPool() {
        if (soundPool == null) {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        return soundPool;
    }

    public static void play(String url, int resId) {
        id1 = getSoundPool().load(App.getAppContext(), resId, 1);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Built during class initialization, so the handler's weak reference points at the same pool
     * that play later loads into.
     */
    private static Handler handler = new MyHandler(getSoundPool());


    private final static class MyHandler extends Handler {

        private WeakReference<SoundPool> weakReference;

        public MyHandler(SoundPool soundPool) {
            weakReference = new WeakReference<SoundPool>(soundPool);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SoundPool pool = weakReference.get();
            if (pool == null) {
                return;
            }
            //播放提示音，loop 参数为循环次数，0：播放1次，1：2次
            pool.play(id1, 1, 1, 1, 0, 1);
        }
    }

}
