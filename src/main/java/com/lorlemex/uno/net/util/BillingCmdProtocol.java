/*
 * Declares three billing command senders; each takes a callback parameterized by String and by
 * UserProfile or Long.
 */
package com.lorlemex.uno.net.util;

import com.mirator.utils.handler.UIObjectErrCallback;
import com.lorlemex.uno.util.beans.UserProfile;

public interface BillingCmdProtocol {
    void sendBecomeGiftCommand(UIObjectErrCallback<String, UserProfile> decider);

    void sendAddCoinsCommand(UIObjectErrCallback<String, Long> decider);

    void sendAddRubyCommand(UIObjectErrCallback<String, Long> decider);
}
