/*
 * Enumerates the sound effect names as constants, one per effect.
 */
package com.lorlemex.uno.ui;

public enum Sounds {
    coins,
    card_throw,
    card_take,
    time_to_act,
    button,
    check,
    got_it,
    notification_bubble,
    win,
    card_taked,
    notification
}
