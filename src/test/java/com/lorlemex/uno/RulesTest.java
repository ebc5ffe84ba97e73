package com.lorlemex.uno;

import com.lorlemex.uno.ui.screen.RulesScreen;
import com.lorlemex.uno.ui.screen.StartScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 14: the rules from the Rules button; back returns to the menu. */
public class RulesTest extends AppTest {

    @Test
    public void rules() throws Exception {
        launchSignedIn();
        host.tap("Rules");
        waitForScreen(RulesScreen.class);
        waitForText(RuntimeEnvironment.getApplication().getString(R.string.text_rules));
        host.back();
        waitForScreen(StartScreen.class);
    }
}
