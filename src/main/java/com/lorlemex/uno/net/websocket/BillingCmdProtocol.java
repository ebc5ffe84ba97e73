/*
 * Billing commands sent to the server, each answering through a callback: a Long for the coin and
 * ruby additions, a UserProfile for the gift.
 */
package com.lorlemex.uno.net.websocket;

import com.lorlemex.uno.util.beans.user.UserProfile;
import com.mirator.utils.handler.UIObjectErrCallback;

public interface BillingCmdProtocol {
    void sendAddCoinsCommand(UIObjectErrCallback<String, Long> callback);
    void sendAddRubyCommand(UIObjectErrCallback<String, Long> callback);
    void sendBecomeGiftCommand(UIObjectErrCallback<String, UserProfile> callback);
}
