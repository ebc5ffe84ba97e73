/*
 * Public user profile with one extra long field, delta1.
 */
package com.lorlemex.uno.util.beans.user;

public class GameResultsBean extends UserProfilePublic {

    public long delta1;

    public GameResultsBean() {
    }
}
