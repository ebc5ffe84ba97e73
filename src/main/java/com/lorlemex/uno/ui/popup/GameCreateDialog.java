/*
 * Builds a fullscreen, non-cancelable dialog where the player picks a bet, a player count, rule
 * toggles and friends to invite before starting a game. Choices are written into a UserSettings
 * bean loaded from BeanStoreManager. The bean is saved back when the bet slider is released, when
 * the player count changes and on each dismiss. The bet is stored as an index into betCodes, and
 * the slider only reaches bets the currency1 balance covers. Start, Cancel and Chat go to onOk,
 * onCancel and onChat, which subclasses override. Start also builds GameOptions from the settings,
 * the chosen bet amount and any invited user ids.
 */
package com.lorlemex.uno.ui.popup;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorlemex.lemon.android.ToggleButton;
import com.lorlemex.ui.SoundManager;
import com.lorlemex.uno.R;
import com.lorlemex.uno.util.BeanStoreManager;
import com.lorlemex.uno.util.InviteList;
import com.lorlemex.uno.util.beans.GameOptions;
import com.lorlemex.uno.util.beans.UserProfile;
import com.lorlemex.uno.util.beans.UserSettings;

public class GameCreateDialog extends android.support.v7.app.AlertDialog {
    private RadioGroup playersCountRadioGroup;
    UserSettings userSettings;
    PlayersToInvitePopupWindow popupWindow;
    /**
     * Set from the invite popup's onDone and null until the player confirms invitations. It is
     * passed as-is both to GameOptions and back to the popup.
     */
    private long[] usersInvited;
    /**
     * Bet amounts, looked up by userSettings.bet and by the slider's progress. They must stay
     * ascending, because the affordability scan stops at the first value above the balance.
     */
    public static long[] betCodes = {100, 200, 500, 1000, 2000, 5000, 10000, 50000, 100000, 250000,
            500000, 1000000, 5000000, 10000000};
    Button buttonChat;

