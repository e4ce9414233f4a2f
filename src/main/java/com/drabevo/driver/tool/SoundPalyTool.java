/*
 * Static one-time sound registry. initSoundPalyer must run first to create the pool and the map.
 * putSound loads a raw resource and stores its sound id under a caller key, and paly plays that id
 * once at full volume.
 */
package com.drabevo.driver.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class SoundPalyTool {
    private static Context context;
    private static SoundPool soundPool;
    private static final float volume = 1;
    /**
     * Maps each caller key to the sound id that SoundPool.load returned.
     */
    private static HashMap<Integer, Integer> sounds;

    /**
     * 初始化
     * @param context
     */
    public static void initSoundPalyer(Context context){
        SoundPalyTool.context = context;
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        sounds = new HashMap<Integer, Integer>();
    }

    /**
     * 播放
     * @param key
     */
    public static void paly(int key){
        // A key that was never registered gives null here, and unboxing it throws
        // NullPointerException.
        soundPool.play(sounds.get(key), volume, volume, 0, 0, 1);
    }

    /**
     * 存入
     * @param key
     * @param value
     */
    public static void putSound(int key,int value){
        sounds.put(key, soundPool.load(context, value, 1));
    }
}
