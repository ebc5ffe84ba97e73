/*
 * Opens the Share screen and taps each network's button. Before any sender is registered, every
 * tap must start nothing and toast "App not installed". Once a matching ACTION_SEND activity is
 * registered for each package, every tap must start an intent aimed at that package with a text
 * ending in the store details path. The rate button must open a market: URL.
 */
package com.lorlemex.uno;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorlemex.uno.ui.screen.ShareScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: each share button sends its intent; a missing app gets a toast. */
public class ShareTest extends AppTest {

    /**
     * Registers an activity that accepts ACTION_SEND of text/plain in the default category, so
     * that a share intent can resolve to this package.
     */
    private void installSender(String packageName, String activityName) throws Exception {
        ShadowPackageManager packageManager = shadowOf(host.launcher.getPackageManager());
        ComponentName component = new ComponentName(packageName, activityName);
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packageManager.addIntentFilterForActivity(component, filter);
    }

    private Intent share(String button) {
        // Clears earlier toasts, so a toast left over from a previous button cannot satisfy the
        // next check.
        ShadowToast.reset();
        host.tap(button);
        host.frames(100);
        // getNextStartedActivity takes the intent off Robolectric's list and returns null when
        // nothing was started.
        return shadowOf(host.launcher).getNextStartedActivity();
    }

    private void sharedTo(String button, String packageName) {
        Intent sent = share(button);
        // The intent may name its target by component or only by package, so whichever is set is
        // compared.
        assertEquals(button, packageName, sent.getComponent() != null ? sent.getComponent().getPackageName() : sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.lorlemex.uno"));
    }

    @Test
    public void share() throws Exception {
        launchSignedIn();
        host.tap("Share");
        waitForScreen(ShareScreen.class);
        host.frames(300);

        for (String button : new String[] {"VK", "Odnoklassniki", "Facebook", "WhatsApp"}) {
            // With no senders registered, every share button starts nothing.
            assertNull(button, share(button));
            assertEquals(button, "App not installed", ShadowToast.getTextOfLatestToast());
        }

        installSender("com.vkontakte.android", "com.vkontakte.android.SendActivity");
        installSender("ru.ok.android", "ru.ok.android.ShareActivity");
        installSender("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandler");
        installSender("com.whatsapp", "com.whatsapp.ContactPicker");
        sharedTo("VK", "com.vkontakte.android");
        sharedTo("Odnoklassniki", "ru.ok.android");
        sharedTo("Facebook", "com.facebook.katana");
        sharedTo("WhatsApp", "com.whatsapp");

        // Nothing is registered for the market URL, yet an intent is still expected.
        Intent rate = share("Rate on Play Store");
        assertEquals("market://details?id=com.lorlemex.uno", rate.getDataString());
    }
}
