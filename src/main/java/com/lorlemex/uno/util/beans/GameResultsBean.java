/*
 * Adds one long field, delta1, to the base user profile.
 */
package com.lorlemex.uno.util.beans;

import com.mirator.utils.beans.BaseUserProfile;

public class GameResultsBean extends BaseUserProfile {
    public long delta1;
}
