package com.mirator.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A java.util.Timer that can be stopped and scheduled again: stop cancels what is pending, and
 * the next schedule starts a new timer.
 */
public class TimerWrapper {
    private Timer timer;

    public synchronized void schedule(TimerTask task, long delay) {
        stop();
        timer = new Timer(true);
        timer.schedule(task, delay);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
