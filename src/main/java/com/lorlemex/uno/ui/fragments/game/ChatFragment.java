/*
 * Shared chat screen. Languages come from the server, with the user's own language added if
 * missing, and fill a spinner; picking a language stores it and loads that language's messages
 * into a list shared with ChatMessagesListViewAdapter. New messages arrive as ChatMessage events
 * through the EventBus registration in the base class and are appended. Text is sent from the send
 * button or the keyboard's send or done action. Tapping a message fetches the sender's public
 * profile and shows it in a popup. Back returns to the game fragment of the GameScreen host.
 */
package com.lorlemex.uno.ui.fragments.game;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlemex.events.ProtocolState;
import com.lorlemex.ui.UIObjectCallback;
import com.lorlemex.ui.UIObjectErrCallback;
import com.lorlemex.uno.ApplicationWrapper;
import com.lorlemex.uno.R;
import com.lorlemex.uno.net.websocket.Protocol;
import com.lorlemex.uno.ui.fragments.EventBusObservableFragment;
import com.lorlemex.uno.ui.popup.GameCreateDialog;
import com.lorlemex.uno.ui.popup.InfoDialogSimple;
import com.lorlemex.uno.ui.popup.ProfilePopupWindow;
import com.lorlemex.uno.ui.screen.GameScreen;
import com.lorlemex.uno.ui.screen.MainScreen;
import com.lorlemex.uno.util.BeanStoreManager;
import com.lorlemex.uno.util.beans.ChatMessage;
import com.lorlemex.uno.util.beans.CurrentGameBean;
import com.lorlemex.uno.util.beans.GameOptions;
import com.lorlemex.uno.util.beans.UserProfile;
import com.lorlemex.uno.util.beans.UserProfilePublic;
import com.lorlemex.uno.util.beans.UserSettings;
import com.lorlemex.util.Analytics;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends EventBusObservableFragment {
    AlertDialog dialog;
    Protocol protocol;
    long userId;
    UserProfile userProfile;
    ListView messagesListView;
    EditText messageContentEditText;
    private ArrayList<ChatMessage> messages = new ArrayList<>();
    private int originalHeight;
    LayoutInflater inflater;
    ProfilePopupWindow profilePopupWindow;
    UserSettings userSettings;
    ChatMessagesListViewAdapter adapter;
    private List<String> languages;
    AppCompatSpinner langSpinner;

    /**
     * The protocol and auth id are read once, when the fragment is constructed.
     */
    public ChatFragment() {
        protocol = ApplicationWrapper.getInstance().getProtocol();
        userId = BeanStoreManager.getAuthId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the shared current-game bean each time the view is created.
        CurrentGameBean.getInstance().clear();
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        userSettings = BeanStoreManager.getUserSettings();

        langSpinner = (AppCompatSpinner) rootView.findViewById(R.id.langSpinner);

        ApplicationWrapper.getInstance().getProtocol().askSharedChatLanguages(new UIObjectCallback<List<String>>() {
            @Override
            public boolean handleMessage(List<String> msg) {
                languages = msg;

                String myLang = BeanStoreManager.getLanguage();

                // The user's language is put first only if the server list lacks it, so it is
                // always selectable; this changes the received list in place.
                if(!languages.contains(myLang))
                languages.add(0, myLang);

                Log.i(LOG, "askSharedChatLanguages " + languages.size());

                // Posting to the spinner runs adapter setup on the UI thread.
                langSpinner.post(new Runnable() {
                    @Override
                    public void run() {
                        setupLanguagesSpinner();
                    }
                });
                return false;
            }
        });

        // Also runs for the selection that setupLanguagesSpinner sets, so the first message load
        // for the saved language happens here.
        langSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, final long id) {
                String currentLang = (String) parent.getSelectedItem();
                BeanStoreManager.setSharedChatLanguage(currentLang);

                ApplicationWrapper.getInstance().getProtocol().askChatMessages(currentLang, new UIObjectErrCallback<String, ArrayList<ChatMessage>>() {
                    @Override
                    public boolean onSuccess(ArrayList<ChatMessage> data) {
                        setMessages(data);

                        return false;
                    }

                    @Override
                    public boolean onError(String error) {
                        // On error the currently shown messages stay as they are.
                        return false;
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rootView.findViewById(R.id.buttonPopupClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        messageContentEditText = (EditText) rootView.findViewById(R.id.messageContentEditText);
        messageContentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.i(LOG, "onEditorAction " + actionId);
                boolean handled = false;
                // Any other action returns false and is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    sendMessage();
                    handled = true;
                }
                return handled;
            }
        });

        messagesListView = (ListView) rootView.findViewById(R.id.messagesListView);
        // When the list takes focus, the input loses focus and the keyboard is hidden.
        messagesListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i(LOG, "onFocusChange " + hasFocus);
                if (hasFocus) {
                    messageContentEditText.clearFocus();
                    hideKeyboard();
                }
            }
        });

        messagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // position indexes the same list the adapter shows; message.id is the sender's id,
                // the value the adapter compares with the own auth id.
                final ChatMessage message = messages.get(position);
                soundNotification(R.raw.sound_button);
                ApplicationWrapper.getInstance().getProtocol().askPublicUserProfile(message.id, new UIObjectCallback<UserProfilePublic>() {
                    @Override
                    public boolean handleMessage(final UserProfilePublic msg) {
                        // If the fragment has been detached, getActivity() is null; the resulting
                        // exception is reported to analytics and no popup is shown.
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The popup is created once and then reused for later taps.
                                    if (profilePopupWindow == null) {
                                        profilePopupWindow = new ProfilePopupWindow(getActivity());
                                        profilePopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                                    }

                                    Log.i(LOG, "askPublicUserProfile " + msg.name);

                                    profilePopupWindow
                                            .setProfile(msg);
                                    profilePopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                                }
                            });
                        } catch (Exception e) {
                            Analytics.sendException(e);
                        }
                        return false;
                    }
                });
            }
        });

        rootView.findViewById(R.id.buttonSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        // The adapter is built on the messages list itself, so setMessages and addMessage both
        // change what this adapter shows.
        adapter = new ChatMessagesListViewAdapter(getActivity(), messages);
        messagesListView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-time notice: the flag is stored before the dialog is shown, and the post delays it
        // until the view is attached.
        if (BeanStoreManager.getIntValue("key:shared_chat_wn") < 1) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    BeanStoreManager.setIntValue("key:shared_chat_wn", 1);
                    new InfoDialogSimple(getActivity(), R.string.whats_new_sharedchat).show();
                }
            });

        }
        userProfile = BeanStoreManager.getUserProfile();

        // Loads only when the list is still empty. Before the languages arrive, the spinner has no
        // selected item, so null is passed as the language; a NullPointerException from the call
        // is shown as a no-connection toast.
        if (adapter.getCount() == 0) {
            try {
                ApplicationWrapper.getInstance().getProtocol().askChatMessages((String) langSpinner.getSelectedItem(), new UIObjectErrCallback<String, ArrayList<ChatMessage>>() {
                    @Override
                    public boolean onSuccess(ArrayList<ChatMessage> data) {
                        setMessages(data);
                        return false;
                    }

                    @Override
                    public boolean onError(String error) {
                        return false;
                    }
                });
            } catch (NullPointerException e1) {
                showToast(R.string.err_no_connection);
            }
        }

    }

    private void showNewGamePopup(final long userIdToInvite) {
        hideKeyboard();

        if (dialog != null) {
            Log.i(LOG, "showCreateGamePopup " + dialog.getClass().getSimpleName());
            if (dialog instanceof GameCreateDialog) {
                dialog.show();
                return;
            } else {
                dialog.dismiss();
            }
        }
        dialog = new GameCreateDialog(getFragmentsProActivity()) {
            @Override
            public void onOk(GameOptions gameOptions) {
                super.onOk(gameOptions);
                if (ChatFragment.this.protocol.state.equals(ProtocolState.READY))
                    ChatFragment.this.protocol.sendRoomChooseCommand(gameOptions, new UIObjectCallback<Boolean>() {
                        @Override
                        public boolean handleMessage(Boolean msg) {
                            if (ChatFragment.this.dialog != null)
                                ChatFragment.this.dialog.dismiss();
                            return false;
                        }
                    });
                else {
                    ChatFragment.this.hideInfoPopup();

                    ChatFragment.this.getFragmentsProActivity().onEventMainThread(ChatFragment.this.protocol.state);
                    ChatFragment.this.showNewGamePopup(0);
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                ChatFragment.this.switchScreen(MainScreen.class);
            }
        };

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    onBackPressed();
                }
                return false;
            }
        });


        dialog.show();
    }

    /**
     * The text is trimmed, only a non-empty result is sent, and the input is cleared in every
     * case; the click sound also plays for empty input.
     */
    private void sendMessage() {
        soundNotification(R.raw.button_small_2);

        String msg = messageContentEditText.getText().toString().trim();
        if (msg.length() > 0)
            try {
                Log.i(LOG, "write " + langSpinner.getSelectedItem());
                // The message is not added to the list here; the list only grows through
                // ChatMessage events or a reload.
                ApplicationWrapper.getInstance().getProtocol().sendChatMessage(msg, (String) langSpinner.getSelectedItem());
                Analytics.sendGAEvent("chat", "write");
            } catch (Exception e) {
                Analytics.sendException(e);
            }

        messageContentEditText.getText().clear();

    }

    @Override
    public void onPause() {
        super.onPause();

        // Keeps the keyboard from staying open after the fragment leaves the screen.
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        try {
            // getCurrentFocus() is null when no view has focus; the NullPointerException is caught
            // and reported.
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            Analytics.sendException(e);
        }
    }


    /**
     * Posting to the list view lets network callbacks call this from any thread; the contents are
     * replaced and the list scrolls to the newest message.
     */
    public void setMessages(final ArrayList<ChatMessage> data) {
        messagesListView.post(new Runnable() {
            @Override
            public void run() {
                messages.clear();
                messages.addAll(data);
                adapter.notifyDataSetChanged();
                messagesListView.setSelection(adapter.getCount() - 1);
            }
        });

    }

    /**
     * Not posted, so it must run on the main thread; onEventMainThread is called there.
     */
    public void addMessage(ChatMessage data) {
        adapter.add(data);
        messagesListView.setSelection(adapter.getCount() - 1);
    }

    private void setupLanguagesSpinner() {
        ArrayAdapter<String> languagesAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.item_simple_spinner, languages);

        langSpinner.setAdapter(languagesAdapter);
        // Preselects the language saved by onItemSelected, which in turn triggers the message
        // load.
        langSpinner.setSelection(languagesAdapter.getPosition(BeanStoreManager.getSharedChatLanguage()));
    }

    /**
     * Delivered by EventBus on the main thread while the fragment is started.
     */
    public void onEventMainThread(ChatMessage event) {
        soundNotification(R.raw.sound_notification);
        addMessage(event);
    }

    /**
     * The host is cast to GameScreen, so this throws ClassCastException under any other activity.
     */
    @Override
    public void onBackPressed() {
        soundNotification(R.raw.sound_button);
        ((GameScreen) getFragmentsProActivity()).showGameFragment();
    }
}
