/*
 * Static registry that maps Sounds keys to loaded libGDX Sound objects. play does nothing while
 * sound is disabled or when the key has no registered sound. The flag starts false until
 * soundEnabled is called, which also stores the inverted value through BeanStoreManager.
 */
package com.lorlemex.gdx_engine.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.lorlemex.uno.ui.Sounds;
import com.lorlemex.uno.util.storage.BeanStoreManager;

import java.util.HashMap;

public class SoundManager {

    static HashMap<Sounds, Sound> soundHashMap = new HashMap<Sounds, Sound>();

    private static boolean soundsEnabled;

    public static void soundEnabled( boolean b )
    {
        soundsEnabled = b;
        BeanStoreManager.setSoundDisabled( !b );
        Gdx.app.debug( "SoundManager", "soundEnabled " + b );
    }

    public static boolean isSoundsEnabled() {
        return soundsEnabled;
    }

    public static void add( Sounds enm, Sound s )
    {
        // Registering a key again replaces the previous Sound without disposing it.
        soundHashMap.put( enm, s);
    }

    public static void play( Sounds enm )
    {
        if( !soundsEnabled ) return;
        Sound s = soundHashMap.get( enm );
        if( s != null )s.play();
    }

    public static void dispose()
    {
        // Releases every registered sound but leaves the entries in the map.
        for( Sound s: soundHashMap.values() )
        {
            s.dispose();
        }
    }
}
