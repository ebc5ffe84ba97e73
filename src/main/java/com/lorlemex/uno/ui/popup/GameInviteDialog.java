/*
 * Shows an invitation received in an IamInvited event, with the inviter's avatar and name, the
 * player count and the bet. Accept connects the protocol to the event's connection URL and room,
 * posts a ScreenSwitch to GameScreen on the default EventBus, then dismisses. Decline dismisses
 * and resets the current game id to 0.
 */
package com.lorlemex.uno.ui.popup;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlemex.events.ui.ScreenSwitch;
import com.lorlemex.ui.SoundManager;
import com.lorlemex.uno.ApplicationWrapper;
import com.lorlemex.uno.R;
import com.lorlemex.uno.events.IamInvited;
import com.lorlemex.uno.ui.screen.GameScreen;
import com.lorlemex.uno.util.beans.CurrentGameBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class GameInviteDialog extends AlertDialog {
    public GameInviteDialog(Context context, final IamInvited event) {
        super(context, R.style.com_lorlemex_uno_style_AlertDialogTheme_Transparent);
        setCancelable(true);
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = vi.inflate(R.layout.dialog_invited, null);

        // The avatar is loaded through the shared ImageLoader, while the text fields below are set
        // at once.
        ImageLoader.getInstance().displayImage(event.inviter.avatar, (ImageView)
                view.findViewById(R.id.avatarImageView));
        ((TextView) view.findViewById(R.id.usernameTextView)).setText(event.inviter.name);
        ((TextView) view.findViewById(R.id.optionsTextView)).setText(context.getString(R.string.players) +
                " " + event.options.players);
        ((TextView) view.findViewById(R.id.betTextView)).setText(context.getString(R.string.bet)
                .replace("%s", ""+event.options.bet));

        view.findViewById(R.id.buttonAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getInstance().play(R.raw.sound_button);
                // The join request is made before the screen switch is posted, so GameScreen opens
                // after the protocol has been asked to connect.
                ApplicationWrapper.getInstance().getProtocol().connectToGame(event.connUrl, event.room);
                EventBus.getDefault().post(new ScreenSwitch(GameScreen.class));
                GameInviteDialog.this.dismiss();
            }
        });

        view.findViewById(R.id.buttonDecline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getInstance().play(R.raw.sound_button);
                GameInviteDialog.this.dismiss();
                // Zero clears the current game id; the accept path leaves it unchanged.
                CurrentGameBean.getInstance().setCurrentGameId(0L);
            }
        });

        setView(view);
    }
}
