package standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorlemex.uno.UnoGame;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The start on this host: the stand-in game server on 127.0.0.1, then AndroidLauncher under
 * Robolectric with Host as the device. It prints which screen shows, its texts and the names of
 * its images whenever they change, and takes commands on standard input: "tap <text or name>",
 * "type <text>", "drag <name> <name>", "set <value>", "back", "push <type> <key=value> ...",
 * "vk <user id>" or "google <account>" (answers the sign-in that the app asked for, as that app
 * would), "quit".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        GameServer server = new GameServer(8000);
        server.start();
        System.setProperty("lobby.url", server.getLobbyUrl());
        Host host = new Host();

        ConcurrentLinkedQueue<String> commands = new ConcurrentLinkedQueue<String>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                String line;
                while ((line = in.readLine()) != null) commands.add(line.trim());
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();

        String shown = "";
        ShadowActivity.IntentForResult signIn = null;
        while (true) {
            host.frames(100);
            String now = UnoGame.getInstance().getScreen().getClass().getSimpleName() + " " + host.texts();
            for (String image : host.images()) now += " [" + image + "]";
            if (!now.equals(shown)) {
                shown = now;
                System.out.println("SCREEN " + now);
            }
            ShadowActivity.IntentForResult started = host.nextStartedForResult();
            if (started != null) {
                signIn = started;
                System.out.println("ASKS " + started.intent.getAction() + " (answer with vk <user id> or google <account>)");
            }
            String command = commands.poll();
            if (command == null || command.isEmpty()) continue;
            String[] words = command.split(" ", 2);
            String arg = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "quit":
                        server.stop();
                        return;
                    case "back":
                        host.back();
                        break;
                    case "tap":
                        host.tap(arg);
                        break;
                    case "type":
                        host.type(arg);
                        break;
                    case "drag":
                        String[] names = arg.split(" ");
                        host.drag(Objects.requireNonNull(host.image(names[0]), "no image " + names[0]),
                                Objects.requireNonNull(host.image(names[1]), "no image " + names[1]));
                        break;
                    case "set":
                        host.set(arg);
                        break;
                    case "push":
                        String[] fields = arg.split(" (?=[^ =]+=)");
                        Bundle payload = new Bundle();
                        payload.putString("type", fields[0]);
                        for (int i = 1; i < fields.length; i++) {
                            String[] field = fields[i].split("=", 2);
                            payload.putString(field[0], field[1]);
                        }
                        host.push(payload);
                        break;
                    case "vk":
                        Objects.requireNonNull(signIn, "nothing asks for a sign-in");
                        host.answer(signIn, Activity.RESULT_OK, new Intent()
                                .putExtra("user_id", arg).putExtra("access_token", "vk-token-" + arg));
                        break;
                    case "google":
                        Objects.requireNonNull(signIn, "nothing asks for a sign-in");
                        host.answer(signIn, Activity.RESULT_OK, new Intent()
                                .putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, arg));
                        break;
                    default:
                        System.out.println("commands: tap <text or name>, type <text>, drag <name> <name>, set <value>, back, "
                                + "push <type> <key=value> ..., vk <user id>, google <account>, quit");
                }
            } catch (RuntimeException e) {
                System.out.println("ERROR " + e.getMessage());
            }
        }
    }
}
