/*
 * Abstract base that redeclares click as abstract, so subclasses must still implement it.
 */
package com.mirator.gdxdialogs.core.listener;

public abstract class ButtonClickListenerAdapter implements ButtonClickListener {


    @Override
    public abstract void click(int which);

}
