/*
 * A scene2d stage that vibrates the device for 50 ms when the back key goes down, then passes
 * every key on to the normal stage handling.
 */
package com.lorlemex.uno.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public class OwnStage extends Stage {

    public OwnStage (Viewport viewport) {
        super(viewport);
    }

        @Override
         public boolean keyDown (int keyCode) {
            if (keyCode == Input.Keys.BACK) {
                Gdx.input.vibrate(50);
            }

            return super.keyDown(keyCode);
        }
}
