/*
 * Runs the card-game table screen. Button and deck taps send commands through the shared Protocol.
 * Overloaded onEventMainThread handlers turn server events into seat layout, card animations
 * between the deck, hands and discard pile, and dialogs. State is shared through the
 * CurrentGameBean singleton, which holds the room options, seat queue, profiles, top card and deck
 * count. The playerPlaces array maps seat positions to views, and index 0 is always the local
 * user's hand. setNumPlayers must run before any code indexes playerPlaces. onResume rebuilds the
 * table from the cached bean. A card dropped on the pile goes through CardDropListener, which
 * sends the throw optimistically and hands any server hint to CardDropRevertingRunnable.
 */
package com.lorlemex.uno.ui.fragments.game;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlemex.android.uno.events.game.AreYouReady;
import com.lorlemex.android.uno.events.game.UserExits;
import com.lorlemex.android.uno.events.game.UserLostConection;
import com.lorlemex.android.uno.events.game.UserReady;
import com.lorlemex.events.ProtocolState;
import com.lorlemex.ui.NoDragDropListener;
import com.lorlemex.ui.UIObjectCallback;
import com.lorlemex.ui.UIObjectErrCallback;
import com.lorlemex.uno.ApplicationWrapper;
import com.lorlemex.uno.R;
import com.lorlemex.uno.events.GameResults;
import com.lorlemex.uno.events.RoomJoinError;
import com.lorlemex.uno.events.Timeout;
import com.lorlemex.uno.events.WorldChanged;
import com.lorlemex.uno.events.game.ActionPenalty;
import com.lorlemex.uno.events.game.ActionUno;
import com.lorlemex.uno.events.game.ActivePlayer;
import com.lorlemex.uno.events.game.CardMove;
import com.lorlemex.uno.events.game.DeckRefresh;
import com.lorlemex.uno.events.game.GameAction;
import com.lorlemex.uno.net.websocket.Protocol;
import com.lorlemex.uno.ui.controls.CardDeck;
import com.lorlemex.uno.ui.controls.PlayerPlace;
import com.lorlemex.uno.ui.controls.ThrowedCards;
import com.lorlemex.uno.ui.controls.TurnDirection;
import com.lorlemex.uno.ui.controls.UICard;
import com.lorlemex.uno.ui.fragments.EventBusObservableFragment;
import com.lorlemex.uno.ui.popup.ColorPickerDialog;
import com.lorlemex.uno.ui.popup.GameActionsPopupWindow;
import com.lorlemex.uno.ui.popup.GameCreateDialog;
import com.lorlemex.uno.ui.popup.GameExitDialog;
import com.lorlemex.uno.ui.popup.GameOverDialog;
import com.lorlemex.uno.ui.screen.GameScreen;
import com.lorlemex.uno.ui.screen.MainScreen;
import com.lorlemex.uno.util.BeanStoreManager;
import com.lorlemex.uno.util.beans.Card;
import com.lorlemex.uno.util.beans.CurrentGameBean;
import com.lorlemex.uno.util.beans.GameOptions;
import com.lorlemex.uno.util.beans.GameResultsBean;
import com.lorlemex.uno.util.beans.PlayerProfile;
import com.lorlemex.uno.util.beans.TurnHint;
import com.lorlemex.uno.util.beans.UserProfile;
import com.lorlemex.util.Analytics;
import com.lorlemex.util.Qw;
import com.lorlemex.util.ads.AdManager;
import com.lorlemex.util.beans.BaseUserProfile;

import java.util.HashMap;

public class GameFragment extends EventBusObservableFragment {
	/**
	 * Parent of every seat view and of the temporary card views that fly between deck, seats and
	 * pile during animations.
	 */
	RelativeLayout handsContainer;
	Button readyButton;
	Button unoButton;
	Button penaltyButton;
	/**
	 * Tracks the one full-screen dialog the fragment manages, either the create-game or the
	 * game-over dialog, so showCreateGamePopup can reuse or dismiss it.
	 */
	AlertDialog dialog;
	private CardDeck deck;
	private TurnDirection turnDirection;
	/**
	 * Seat views ordered by seat position, with one entry per player. It stays null until
	 * setNumPlayers first runs, so handlers that loop over it depend on a room having been set up.
	 */
	private PlayerPlace[] playerPlaces;
	private ThrowedCards droppedCards;
	private TextView coinsTextView;
	private GameActionsPopupWindow actionsPopupWindow;