    public GameCreateDialog(final Context context) {
        super(context, R.style.com_lorlemex_uno_style_AlertDialogTheme_Transparent_Fullscreen);
        setCancelable(false);
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = vi.inflate(R.layout.dialog_creategame, null);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        else {
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(lp);

        view.findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().play(R.raw.sound_button);
                // dismiss runs before onCancel, so the settings are already saved when a subclass
                // handles cancelling.
                dismiss();
                onCancel();
            }
        });
        view.findViewById(R.id.buttonStartPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().play(R.raw.sound_button);
                // Does not close the dialog itself. The base onOk dismisses, so an override that
                // skips super leaves the dialog open.
                onOk(new GameOptions(userSettings, betCodes[userSettings.bet], usersInvited));
            }
        });

        buttonChat = (Button) view.findViewById(R.id.buttonChat);
        // Read once; currency1 sets both the slider limit and the coins label.
        final UserProfile userProfile = BeanStoreManager.getUserProfile();
        buttonChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().play(R.raw.sound_button);
                dismiss();
                onChat();
            }
        });

        SeekBar seekBar = (SeekBar) view.findViewById(R.id.betSeekBar);
        seekBar.incrementProgressBy(1);
        // Loaded before the listeners below, which all write into this same instance.
        userSettings = BeanStoreManager.getUserSettings();
        long maxMoney = userProfile.currency1;

        // Stays at the full length when every bet is affordable, which lets the slider reach the
        // last index.
        int max = betCodes.length;
        // index of the first bet the player cannot afford
        for (int i = 0; i < betCodes.length; i ++) {
            if (betCodes[i] > maxMoney) {
                max = i;
                break;
            }
        }

        // The slider maximum is the last affordable index. With a balance of 1500,
        // betCodes[4]=2000 is the first bet above it, so max is 4 and the range 0..3 covers
        // 100..1000. With a balance below 100, max is 0 and Math.max keeps the range at 0, so the
        // smallest bet stays selected.
        seekBar.setMax(Math.max(0, max - 1));

        // The stored index is clamped to the slider's range and kept in the settings.
        int bet = Math.min(userSettings.bet, seekBar.getMax());
        userSettings.bet = bet;
        // The change listener is attached only after this call, so the bet label is filled in by
        // hand further down.
        seekBar.setProgress(userSettings.bet);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Runs for drags and programmatic changes alike, since fromUser is not
                    // checked. The index updates on every step but is stored only on touch release
                    // or on dismiss.
                    userSettings.bet = progress;
                    ((TextView)view.findViewById(R.id.betTextView)).setText(context.getString(R.string.bet)
                            .replace("%s", " " + betCodes[progress]));
                }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SoundManager.getInstance().play(R.raw.sound_check);
                Log.i("CreateGame", "bet " + userSettings.bet);
                // Saving on release rather than on each progress step writes to the store once per
                // drag.
                BeanStoreManager.putUserSettings(userSettings);
            }
        });

        Log.i("CreateGame", "setProgress " + userSettings.bet + " " + max);
        ((TextView)view.findViewById(R.id.betTextView)).setText(context.getString(R.string.bet)
                                .replace("%s", " " + betCodes[bet]));
        ((TextView)view.findViewById(R.id.coinsTextView)).setText(""+userProfile.currency1);

        playersCountRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroupPlayersCount);
        // Any stored count outside 2 to 5 falls back to 3 and is written back into the settings.
        // These checks happen before the listener is attached, so they play no sound and save
        // nothing.
        switch (userSettings.players) {
            case 2:
                playersCountRadioGroup.check(R.id.playersCountRadioButton2);
                break;
            case 3:
                playersCountRadioGroup.check(R.id.playersCountRadioButton3);
                break;
            case 4:
                playersCountRadioGroup.check(R.id.playersCountRadioButton4);
                break;
            case 5:
                playersCountRadioGroup.check(R.id.playersCountRadioButton5);
                break;
            default:
                playersCountRadioGroup.check(R.id.playersCountRadioButton3);
                userSettings.players=3;
        }
        playersCountRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SoundManager.getInstance().play(R.raw.sound_check);
                switch (checkedId) {
                    case R.id.playersCountRadioButton2:
                        userSettings.players = 2;
                        break;
                    case R.id.playersCountRadioButton3:
                        userSettings.players = 3;
                        break;
                    case R.id.playersCountRadioButton4:
                        userSettings.players = 4;
                        break;
                    case R.id.playersCountRadioButton5:
                        userSettings.players = 5;
                        break;
                }
                // A checked id outside the four buttons leaves players unchanged but still saves.
                BeanStoreManager.putUserSettings(userSettings);
            }
        });

        view.findViewById(R.id.buttonInvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().play(R.raw.sound_button);

                        // Created on the first tap and reused afterwards, so one popup instance
                        // serves every opening. Its onDone override copies the chosen ids into
                        // usersInvited after the base handling.
                        if (popupWindow == null) popupWindow =
                                new PlayersToInvitePopupWindow(GameCreateDialog.this.getContext()) {
                            @Override
                            public void onDone(long[] userIds) {
                                super.onDone(userIds);
                                GameCreateDialog.this.usersInvited = userIds;
                            }
                        };
                    // Passes the current invites as the initial selection, along with players - 1,
                    // the seats besides the creator's (3 for a 4-player game).
                    popupWindow.showAtLocation(view, GameCreateDialog.this.usersInvited, userSettings.players - 1,
                            InviteList.getInstance().getFriendsList(), null);
            }
        });

        final ToggleButton optionPenalties = (ToggleButton) view.findViewById(R.id.optionPenalties);
        final ToggleButton optionUno0_7 = (ToggleButton) view.findViewById(R.id.option0_7);
        final ToggleButton optionIntervention = (ToggleButton) view.findViewById(R.id.optionIntervention);
        // Restored before the listeners are attached, so loading saved values does not pass back
        // through them.
        optionIntervention.setChecked(userSettings.intervention);
        optionPenalties.setChecked(userSettings.penalties);
        optionUno0_7.setChecked(userSettings.uno_0_7);
        // Toggle changes only update the in-memory bean. They reach the store when dismiss saves
        // it.
        optionPenalties.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                userSettings.penalties = isChecked;
            }
        });
        optionUno0_7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                userSettings.uno_0_7 = isChecked;
            }
        });
        optionIntervention.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                userSettings.intervention = isChecked;
            }
        });

        // The fullscreen flag is set on the dialog's own window, not only through the theme.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setView(view);
    }

    /**
     * Default start handler: it only closes the dialog, which also saves the settings. Subclasses
     * override it to act on gameOptions.
     */
    public void onOk(GameOptions gameOptions) {
        dismiss();
    }

    /**
     * Empty hook for subclasses, called after the dialog has already been dismissed. onChat below
     * works the same way.
     */
    public void onCancel() {
    }

    public void onChat() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancel, Chat and the default onOk all close through here, so the latest settings are
        // saved when the dialog goes away.
        BeanStoreManager.putUserSettings(userSettings);
    }

    @Override
    public void show() {
        super.show();
    }
}
