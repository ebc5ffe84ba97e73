/*
 * Starts a two-player game and records the room and both hand sizes. It then drops every server
 * connection and checks the lost-connection progress dialog and the DISCONNECTED state. After that
 * it waits for READY again and for the same hands, room and game screen. Finally it makes one move
 * and requires, within 3000 frames, either a larger hand or a log line about sending the
 * card-throw response.
 */
package com.lorlemex.uno;

import android.app.ProgressDialog;

import com.lorlemex.uno.events.ProtocolState;
import com.lorlemex.uno.ui.screen.GameScreen;
import com.lorlemex.uno.util.beans.game.CurrentGameBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: after the connection drops, the program reconnects and rejoins the running game. */
public class RejoinTest extends AppTest {

    @Test
    public void rejoinAfterReconnect() throws Exception {
        startTwoPlayerGame();
        long room = CurrentGameBean.getInstance().getCurrentGameId();
        // The hand sizes are taken after 1000 frames and must match exactly after the rejoin.
        host.frames(1000);
        int mine = cards(place(0)).size();
        int others = cards(place(1)).size();

        server.dropConnections();
        waitFor("connection lost shows", () -> UnoGame.getInstance().protocolState == ProtocolState.DISCONNECTED
                && "Gameserver connection lost".equals(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage()));
        waitFor("signed in again", () -> UnoGame.getInstance().protocolState == ProtocolState.READY);
        waitFor("back in the game", () -> cards(place(0)).size() == mine && cards(place(1)).size() == others
                && CurrentGameBean.getInstance().state == 2);
        assertTrue(screen() instanceof GameScreen);
        assertEquals(room, CurrentGameBean.getInstance().getCurrentGameId());

        // the shown game takes the player's move, well before the turn times out
        host.frames(1000);
        waitFor("my turn", this::myTurn);
        int before = cards(place(0)).size();
        playOrTake();
        // Either condition counts: a draw makes the hand grow, while a throw is seen only through
        // the client's log line.
        assertTrue("the server took the move", host.frameUntil(() -> cards(place(0)).size() > before
                || ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("send CardThrow response")), 3000));
    }
}
