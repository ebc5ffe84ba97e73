/*
 * Shows a non-cancelable end-of-game dialog naming one player, chosen by delta1 in the
 * GameResults. When the reason is USER_EXITS with more than two entries, or END_INACTIVE, the
 * lowest delta1 is shown as the loser. Otherwise the highest delta1 is shown as the winner. The
 * text switches to the local player's own wording when that player's id matches the stored auth
 * id. Next calls onOk, which only plays a sound, and Feedback opens an email whose subject is
 * built from the package name and profile id.
 */
package com.lorlemex.uno.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlemex.ui.SoundManager;
import com.lorlemex.uno.R;
import com.lorlemex.uno.events.GameResults;
import com.lorlemex.uno.util.BeanStoreManager;
import com.lorlemex.uno.util.beans.GameResultsBean;
import com.lorlemex.util.EmailUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GameOverDialog extends AlertDialog {
    public GameOverDialog(final Context context, GameResults results) {
        super(context, R.style.com_lorlemex_uno_style_AlertDialogTheme_Transparent);
        setCancelable(false);

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = vi.inflate(R.layout.dialog_winner, null);
        view.findViewById(R.id.buttonNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        view.findViewById(R.id.buttonFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().play(R.raw.sound_button);
                // For example, package name p and profile id 42 give the subject p/feedback/42.
                String subject = context.getPackageName() + "/feedback/" + BeanStoreManager.getUserProfile().id;
                // The cast requires the dialog to be created with an Activity as its context.
                EmailUtil.sendEmail((Activity)context, subject, R.string.reports_email);
            }
        });

        GameResultsBean winner = null;
        TextView winnerName = ((TextView) view.findViewById(R.id.winnerNameTextView));
        // Three players with USER_EXITS, or END_INACTIVE at any count, take this branch. Two
        // players with USER_EXITS go to the winner branch.
        if ((results.data.size() > 2 && "USER_EXITS".equals(results.reason)) || "END_INACTIVE".equals(results.reason)) {
            // The comparison is strict, so among equal lowest deltas the earliest entry is kept.
            long minDelta = Long.MAX_VALUE;
            for (GameResultsBean bean : results.data) {
                if (bean.delta1 < minDelta) {
                    minDelta = bean.delta1;
                    winner = bean;
                }
            }

            // Comparing with the stored auth id shows the local player the first-person loss text.
            if (BeanStoreManager.getAuthId() == winner.id) {
                winnerName.setText(R.string.you_loose);
            } else {
                winnerName.setText(context.getString(R.string.player_loose).replace("%s", "\n" + winner.name));
            }

        } else {
            // maxDelta starts below every delta1, so the highest one is chosen as winner.
            long maxDelta = Long.MIN_VALUE;
            for (GameResultsBean bean : results.data) {
                if (bean.delta1 > maxDelta) {
                    maxDelta = bean.delta1;
                    winner = bean;
                }
            }

            if (BeanStoreManager.getAuthId() == winner.id) {
                winnerName.setText(R.string.you_win);
            } else {
                winnerName.setText(context.getString(R.string._wins).replace("%s", "\n" + winner.name));
            }

        }
        // winner is the entry picked by whichever branch ran, so the avatar matches the named
        // player.
        ImageLoader.getInstance().displayImage(winner.avatar, ((ImageView) view.findViewById(R.id.winnerAvatarImageView)));
        setView(view);
    }

    /**
     * Does not dismiss. Since the dialog is not cancelable, an override has to close it.
     */
    public void onOk() {
        SoundManager.getInstance().play(R.raw.sound_button);
    }
}
