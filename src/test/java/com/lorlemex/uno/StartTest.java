package com.lorlemex.uno;

import com.lorlemex.uno.ui.screen.RegisterScreen;

import org.junit.Test;

/** Job 1: the first start, with no profile stored, asks to sign in. */
public class StartTest extends AppTest {

    @Test
    public void withoutProfileShowsSignIn() {
        launch();
        waitForScreen(RegisterScreen.class);
        waitForText("Sign in with VK");
        waitForText("Google");
    }
}
