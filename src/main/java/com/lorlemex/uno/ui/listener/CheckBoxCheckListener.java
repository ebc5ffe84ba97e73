/*
 * Plays the check sound on every change event from the actor it is attached to; it ignores the
 * event and the actor and leaves the checked state alone.
 */
package com.lorlemex.uno.ui.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorlemex.gdx_engine.util.SoundManager;
import com.lorlemex.uno.ui.Sounds;

public class CheckBoxCheckListener extends ChangeListener {
    @Override
    public void changed(ChangeEvent changeEvent, Actor actor) {
        SoundManager.play(Sounds.check);
    }
}
