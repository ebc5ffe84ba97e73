/*
 * Draws a shrinking bar from a white texture tinted each frame. setActive records the start time;
 * act then compares elapsed wall-clock milliseconds with timeMax to get the fraction left, which
 * sets the bar's width and colour, and switches the bar off once it reaches zero.
 */
package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Active player time bar: a progress without text that shrinks and turns from green to red
 */
public class TimeUnitActor extends Image {
    protected boolean active = false;
    protected long timeLeft;
    protected long timeMax;
    /** time when the turn went active */
    private long absTime;
    float g;
    float r;
    float scale;

    private Texture texture;

    public TimeUnitActor() {
        Pixmap pix = new Pixmap(128, 16, Pixmap.Format.RGBA8888);
        pix.setColor(Color.WHITE);
        pix.fillRectangle(0, 0, 128, 16);
        texture = new Texture(pix);
        pix.dispose();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        long curTime = System.currentTimeMillis();
        // timeLeft is recomputed every frame, so the value given to setActive is overwritten.
        // Example: timeMax 9000 with 3000 ms elapsed gives scale about 0.67, so r is about 0.33
        // and g 1; at scale 0.2, r is 1 and g 0.1.
        this.timeLeft = timeMax - (curTime - absTime);
        scale = (float) (timeLeft) / timeMax;
        if (scale <= 0) {
            scale = 0;
            active = false;
        } else if (scale > 0.333f) {
            r = scale / 2;
            g = 1f;
        } else {
            r = 1f;
            g = scale / 2;
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            batch.setColor(r, g, 0, 1);
            batch.draw(texture, getX(), getY(), scale * getWidth(), getHeight());
        }
    }

    public void setActive(boolean active, long timeMax, long timeLeft) {
        this.active = active;
        if (active) {
            absTime = System.currentTimeMillis();
        }
        this.timeMax = timeMax;
        this.timeLeft = timeLeft;
    }

}
