/*
 * Holds one duration in milliseconds, given at construction and publicly mutable.
 */
package com.lorlemex.uno.events;

public class Timeout {
    public long milliseconds;

    public Timeout(long milliseconds) {
        this.milliseconds = milliseconds;
    }
}
