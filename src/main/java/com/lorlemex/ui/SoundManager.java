/*
 * Holds one SoundPool shared through a static instance, loads raw sound resources into it and
 * plays them by resource id while sound is switched on. The pool is built with the builder API on
 * Lollipop and later and with the legacy constructor before that. soundIds links each raw resource
 * id to the sample id that the pool returned for it.
 */
package com.lorlemex.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

public class SoundManager {

    private static SoundManager instance = new SoundManager();
    private SoundPool soundPool;
    private HashMap<Integer,Integer> soundIds = new HashMap<Integer, Integer>();
    /**
     * Defaults to false, so play does nothing until setSoundOn(true) is called.
     */
    private boolean isSoundOn;

    public SoundManager() {
        createSoundPool();
    }

    public static SoundManager getInstance(){
        return instance;
    }

    public void loadSound(Context context, int rawId){
        int loadId = soundPool.load(context, rawId, 0);
        Log.i("SoundManager", "loadSound: "+loadId);
        soundIds.put(rawId, loadId);
    }

    public void release(){
        // After release the pool cannot be used again, and nothing here recreates it.
        soundPool.release();
    }

    public void setSoundOn(boolean soundOn) {
        isSoundOn = soundOn;
    }

    /**
     * rawId must first have been passed to loadSound; the sound plays once, at full volume on both
     * channels and at normal rate.
     */
    public void play(int rawId){
        if(isSoundOn) {
            soundPool.play(soundIds.get(rawId), 1, 1, 100, 0, 1f);
        }
    }

    protected void createSoundPool(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            createNewSoundPool();
        }else{
            createOldSoundPool();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool(){
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .build();
    }

    protected void createOldSoundPool(){
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC,0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                Log.i("SoundManager", "onLoadComplete: "+isSoundOn);
            }
        });
    }
}
