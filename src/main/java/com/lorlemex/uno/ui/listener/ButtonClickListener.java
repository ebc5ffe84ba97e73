/*
 * Adds a click sound and a short squeeze animation to ClickListener's click handling. touchDown
 * shrinks the actor by 1% of its width and 5% of its height over 0.2 seconds. touchUp grows it
 * back by the same amounts, so each release undoes its press.
 */
package com.lorlemex.uno.ui.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorlemex.gdx_engine.util.SoundManager;
import com.lorlemex.uno.ui.Sounds;

public class ButtonClickListener extends ClickListener {
    private static float scalingFactorX = 0.01f;
    private static float scalingFactorY = 0.05f;
    /**
     * Set from the actor's size at the first touch and reused, so repeated presses use the same
     * amounts; a 200 by 60 actor shrinks by 2 and 3 pixels.
     */
    private float[] originSize;

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        SoundManager.play(Sounds.button);

        Actor actor = event.getListenerActor();
        if(originSize == null) {
            originSize = new float[2];
            originSize[0] = actor.getWidth();
            originSize[1] = actor.getHeight();
        }
        actor.addAction(Actions.sizeBy(-originSize[0] * scalingFactorX, -originSize[1] * scalingFactorY, 0.2f));

        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        Actor actor = event.getListenerActor();

        // touchUp reaches this listener only after its touchDown returned true, so originSize is
        // already set here.
        actor.addAction(Actions.sizeBy(originSize[0] * scalingFactorX, originSize[1] * scalingFactorY, 0.2f));

        super.touchUp(event, x, y, pointer, button);
    }
}