	/**
	 * These three are read once when the fragment is constructed. userId is compared with event
	 * ids throughout to tell the local player from opponents.
	 */
	CurrentGameBean gameBean = CurrentGameBean.getInstance();
	Protocol protocol = ApplicationWrapper.getInstance().getProtocol();
	long userId = BeanStoreManager.getAuthId();
	private boolean adIsLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_game, container, false);
		turnDirection = (TurnDirection) findViewById(R.id.turnDirection);
		droppedCards = (ThrowedCards) findViewById(R.id.dropZone);
		// The discard pile is the only target that accepts a dropped card from the local hand.
		droppedCards.setOnDragListener(new CardDropListener());
		handsContainer = (RelativeLayout) findViewById(R.id.handsContainer);

		unoButton = (Button) findViewById(R.id.buttonUno);
		// The Uno and penalty buttons start hidden, and only the ActivePlayer handler makes them
		// visible.
		unoButton.setVisibility(View.INVISIBLE);
		unoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				soundNotification(R.raw.sound_button);
				protocol.sendUnoCommand();
			}
		});

		penaltyButton = (Button) findViewById(R.id.buttonPenalty);
		penaltyButton.setVisibility(View.INVISIBLE);
		penaltyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				soundNotification(R.raw.sound_button);
				protocol.sendPenaltyCommand();
			}
		});

		readyButton = (Button) findViewById(R.id.buttonReady);
		readyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				soundNotification(R.raw.sound_button);
				protocol.sendReadyToPlayCommand();
			}
		});

		coinsTextView = (TextView) findViewById(R.id.coinsTextView);

		handsContainer.setOnDragListener(new NoDragDropListener());

		deck = (CardDeck) findViewById(R.id.deck);
		// Tapping the deck asks the server for a card. The reply arrives either as an error hint
		// or as the drawn card.
		deck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                   soundNotification(R.raw.sound_button);
				protocol.sendCardTake(new UIObjectErrCallback<TurnHint, Card>() {

					@Override
					public boolean onError(TurnHint error) {
						// Each known error code shows its own popup text, and unknown codes are
						// ignored. The not_allowed and takes_already cases also highlight the
						// cards carried in the hint.
						switch (error.code) {
							case "queue":
								showTopInfoPopupView(
										R.string.gamescreen_err_code_queue,
										R.integer.info_popup_hide_delay);
								break;
							case "not_allowed":
								showTopInfoPopupView(
										R.string.gamescreen_err_code_take_not_allowed,
										R.integer.info_popup_hide_delay);
								UI_highlightItems(error.cards);
								break;
                            case "net":
                                showToastUiThread("ой, что-то пошло не так!");
                                break;
                            case "takes_already":
                                showTopInfoPopupView(
                                        R.string.gamescreen_err_code_takes_already,
                                        R.integer.info_popup_hide_delay);
                                UI_highlightItems(error.cards);
                                break;
                            case "deck_empty":
                                showTopInfoPopupView(
                                        R.string.gamescreen_err_code_empty_deck,
                                        R.integer.info_popup_hide_delay);
                                break;
							default:
								break;
						}
						return false;
					}

					@Override
					public boolean onSuccess(final Card card) {
						// Posting to a view runs the deck update and the animation on the UI
						// thread, whichever thread delivers the reply.
						findViewById(R.id.main).post(new Runnable() {

							@Override
							public void run() {
								// The deck count drops before the card flies from the deck to the
								// local seat at index 0.
								deck.decreaseCardsCount(card, playerPlaces[0]);
								moveCardAnimation(deck, playerPlaces[0],
										new UICard(getApplicationContext(),
												null, card));
							}
						});
						return false;
					}
				});

			}
		});
		return rootView;
	}

	/**
	 * Does nothing for a null or empty array. The work is posted to seat 0 so network callbacks
	 * can call this from any thread.
	 */
	private void UI_highlightItems(final Card[] cards) {
		if (cards == null || cards.length == 0)
			return;
		Log.i(LOG, "UI_highlightItems " + cards.length);
		playerPlaces[0].post(new Runnable() {

			@Override
			public void run() {
				playerPlaces[0].showCardsHints(cards);
			}
		});
	}

	private void UI_highlightDeck() {
		Log.i(LOG, "UI_highlightDeck ");
		deck.highlightAnimation();
	}

	@Override
	public void onResume() {
		super.onResume();
		Qw.log(LOG, "onResume");
		// Outside a game, the create-game popup opens only if the connection is READY. Any other
		// state is passed to the activity's own state handler.
		if (!gameBean.isInGame()) {
			if (protocol.state.equals(ProtocolState.READY)) {
				// Posting defers the dialog until the current resume pass has finished its queued
				// work.
				rootView.post(new Runnable() {
					@Override
					public void run() {
						showCreateGamePopup();
					}
				});

			} else {
				getFragmentsProActivity().onEventMainThread(protocol.state);
			}

			clearActive();

		} else {
			// Inside a game, the table is rebuilt from the bean. The seat array is sized first
			// because setupUserInRoom indexes it by each profile's place.
			if (gameBean.options != null) {
				setNumPlayers((int) gameBean.options.players);

				for (PlayerProfile profile : gameBean.profiles.values()) {
					setupUserInRoom(profile);
				}

				// A currentUser of 0 or less means nobody's turn is stored, so no seat is
				// highlighted.
				if (gameBean.currentUser > 0)
					setActivePlayer(gameBean.currentUser);

				// The deck count and top card are restored only when a card has already been
				// played.
				if (gameBean.lastCard != null) {
					deck.setCardsCount((int) gameBean.deck);
					showTopOutCard(gameBean.lastCard);
				}

				Log.i(LOG, "onResume isReadyCmdReceived = "
						+ gameBean.isReadyCmdReceived);
				if (gameBean.isReadyCmdReceived)
					onReadyCmdReceived();
				else
					hideReadyButton();
			}
		}

		refreshCoins();
	}

	/**
	 * Safe to call before any seats exist. It unhighlights every seat and hides the info popup.
	 */
	private void clearActive() {
		if (playerPlaces != null) {
			for (PlayerPlace place : playerPlaces)
				place.setActive(false);
		}
		hideInfoPopup();
	}

	/**
	 * An existing GameCreateDialog is shown again rather than rebuilt. Any other tracked dialog is
	 * dismissed and replaced by a new create-game dialog.
	 */
	private void showCreateGamePopup() {
		if (dialog != null) {
			Log.i(LOG, "show CreateGamePopup " + dialog.getClass().getSimpleName());
			if (dialog instanceof GameCreateDialog) {
				dialog.show();
				return;
			}
			dialog.dismiss();
		}
		dialog = new GameCreateDialog(getFragmentsProActivity()) {
			@Override
			public void onOk(GameOptions options) {
				super.onOk(options);
				// The room request goes out only if the connection is READY, and the reply closes
				// the dialog. Otherwise the activity handles the state and the popup is opened
				// again.
				if (protocol.state.equals(ProtocolState.READY)) {
					protocol.sendRoomChooseCommand(options,
							new UIObjectCallback<Boolean>() {

								@Override
								public boolean handleMessage(Boolean msg) {
									// Here dialog is the fragment field, which now holds this
									// create-game dialog.
									if (dialog != null)
										dialog.dismiss();
									return false;
								}
							});
				} else {
					// мы не сможем создать новую игру
					hideInfoPopup();
					getFragmentsProActivity().onEventMainThread(protocol.state);
					showCreateGamePopup();
				}
			}

			@Override
			public void onCancel() {
				super.onCancel();
				switchScreen(MainScreen.class);
			}

			@Override
			public void onChat() {
				super.onChat();
				((GameScreen) getFragmentsProActivity()).showChatFragment();
			}
		};
		// Back closes the dialog and runs the fragment's own back handling. Returning false lets
		// the dialog's default key handling continue.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					onBackPressed();
				}
				return false;
			}
		});
		
		// The ready, Uno and penalty controls are hidden so none stay on the table behind the
		// dialog.
		hideReadyButton();
        unoButton.setVisibility(View.INVISIBLE);
        penaltyButton.setVisibility(View.INVISIBLE);		
		dialog.show();
	}

	/**
	 * Sizes and assigns the seat views for a player count. If the count is unchanged, the old
	 * array is kept and only the local hand is emptied. Otherwise the opponent seats are cleared
	 * and a new array is built. For example, 3 players use place1, place3 and place5 and hide
	 * place2, place4 and place6.
	 */
	private void setNumPlayers(final int number) {
		if (playerPlaces == null) {
			playerPlaces = new PlayerPlace[number];
			Log.i(LOG, "set NumPlayers array new "+number);
		} else {
			if (playerPlaces.length == number) {
				Log.i(LOG, "set NumPlayers array using old "+number);
				playerPlaces[0].removeAllCards();
				return;
			}

			for (int i = 1; i < playerPlaces.length; i++)
				playerPlaces[i].clear();

			playerPlaces[0].removeAllCards();

			playerPlaces = new PlayerPlace[number];
			Log.i(LOG, "set NumPlayers array new "+number);
		}

		// always places[0]
		playerPlaces[0] = (PlayerPlace) handsContainer
				.findViewById(R.id.place1);
		// Only seat 0 allows dragging, which is why the drop listener treats seat 0 as the card's
		// owner.
		playerPlaces[0].setAllowDragDrop(true);

		switch (number) {
		case 2:
			playerPlaces[1] = (PlayerPlace) handsContainer
					.findViewById(R.id.place4);
			handsContainer.findViewById(R.id.place2)
					.setVisibility(View.GONE);
			handsContainer.findViewById(R.id.place3)
					.setVisibility(View.GONE);
			handsContainer.findViewById(R.id.place5)
					.setVisibility(View.GONE);
			handsContainer.findViewById(R.id.place6)
					.setVisibility(View.GONE);
			break;
		case 3:
			playerPlaces[1] = (PlayerPlace) handsContainer
					.findViewById(R.id.place3);
			playerPlaces[2] = (PlayerPlace) handsContainer
					.findViewById(R.id.place5);
			handsContainer.findViewById(R.id.place2)
					.setVisibility(View.GONE);
			handsContainer.findViewById(R.id.place4)
					.setVisibility(View.GONE);
			handsContainer.findViewById(R.id.place6)
					.setVisibility(View.GONE);
			break;
		case 4:
			playerPlaces[1] = (PlayerPlace) handsContainer
					.findViewById(R.id.place2);
			playerPlaces[2] = (PlayerPlace) handsContainer
					.findViewById(R.id.place4);
			playerPlaces[3] = (PlayerPlace) handsContainer
					.findViewById(R.id.place6);
			handsContainer.findViewById(R.id.place3)
					.setVisibility(View.GONE);
			handsContainer.findViewById(R.id.place5)
					.setVisibility(View.GONE);
			break;
		case 5:
			playerPlaces[1] = (PlayerPlace) handsContainer
					.findViewById(R.id.place2);
			playerPlaces[2] = (PlayerPlace) handsContainer
					.findViewById(R.id.place3);
			playerPlaces[3] = (PlayerPlace) handsContainer
					.findViewById(R.id.place5);
			playerPlaces[4] = (PlayerPlace) handsContainer
					.findViewById(R.id.place6);
			handsContainer.findViewById(R.id.place4)
					.setVisibility(View.GONE);
			break;
		}
		// Opponent cards are 60% of the main card size. For example, a 100 by 150 px card becomes
		// 60 by 90 px after the int cast.
		int mainCardSizeWidth=(int)getResources().getDimension(R.dimen.card_width);
		int mainCardSizeHeight=(int)getResources().getDimension(R.dimen.card_height);
		playerPlaces[0].setCardSize(mainCardSizeWidth,mainCardSizeHeight);
		
		// smalled card size
		int cardSmallWidth = (int)(mainCardSizeWidth * 0.6f);
		int cardSmallHeight = (int)(mainCardSizeHeight * 0.6f);
		for (int i = 1; i < playerPlaces.length; i++) {
			PlayerPlace place = playerPlaces[i];
			place.setCardSize(cardSmallWidth, cardSmallHeight);
			place.setParent(handsContainer);
			// Seats in use are made visible again because an earlier count may have hidden them.
			place.setVisibility(View.VISIBLE);
		}
		playerPlaces[0].setParent(handsContainer);
	}

	public void onEventMainThread(RoomJoinError event) {
		showToast(R.string.err_room_join);
		showCreateGamePopup();
	}

	public void onEventMainThread(AreYouReady event) {
        onReadyCmdReceived();
	}

	/**
	 * Any player's ready signal marks their seat. When the signal is the local user's own, the
	 * ready button also goes away.
	 */
	public void onEventMainThread(UserReady event) {
		if (event.id == userId)
			hideReadyButton();
		PlayerPlace place = getPlaceOfUser(event.id);
		if (place != null)
			place.actionReady(true);
	}
	
	private void hideReadyButton() {
		readyButton.clearAnimation();
		readyButton.setVisibility(View.INVISIBLE);        		
	}

    /**
     * Shows the ready button again and restarts its pulsing animation. clearAnimation first stops
     * any run already in progress.
     */
    private void onReadyCmdReceived() {
        readyButton.clearAnimation();
        readyButton.setVisibility(View.VISIBLE);
        readyButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_game_ready_button));
    }

    /**
     * A READY connection outside a game opens the create-game popup, unless a dialog is already on
     * screen.
     */
    public void onEventMainThread(final ProtocolState event) {
		if (event.equals(ProtocolState.READY)) {
			if (!gameBean.isInGame()) {
				if (dialog != null && dialog.isShowing())
					return;
				showCreateGamePopup();
			}
		}
		Log.i(LOG, "onEventMainThread(ProtocolState)" + event);
	}

	/**
	 * Applies a full room snapshot. Queue position i is shown in playerPlaces[i], and hands, deck
	 * count, top card and active player are filled in only once the room has started.
	 */
	public void onEventMainThread(final WorldChanged event) {
		if (dialog != null) dialog.dismiss();
		setNumPlayers((int) gameBean.options.players);
		droppedCards.removeAllViews();
		HashMap<Long, PlayerProfile> profiles = gameBean.profiles;
		for (int i = 0; i < gameBean.queue.size(); i++) {
			long uid = gameBean.queue.get(i);
			PlayerProfile profile = profiles.get(uid);
			if (profile != null) {
				final PlayerPlace place = playerPlaces[i];
				Log.i(LOG, "setUserProfile "+profile.avatar);
				place.setUserProfile(profile.avatar, profile.name);
				place.userId = profile.id;
				if (gameBean.state == Protocol.RoomState.STATE_STARTED)
					place.setCards(profile.hand);

				// Only the local user's avatar opens the actions popup.
				if (uid == userId) {
					place.setOnAvatarClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							showActionsPopup();
						}
					});
				}
			}
		}
		if (gameBean.state == Protocol.RoomState.STATE_STARTED) {
            deck.setCardsCount((int) gameBean.deck);
			showTopOutCard(gameBean.lastCard);
			setActivePlayer(gameBean.currentUser);
		} else {
            deck.setCardsCount(0);
		}
	}

	/**
	 * Shows the currency1 balance from the stored user profile.
	 */
	private void refreshCoins() {
		coinsTextView.setText(""
				+ BeanStoreManager.getUserProfile().currency1);
	}

	/**
	 * The top card is drawn centred on the pile at the local hand's full card size.
	 */
	private void showTopOutCard(final Card card) {
		UICard uiCard = new UICard(getApplicationContext(), null, card);
		Log.i(LOG, "showTopOutCard " + card.color+" "+card.val);
		int[] size = playerPlaces[0].getCardSize();
		droppedCards.addCard(uiCard);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) uiCard.getLayoutParams();
		params.gravity = Gravity.CENTER;
		params.width=size[0];
		params.height=size[1];
		uiCard.setLayoutParams(params);
	}

	/**
	 * Builds the turn message from your_turn, or from turn_of with %s replaced by the player's
	 * name. The message stays empty if the profile is unknown. Seats are highlighted by matching
	 * userId.
	 */
	private void setActivePlayer(final long uid) {
		int number = gameBean.queue.indexOf(uid);
		String message = "";
		if (uid == userId)
			message = getString(R.string.your_turn);
		else {
			BaseUserProfile profile = gameBean.profiles.get(uid);
			if (profile != null) {
				message = getString(R.string.turn_of).replace("%s",
						profile.name);
			}
		}
		showTopInfoPopupView(message);
		for (PlayerPlace place : playerPlaces)
			place.setActive(place.userId==uid);
	}

	private void playerSaysUno(long uid) {
		for (PlayerPlace place : playerPlaces) {
			if (place.userId == uid)
				place.actionUno();
		}
	}

	/**
	 * Resolves the location ids used by card events. An id of 0 means the deck, -1 means the
	 * discard pile, and any other id means the seat with that userId. It returns null when no seat
	 * matches.
	 */
	private View getViewById(long uid) {
		if (uid == 0)
			return deck;
		if (uid == -1)
			return droppedCards;
		for (int i = 0; i < playerPlaces.length; i++) {
			if (playerPlaces[i].userId == uid) {
				return playerPlaces[i];
			}
		}
		return null;
	}

	@UiThread
	private void showColorPickerDialog(final UIObjectCallback<String> callback) {
		ColorPickerDialog dialog = new ColorPickerDialog(getFragmentsProActivity()) {

			@Override
			public void onCancel() {
				super.onCancel();
				callback.handleMessage(null);
			}

			@Override
			public void onPicked(String color) {
				super.onPicked(color);
                soundNotification(R.raw.sound_button);
				callback.handleMessage(color);
			}

		};
		dialog.show();
	}

	/**
	 * Some card is moved from one property to another
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void moveCardAnimation(ViewGroup from, final PlayerPlace target,
            final UICard card) {
		
		int[] coordinates = new int[2];
		
		// The card starts at the source's screen position, applied as a translation inside
		// handsContainer, and is resized to the target seat's card size.
		from.getLocationOnScreen(coordinates);
		handsContainer.addView(card);
        card.setTranslationX(coordinates[0]);
        card.setTranslationY(coordinates[1]);
		coordinates = target.getXYForAnimation();
		final int x = coordinates[0];
		final int y = coordinates[1];
		final float rotation = target.getRotation();
		int[] size = target.getCardSize();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card.getLayoutParams();
		params.width = size[0];
		params.height = size[1];
		card.setLayoutParams(params);

		card.animate()
		.translationX(x)
		.y(y)
		.rotation(rotation)
		.setDuration(900)
		.withEndAction(new Runnable() {
			// When the 900 ms flight ends, the temporary view leaves handsContainer and joins the
			// target seat's hand.
			@Override
			public void run() {
				soundNotification(R.raw.sound_check);
				handsContainer.removeView(card);
				target.addCard(card);
			}
		});
	}
	
	/**
	 * A player's card is thrown to the drop zone
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void cardMove(final PlayerPlace from, final UICard uiCard)
	{
		int[] coordinates=new int[2];
		droppedCards.getLocationOnScreen(coordinates);
		// Centres the card on the pile. For example, a pile at x 200 that is 300 wide and a card
		// 100 wide gives 200 + 150 - 50 = 300.
		final int x=coordinates[0]+droppedCards.getWidth()/2-uiCard.getWidth()/2;
		final int y=coordinates[1]+droppedCards.getHeight()/2-uiCard.getHeight()/2;

		Log.i(LOG, "profile_card parent "+(uiCard.getParent()!=null));
		handsContainer.addView(uiCard);

        coordinates = from.getXYForAnimation();
		uiCard.setTranslationX(coordinates[0]);
		uiCard.setTranslationY(coordinates[1]);
		
		// Every thrown card flies at the local hand's full size, whatever seat it comes from.
		final int[] cardsize=playerPlaces[0].getCardSize();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) uiCard.getLayoutParams();
		params.width = cardsize[0];
		params.height = cardsize[1];
		uiCard.setLayoutParams(params);

		Log.i(LOG, "profile_card parent "+(uiCard.getParent()!=null));
		
		uiCard.setGravity(Gravity.CENTER);
		
		uiCard.animate()
		.translationX(x)
		.y(y)
		.setDuration(900).withEndAction(new Runnable() {
			
			@Override
			public void run() {
				// The flying view is dropped, and a fresh UICard with the same card data and
				// rotation is added to the pile at full size.
				handsContainer.removeView(uiCard);
			    UICard pileCard=new UICard(getApplicationContext(), null, uiCard.card);
                pileCard.setRotation(uiCard.getRotation());
                droppedCards.addCard(pileCard);
				FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)pileCard.getLayoutParams();
				params.width=cardsize[0];
				params.height=cardsize[1];
                pileCard.setLayoutParams(params);
                soundNotification(R.raw.sound_button);
			}
		});
	}

	/**
	 * Only ACTION_DROP is handled. Returning true for the other drag actions keeps the pile
	 * receiving events for the rest of the drag.
	 */
	class CardDropListener implements View.OnDragListener {
		@Override
		public boolean onDrag(View dropZoneView, DragEvent event) {
			boolean result = true;

			switch (event.getAction()) {
			case DragEvent.ACTION_DROP:
				// The local state is the dragged UICard. A drop without one is rejected.
				final UICard card = (UICard) event.getLocalState();
				if (card == null) {
					result = false;
					break;
				}
	
				final PlayerPlace owner = playerPlaces[0];
	
				// Dropped, reassign profile_card to the ViewGroup
				ViewGroup previousOwner = (ViewGroup) card.getParent();
				// The card is moved onto the pile straight away. It is only taken back if the
				// server replies with a hint.
				previousOwner.removeView(card);
				
				final FrameLayout dropZone = (FrameLayout) dropZoneView;			
				dropZone.addView(card);
				
				// A non-null hint puts a wild card back to black, highlights the hinted cards, and
				// posts the revert for that hint's code. A null hint leaves the card on the pile.
				final UIObjectCallback<TurnHint> callback = new UIObjectCallback<TurnHint>() {

					@Override
					public boolean handleMessage(final TurnHint turnHint) {
						if (turnHint != null) {
							Log.i(LOG, "send Card Throw callback "
									+ turnHint.code + " " + card.
									card.color + " "
									+ card.card.val);
							long value = card.card.val;
							// put back
							if (card.isWildCard()) {
								card.card.color = "black";
							}
							UI_highlightItems(turnHint.cards);
							droppedCards.post(new CardDropRevertingRunnable(
									turnHint.code, owner, dropZone, card));
						}
						return false;
					}
				};

				// A wild card is shown black until a colour is chosen. The throw is sent only
				// after picking, and cancelling puts the card back in the local hand.
				if (card.isWildCard()) {
                    card.card.color = "black";//give it temporary
	
					showColorPickerDialog(new UIObjectCallback<String>() {
						@Override
						public boolean handleMessage(String newColor) {
							if (newColor != null) {
								Log.i(LOG, "sending throw from colorPicker "
										+ card.card.color + " "
										+ card.card.val);
								
								protocol.sendCardThrow(card.card, newColor,
										callback);
								
								card.changeCardColorAnimation(newColor);
	
							} else {// put card back
								Log.i(LOG, "цвет не выбран");
								playerPlaces[0].removeCard(card);
								dropZone.removeView(card);
								playerPlaces[0].addCard(card);
	
							}
							return false;
						}
					});
				} else {
					// all other cards invoke and wait for error
					soundNotification(R.raw.sound_button);
					protocol.sendCardThrow(card.card, null,
							callback);
				}
	
				// Styles the card as part of the pile. The margins are a tenth of its height, so a
				// 150 px card gets 15 px. Its touch listener is removed so it cannot be dragged
				// again.
				card.setVisibility(View.VISIBLE);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card.getLayoutParams();
				int spaceSize=params.height/10;
				params.setMargins(spaceSize, spaceSize, spaceSize, spaceSize);
				params.gravity = Gravity.CENTER;
				card.setLayoutParams(params);
				card.setOnTouchListener(null);
				break;
			default:
				break;
			}
			return result;
		}
	}

	public void onEventMainThread(final UserProfile event) {
		refreshCoins();
	}

	/**
	 * Only two moves are drawn. A card from seat src thrown to the pile (dest -1), and a card
	 * drawn from the deck (src 0) to seat dest. Other combinations are ignored.
	 */
	public void onEventMainThread(final CardMove event) {
		if (event.dest == -1) {

			PlayerPlace from = (PlayerPlace) getViewById(event.src);
			if (from != null) {
				// An opponent's hand view is replaced with the real card face before the throw.
				// The index is (int)(random * (count - 1)), so a count of 5 gives 0 to 3.
				UICard uiCard = from.removeCardByIdx((int) (Math.random() * (from.getCardCount()-1)));
				from.removeCard(uiCard);
				uiCard.setCard(event.item);
				cardMove(from, uiCard);
				// A wild card is first shown black and then animated to the colour the server
				// sent, as with a local wild throw.
				if (uiCard.isWildCard()) {
					String oldColor = uiCard.card.color;
					uiCard.card.color = "black";
					uiCard.setCard(uiCard.card);
					uiCard.changeCardColorAnimation(oldColor);
				}
			}
		} else if (event.src == 0) {
			// The drawn card starts at the deck's screen position and rotation. It flies to the
			// seat's anchor, taking on the seat's rotation and card size.
			final PlayerPlace target = (PlayerPlace) getViewById(event.dest);
			if (target != null) {
                deck.decreaseCardsCount(event.item, target);
				final UICard card = new UICard(getApplicationContext(), null,
						event.item);
				handsContainer.addView(card);
				int[] coords = new int[2];
                deck.getLocationOnScreen(coords);
                card.setRotation(deck.getRotation());
				card.setX(coords[0]);
				card.setY(coords[1]);
				coords = target.getXYForAnimation();
				int[] cardSize = target.getCardSize();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card.getLayoutParams();
				params.width = cardSize[0];
				params.height = cardSize[1];
				card.setLayoutParams(params);
				card.animate()
				.rotation(target.getRotation())
				.x(coords[0])
				.y(coords[1])
				.setDuration(900)
				.withEndAction(new Runnable() {
					
					@Override
					public void run() {
						handsContainer.removeView(card);
						target.addCard(card);
						soundNotification(R.raw.sound_check);
					}
				});
			}
		}
	}

	/**
	 * Only a refill from the pile to the deck (src -1, dest 0) updates the deck count.
	 */
	public void onEventMainThread(final DeckRefresh event) {
		if (event.src == -1 && event.dest == 0) {
            deck.setCardsCount(event.count);
		}
	}

	/**
	 * A player joined. The seats are resized from the stored options, and an opponent's arrival is
	 * announced in the info popup.
	 */
	public void onEventMainThread(final PlayerProfile event) {
		setNumPlayers((int) gameBean.options.players);
		Log.i(LOG, "UserJoined "+event.avatar);
		if (event.id != userId)
			showTopInfoPopupView(getString(
				R.string.player_joined_to_game).replace("%s", event.name));
		else
			hideInfoPopup();
        
        setupUserInRoom(event);
	}

    /**
     * Uses profile.place as the seat index, so place must be below the seat count. A hand is set
     * only when the profile carries one.
     */
    private void setupUserInRoom(PlayerProfile playerProfile) {
        Log.i(LOG, "setup UserInRoom " + playerProfile.id+" "+playerProfile.place);
        PlayerPlace place = playerPlaces[playerProfile.place];
        place.setUserProfile(playerProfile.avatar, playerProfile.name);
        place.userId = playerProfile.id;
        place.setUserConnected(true);
        if (playerProfile.hand != null)
            place.setCards(playerProfile.hand);
        
    }

	/**
	 * Empties the first seat matching the leaving user. A userId of 0 marks the seat as free.
	 */
	public void onEventMainThread(final UserExits event) {
		for (int i = 0; i < playerPlaces.length; i++) {
			final PlayerPlace place = playerPlaces[i];
			if (place.userId == event.uid) {
				place.setUserProfile(null, null);
				place.userId = 0;
                place.actionReady(false);
				break;
			}
		}
	}

    /**
     * The seat is found by queue position. An unknown user is only logged.
     */
    public void onEventMainThread(final UserLostConection event) {
        //search user first
        PlayerPlace place = getPlaceOfUser(event.uid);
        if (place == null) {
            Log.i(LOG, "onEventMainThread(UserLostConection event) "+event.uid+" not found");
        } else {
            place.setUserConnected(false);
        }
    }

	/**
	 * New room options resize the seats and clear the pile and every seat's profile and userId.
	 */
	public void onEventMainThread(final GameOptions options) {
		setNumPlayers((int) options.players);
		droppedCards.removeAllViews();
		if (playerPlaces != null)
			for (int i = 0; i < playerPlaces.length; i++) {
				final PlayerPlace place = playerPlaces[i];
				place.setUserProfile(null, null);
				place.userId = 0;
			}
	}

	public void onEventMainThread(final AdManager.AdLoadResult event) {
		Log.i(LOG, "onEventMainThread(AdManager.AdLoadResult event) "+event.code);
	}

	public void onEventMainThread(final GameAction event) {
		for (PlayerPlace place : playerPlaces) {
			if (place.userId == event.uid)
				place.animatePlayerAction(event.res);
            if(userId!=event.uid){
            }
		}
	}

	/**
	 * Highlights the new turn and marks any skipped seat. The sound and the Uno button apply only
	 * when the turn is the local user's.
	 */
	public void onEventMainThread(ActivePlayer event) {
		setActivePlayer(event.uid);
		if (event.skip != 0) {
			for (PlayerPlace place : playerPlaces) {
				if (place.userId == event.skip)
					place.setSkip();
			}
		}
		
		if(event.uid==userId){

			soundNotification(R.raw.sound_notification);
			unoButton.setVisibility(event.canSayUno ? View.VISIBLE : View.INVISIBLE);
		}else{
			unoButton.setVisibility(View.INVISIBLE);
		}

		turnDirection.setTurnDirection(event.direction);
		// The penalty button shows only for a positive penaltyId that is not the local user's. For
		// example, penaltyId 42 belonging to an opponent shows it.
		penaltyButton.setVisibility(event.penaltyId>0 && event.penaltyId != userId ? View.VISIBLE
				: View.INVISIBLE);
	
	}

	public void onEventMainThread(ActionUno event) {
		for (PlayerPlace place : playerPlaces)
			if (place.userId == event.from)
				place.actionUno();
		unoButton.setVisibility(View.INVISIBLE);
	}

	public void onEventMainThread(ActionPenalty event) {
		for (PlayerPlace place : playerPlaces) {
			if (place.userId == event.to)
				place.actionPenalty();
		}

		penaltyButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Marks the game start. The direction indicator and deck are shown, and every seat's ready
	 * marker is cleared.
	 */
	public void onEventMainThread(Timeout event) {
		turnDirection.setVisibility(View.VISIBLE);
        deck.setVisibility(View.VISIBLE);
		showTopInfoPopupView(R.string.game_starts);
		hideReadyButton();
		for (PlayerPlace p: playerPlaces) {
			p.actionReady(false);
		}
	}

	/**
	 * Places the toast relative to the view. For example, top 100 and height 40 give an offset of
	 * y = 100 + 80 = 180.
	 */
	private void makeToast(View view, @StringRes int stringId, int gravity) {
		int x = view.getLeft();
		int y = view.getTop()+view.getHeight()*2;
		Toast toast = Toast.makeText(getActivity(), stringId, Toast.LENGTH_SHORT);
		toast.setGravity(gravity, x, y);
		toast.show();
	}	
	
	/**
	 * Resets the table for the results and shows each player's currency change on their seat. The
	 * stored games count is incremented each time.
	 */
	public void onEventMainThread(final GameResults event) {
		unoButton.setVisibility(View.INVISIBLE);
        penaltyButton.setVisibility(View.INVISIBLE);
		droppedCards.removeAllViews();
		turnDirection.setVisibility(View.GONE);
        deck.setCardsCount(0);
        deck.setVisibility(View.GONE);
		clearActive();
		long bet = gameBean.options.bet;

		for (GameResultsBean bean : event.data) {
			PlayerPlace place = getPlaceOfUser(bean.id);
			if (place != null) {	
				place.showReward(bean.delta1);
			}
		}
		soundNotification(R.raw.sound_got_it);
		hideInfoPopup();
		// The game-over dialog is scheduled 3300 ms later, and only when an ad is ready. Its OK
		// button shows the ad. If building the dialog fails, the exception is reported and the
		// create-game popup is shown instead.
		if (AdManager.getInstance().isAdReady()) {
			handsContainer.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						dialog = new GameOverDialog(getFragmentsProActivity(),
								event) {

							@Override
							public void onOk() {
								super.onOk();
								dismiss();
								AdManager.getInstance().showAd();
							}
						};
						dialog.show();
					} catch (Exception e) {
						Analytics.sendException(e);
						showCreateGamePopup();
					}

				}
			}, 3300);
		}
		BeanStoreManager.setIntValue("common:gamescount",
				BeanStoreManager.getIntValue("common:gamescount") + 1);

	}

	/**
	 * The actions popup is created once and reused, always centred on the main view.
	 */
	private void showActionsPopup() {
		if (actionsPopupWindow == null) {
			actionsPopupWindow = new GameActionsPopupWindow(getActivity());
		}
		actionsPopupWindow.showAtLocation(findViewById(R.id.main), Gravity.CENTER, 0, 0);
	}

	/**
	 * During a game, back asks for confirmation. Confirming sends the exit command and reopens the
	 * create-game popup. Outside a game, back returns to the main screen.
	 */
	@Override
	public void onBackPressed() {
		soundNotification(R.raw.sound_button);
		if (gameBean.isInGame()) {
			findViewById(R.id.main).post(new Runnable() {

				@Override
				public void run() {
					GameExitDialog dialog = new GameExitDialog(getFragmentsProActivity()) {

						@Override
						public void onOk() {
							super.onOk();
							protocol.sendGameExitCommand();
							showCreateGamePopup();
						}
					};
					dialog.show();
				}
			});

		} else
			getFragmentsProActivity().switchScreen(MainScreen.class);
	}
	
	/**
	 * The seat index is the user's position in the queue. It returns null when the user is missing
	 * or the position is past the last seat.
	 */
	private PlayerPlace getPlaceOfUser(long uid) {
		int number = gameBean.queue.indexOf(uid);
		// user is not in the queue
		if (number < 0 || number >= playerPlaces.length)
			return null;
		return playerPlaces[number];
	}

	/**
	 * Undoes or settles an optimistic drop based on the server's error code. Codes queue,
	 * wrong_item, net and take_deck put the card back in the hand, and take_deck also highlights
	 * the deck. The no_item code only removes the card from the pile, and an unknown code leaves
	 * the card in place and shows the raw code.
	 */
	private class CardDropRevertingRunnable implements Runnable {

		String errCode;

		PlayerPlace owner;

		FrameLayout dropZone;

		UICard uiCard;

		public CardDropRevertingRunnable(String errCode,
				PlayerPlace owner, FrameLayout dropZone, UICard uiCard) {
			this.errCode = errCode;
			this.owner = owner;
			this.dropZone = dropZone;
			this.uiCard = uiCard;
		}

		@Override
		public void run() {

			switch (errCode) {
			case "queue":
				dropZone.removeView(uiCard);
				owner.addCard(uiCard);
				showToast(R.string.gamescreen_err_code_queue);
				break;
            case "no_item":
                dropZone.removeView(uiCard);
                break;
            case "wrong_item":
                dropZone.removeView(uiCard);
                owner.addCard(uiCard);
                showToast(R.string.gamescreen_wrong_item);
                break;
			case "take_deck":
                dropZone.removeView(uiCard);
                owner.addCard(uiCard);
                UI_highlightDeck();
				break;
            case "net":
                dropZone.removeView(uiCard);
                owner.addCard(uiCard);
                break;
			default:
				showToast("send Card Throw "+errCode);
				break;
			}
			// The references are cleared after the run so the posted runnable no longer holds the
			// views.
			this.errCode = null;
			this.owner = null;
			this.dropZone = null;
			this.uiCard = null;
		}
	}

}
