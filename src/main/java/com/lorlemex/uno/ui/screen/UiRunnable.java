/*
 * Abstract callback that receives one typed argument when run.
 */
package com.lorlemex.uno.ui.screen;

public abstract class UiRunnable<T> {
    public abstract void run(T arg);
}
