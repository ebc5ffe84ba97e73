package com.lorlemex.uno;

import com.lorlemex.gdx_engine.AndroidLauncher;
import com.lorlemex.uno.ui.screen.RegisterScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.GdxHost;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() throws Exception {
        System.setProperty("lobby.url", "http://127.0.0.1:1");
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        GdxHost.startGL(launcher, 720, 1280);
        for (int i = 0; i < 20; i++) { GdxHost.frame(launcher); Thread.sleep(20); }
        System.out.println("SCREEN " + UnoGame.getInstance().getScreen());
        assertTrue(UnoGame.getInstance().getScreen() instanceof RegisterScreen);
    }
}
