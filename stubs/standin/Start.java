package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorlemex.uno.UnoGame;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start on this host: the stand-in game server on 127.0.0.1, then AndroidLauncher under
 * Robolectric with Host as the device. It prints which screen shows, its texts, the names of its
 * images row by row and the message of an Android dialog whenever they change, each toast, each
 * notification and each activity that the program starts, and takes commands on standard input:
 * "tap <text or name>", "type <text>", "drag <name> <name>", "set <value>", "back", "push <type> <key=value> ...",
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
        int toasts = 0;
        Set<Notification> posted = new HashSet<Notification>();
        while (true) {
            host.frames(100);
            String now = UnoGame.getInstance().getScreen().getClass().getSimpleName() + " " + host.texts();
            List<List<Image>> rows = host.rows();
            Iterator<String> imageNames = Host.names(Host.flat(rows)).iterator();
            for (List<Image> row : rows) {
                now += " |";
                for (Image ignored : row) now += " [" + imageNames.next() + "]";
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) now += " DIALOG " + shadowOf((AlertDialog) dialog).getMessage();
            if (!now.equals(shown)) {
                shown = now;
                System.out.println("SCREEN " + now);
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
            }
            NotificationManager notifications = (NotificationManager) host.launcher.getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification notification : shadowOf(notifications).getAllNotifications()) {
                if (posted.add(notification)) {
                    System.out.println("NOTIFICATION " + shadowOf(notification).getContentTitle() + ": " + shadowOf(notification).getContentText());
                }
            }
            ShadowActivity.IntentForResult started = host.nextStartedForResult();
            if (started != null && started.requestCode >= 0) {
                signIn = started;
                System.out.println("ASKS " + started.intent.getAction() + " (answer with vk <user id> or google <account>)");
            } else if (started != null) {
                Intent intent = started.intent;
                System.out.println("OPENS " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
                        + (intent.getComponent() != null ? " " + intent.getComponent().getPackageName() : intent.getPackage() != null ? " " + intent.getPackage() : "")
                        + (intent.hasExtra(Intent.EXTRA_TEXT) ? " TEXT " + intent.getStringExtra(Intent.EXTRA_TEXT).replace("\n", " ") : ""));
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
