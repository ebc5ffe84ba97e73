/*
 * The test opens the billing dialog from the red plus button three times: first for the daily
 * gift, then for a second gift that is refused with a toast while the coins stay the same, and
 * last for watching an ad. After each step the dialog must close, and after a gain the new total
 * must show on screen.
 */
package com.lorlemex.uno;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.lorlemex.uno.ui.dialog.BillingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Job 4: coins from the daily gift (once a day) and for watching an ad. */
public class CoinsTest extends AppTest {

    private void openBilling() {
        // The last button whose style is the same object as the skin's buttonPlusRed is the one
        // tapped.
        ImageButton plus = null;
        for (ImageButton button : host.actors(ImageButton.class)) {
            if (button.getStyle() == UnoGame.getInstance().skin.get("buttonPlusRed", ImageButton.ImageButtonStyle.class)) plus = button;
        }
        host.tap(plus);
        waitFor("billing dialog", () -> !host.actors(BillingDialog.class).isEmpty());
        // Gives the dialog some frames to settle before its buttons are tapped.
        host.frames(500);
    }

    private long coins() {
        // The coins are read from the game's current profile, currency1.
        return UnoGame.getInstance().getUserProfile().currency1;
    }

    @Test
    public void dailyGiftAndAd() throws Exception {
        launchSignedIn();
        long before = coins();

        openBilling();
        host.tap("Coins free");
        waitFor("gift received", () -> coins() > before);
        // Checks that the screen shows the new total, not only that the profile changed.
        waitForText("" + coins());
        waitFor("dialog closed", () -> host.actors(BillingDialog.class).isEmpty());

        // Serves as the baseline both for the refused second gift and for the ad reward.
        long afterGift = coins();
        openBilling();
        host.tap("Coins free");
        waitFor("second gift refused", () -> "Wait one day".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(afterGift, coins());
        waitFor("dialog closed", () -> host.actors(BillingDialog.class).isEmpty());

        openBilling();
        host.tap("Watch ad");
        // The ad reward is measured from afterGift, since the refused gift added nothing.
        waitFor("coins for the ad", () -> coins() > afterGift);
        waitForText("" + coins());
        waitFor("dialog closed", () -> host.actors(BillingDialog.class).isEmpty());
    }
}
