/*
 * Event object carrying a pubId string, set by its constructor.
 */
package com.lorlemex.uno.events.ads;

public class PrepareInterstitial {
    public String pubId;

    public PrepareInterstitial(String pubId) {
        this.pubId = pubId;
    }
}
