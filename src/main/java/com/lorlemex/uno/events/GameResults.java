/*
 * Carries a list of result beans with an optional reason string and target id; the one-argument
 * constructor leaves reason null and targetUid zero.
 */
package com.lorlemex.uno.events;

import com.lorlemex.uno.util.beans.GameResultsBean;

import java.util.ArrayList;

public class GameResults {
    public ArrayList<GameResultsBean> data;
    public String reason;
    public long targetUid;

    public GameResults(ArrayList<GameResultsBean> data) {
        this.data = data;
    }

    public GameResults(ArrayList<GameResultsBean> data, String reason, long targetUid) {
        this.data = data;
        this.reason = reason;
        this.targetUid = targetUid;
    }
}
