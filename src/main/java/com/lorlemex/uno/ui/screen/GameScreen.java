/*
 * Runs the Uno table: it lays out an options bar, a central drop zone for thrown cards, a ready
 * button with a pulsing arrow, uno and penalty buttons, the deck and up to six seats for player
 * places. Server events enter through the public methods, which move card actors between deck,
 * hands and pile and show or hide widgets. User input leaves through protocol commands: taps on
 * the deck and buttons, and dragging the local user's own cards onto the drop zone. Index 0 of
 * playerPlaces is handled as the local hand, and activeDialog records the open dialog so BACK can
 * close it. reservePlacesAndSetupOptions must run before any method that walks playerPlaces.
 */
package com.lorlemex.uno.ui.screen;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.lorlemex.gdx_engine.util.SoundManager;
import com.lorlemex.uno.R;
import com.lorlemex.uno.UnoGame;
import com.lorlemex.uno.ui.OwnStage;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.Sounds;
import com.lorlemex.uno.ui.actors.CardDeck;
import com.lorlemex.uno.ui.actors.GameOptionsActor;
import com.lorlemex.uno.ui.actors.GdxTextButton;
import com.lorlemex.uno.ui.actors.PlayerPlace;
import com.lorlemex.uno.ui.actors.TextView;
import com.lorlemex.uno.ui.actors.ThrowedCards;
import com.lorlemex.uno.ui.actors.UnoCard;
import com.lorlemex.uno.ui.dialog.ColorPickerDialog;
import com.lorlemex.uno.ui.dialog.GameActionsDialog;
import com.lorlemex.uno.ui.dialog.GameExitDialog;
import com.lorlemex.uno.ui.dialog.PublicProfileDialog;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.lorlemex.uno.util.beans.game.Card;
import com.lorlemex.uno.util.beans.game.CurrentGameBean;
import com.lorlemex.uno.util.beans.game.GameOptions;
import com.lorlemex.uno.util.beans.game.PlayerProfile;
import com.lorlemex.uno.util.beans.game.TurnHint;
import com.lorlemex.uno.util.beans.user.GameResultsBean;
import com.lorlemex.uno.util.beans.user.UserProfilePublic;
import com.lorlemex.uno.util.storage.BeanStoreManager;
import com.mirator.utils.I18n;
import com.mirator.utils.handler.UIObjectCallback;

import java.util.ArrayList;

public class GameScreen extends BaseCommandExecutableScreen {

    private static final boolean DEBUG = false;

    //screen zones

    //2nd zone, players places
    private PlayerPlace[] playerPlaces;

    //others are small
    final float cardHeight = SizingHelper.cardHeight;
    final float cardWidth = SizingHelper.cardWidth;
    /**
     * Seat size is 65% of a card height; the local seat uses it unscaled, and opponent seats
     * shrink it by otherPlacesScale.
     */
    final float playerPlaceSize = cardHeight * 0.65f;

    final float myCardsScaling = 1.35f;
    final float otherCardsScaling = 0.55f;
    final float otherPlacesScale = 0.55f;
    final float scaledPlaceWidth = playerPlaceSize * otherPlacesScale;
    final float scaledPlaceHeight = playerPlaceSize * otherPlacesScale;
    /**
     * Field initializers run after super() returns, so width from the base screen is already set
     * here. With width 1080 and scaledPlaceWidth 100 this gives 810 - 100 = 710.
     */
    final float droptargetW = width / 4 * 3 - scaledPlaceWidth;
    /**
     * The drop zone is square.
     */
    final float droptargetH = droptargetW;
    final float otherPlacesCardsOffset = 0f;

    /**
     * Seat slot 0 is the bottom-centre local seat; slots 1 to 5 form an arc above the drop zone,
     * and reservePlacesAndSetupOptions picks a subset by player count.
     */
    private PlayerPlace.PlaceAttribute[] placeAttributes = new PlayerPlace.PlaceAttribute[6];

    /**
     * Authenticated user id, compared with server ids to decide which cards get the drag listener
     * and which seats open a profile dialog.
     */
    private long userId;

    //deck
    CardDeck deck;

    //3rd zone
    // drop target
    ThrowedCards dropTarget;
    //redArrow
    Image redArrow;
    // ready button
    GdxTextButton readyButton;

    // uno
    GdxTextButton unoButton;
    GdxTextButton penaltyButton;

    //options
    private GameOptionsActor gameOptionsActor;

    /**
     * One listener instance is shared by every card in the local hand and is re-attached whenever
     * a card goes back to the hand.
     */
    private final DragListener dragDropListener;

    public GameScreen() {
        super();

        // Read once, so a later change of login is not seen by this screen.
        this.userId = BeanStoreManager.getAuthId();
        final float sizeS = SizingHelper.iconSizeSmall;

        //0 ROW, options, speed and bet
        gameOptionsActor = new GameOptionsActor(skin);
        gameOptionsActor.setWidth(width);
        // The options bar sits at the top, half a small icon plus sw1 below the screen edge.
        gameOptionsActor.setPosition(0, height - sizeS / 2 - SizingHelper.sw1);
        stage.addActor(gameOptionsActor);

        //1 ROW, drop target
        dropTarget = new ThrowedCards();
        dropTarget.setSize(droptargetW, droptargetH);
        dropTarget.setOrigin(Align.center);
        // The drop zone is centred vertically and then lowered by half a scaled seat height to
        // leave room for the opponent arc. With height 1920, droptargetH 710 and scaledPlaceHeight
        // 100: (1920 - 710) / 2 - 50 = 555.
        float ry = (height - droptargetH) / 2 - scaledPlaceHeight / 2;
        dropTarget.setPosition((width - droptargetW) / 2, ry);

        // Edge margin is 18% of a scaled seat height.
        float placesOffset = scaledPlaceHeight * .18f;

        final float dropTargetUpperY = droptargetH + dropTarget.getY();

        // Free vertical band between the top of the drop zone and the options bar; the seat rows
        // sit at one third and two thirds of it.
        float placeHeightUpperDropTarget = gameOptionsActor.getY() - dropTargetUpperY - placesOffset;
        // Horizontal step between neighbouring arc seats: a quarter of the width left after both
        // side margins.
        float placeDx = (width - 2 * placesOffset) / 4;

        stage.addActor(dropTarget);

        // Local seat: bottom centre, full size, rotation 0.
        placeAttributes[0] = new PlayerPlace.PlaceAttribute((width - playerPlaceSize) / 2, 0 + placesOffset,
                playerPlaceSize, playerPlaceSize, 0, 0.1f, Align.top);

        //2nd row
        placeAttributes[1] = new PlayerPlace.PlaceAttribute(placesOffset, dropTargetUpperY + placeHeightUpperDropTarget / 3, scaledPlaceWidth, scaledPlaceHeight, 225.f, 0, Align.bottom);
        // Outer slots 1 and 5 sit on the lower row with rotations 225 and 135; slots 2, 3 and 4
        // sit on the upper row with 195, 180 and 165, mirrored about 180.
        placeAttributes[2] = new PlayerPlace.PlaceAttribute(0 + placesOffset + placeDx, dropTargetUpperY + placeHeightUpperDropTarget / 3 * 2, scaledPlaceWidth, scaledPlaceHeight, 195.f, 0, Align.bottom);

        // Slot 3 is horizontally centred, straight across from the local seat.
        placeAttributes[3] = new PlayerPlace.PlaceAttribute((width - scaledPlaceWidth) / 2, dropTargetUpperY + placeHeightUpperDropTarget / 3 * 2, scaledPlaceWidth, scaledPlaceHeight, 180f, 0, Align.bottom);

        placeAttributes[4] = new PlayerPlace.PlaceAttribute(width - placesOffset - scaledPlaceWidth - placeDx, dropTargetUpperY + placeHeightUpperDropTarget / 3 * 2, scaledPlaceWidth, scaledPlaceHeight, 165f, 0, Align.bottom);
        placeAttributes[5] = new PlayerPlace.PlaceAttribute(width - placesOffset - scaledPlaceWidth, dropTargetUpperY + placeHeightUpperDropTarget / 3, scaledPlaceWidth, scaledPlaceHeight, 135f, 0, Align.bottom);

        //2 ROW grey ready
        final float readyButtonH = height / 13, readyButtonW = droptargetW;
        // The ready button is as wide as the drop zone and sits directly under it.
        readyButton = new GdxTextButton(I18n.getStringById(R.string.gamescreen_button_ready), skin, "default");
        readyButton.setPosition(dropTarget.getX(), dropTarget.getY() - readyButtonH);
        readyButton.setSize(readyButtonW, readyButtonH);
        readyButton.addListener(new com.lorlemex.uno.ui.listener.ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Readiness goes only to the server; the button is hidden later by onUserReady
                // when the server confirms the local user.
                protocol.sendReadyToPlayCommand();
            }
        });
        stage.addActor(readyButton);

        redArrow = new Image(skin, "arrow_red");
        // The width factor 0.698 keeps the arrow image's proportions at one eighth of the screen
        // height.
        float arrowH = height / 8, arrowW = 0.698f * arrowH;
        redArrow.setSize(arrowW, arrowH);
        // The arrow is centred over the ready button with its base on the button's top edge, which
        // is also the bottom of the drop zone.
        redArrow.setPosition(readyButton.getX() + (readyButtonW - arrowW) / 2, readyButton.getY() + readyButtonH);
        // Pulse: grows to 1.2 over 1.4 s and shrinks back over 1.4 s, repeated forever.
        Action action = Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 1.4f), Actions.scaleTo(1f, 1f, 1.4f));
        redArrow.addAction(Actions.forever(action));
        stage.addActor(redArrow);

        // Button and arrow start hidden; callers show them through readyButtonVisibility.
        readyButtonVisibility(false);

        //------ buttons uno/penalty
        final float wb = width / 3;
        final float hb = wb * .5f;

        unoButton = new GdxTextButton(I18n.getStringById(R.string.gamescreen_uno_label), skin, "default-red", SizingHelper.fontSizeMedium);
        // Uno is right-aligned at the bottom of the drop zone; penalty (below) is placed so its
        // top matches the drop zone's top, so both overlap its right side.
        unoButton.setPosition(width - SizingHelper.sw1 - wb, dropTarget.getY());
        unoButton.setSize(wb, hb);
        unoButton.addListener(new com.lorlemex.uno.ui.listener.ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                protocol.sendUnoCommand();
            }
        });
        stage.addActor(unoButton);

        penaltyButton = new GdxTextButton(I18n.getStringById(R.string.gamescreen_penalty_label), skin, "default-red", SizingHelper.fontSizeMedium);
        penaltyButton.setPosition(width - SizingHelper.sw1 - wb, dropTargetUpperY - hb);
        penaltyButton.setSize(wb, hb);
        penaltyButton.addListener(new com.lorlemex.uno.ui.listener.ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                protocol.sendPenaltyCommand();
            }
        });
        stage.addActor(penaltyButton);

        // Both stay hidden until hints() enables them.
        unoButton.setVisible(false);
        penaltyButton.setVisible(false);

        deck = new CardDeck(skin, game.cardsSkin, cardWidth, cardHeight);
        // The deck is tilted -15 degrees at the left edge, one and a half card heights up.
        deck.setRotation(-15f);
        deck.setPosition(0, cardHeight * 3 / 2);
        // The deck stays empty until setupDeck supplies the server's count.
        deck.setCount(0);

        stage.addActor(deck);

        deck.addListener(new com.lorlemex.uno.ui.listener.ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Only a request is sent; the drawn card arrives later through onCardMoving.
                GameScreen.this.protocol.sendCardTake();
            }
        });

        dragDropListener = new DragListener() {
            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                super.dragStart(event, x, y, pointer);
                // Raises the card so it draws above the rest of the hand while it moves.
                event.getListenerActor().toFront();
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                final Actor actor = event.getListenerActor();
                // x and y are local to the card, so moving by x - w/2, y - h/2 centres the card
                // under the finger. A touch at (30, 80) on a 60x120 card moves it by (0, 20).
                actor.moveBy(x - actor.getWidth() / 2, y - actor.getHeight() / 2);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // The drop counts only if the card's centre lies strictly inside the drop zone's
                // rectangle; a centre exactly on an edge is a miss.
                super.dragStop(event, x, y, pointer);

                final UnoCard cardDragged = (UnoCard) event.getListenerActor();
                final float localX = cardDragged.getX(Align.center);
                final float localY = cardDragged.getY(Align.center);
                float l = GameScreen.this.dropTarget.getX();
                float r = GameScreen.this.dropTarget.getRight();
                float t = GameScreen.this.dropTarget.getTop();
                float b = GameScreen.this.dropTarget.getY();
                Gdx.app.log(LOG, "dragStop " + localX + " " + localY);
                Gdx.app.log(LOG, "dragStop " + l + " " + r + " " + b + " " + t);
                if (localX > l
                        && localX < r
                        && localY > b
                        && localY < t) {
                    //drop
                    Gdx.app.log(LOG, "removing listener");
                    // The card leaves the hand and lands on the pile before the server answers;
                    // the callback below puts it back when the throw is refused.
                    playerPlaces[0].removeCard(cardDragged);

                    GameScreen.this.dropTarget.addCardAnimated(cardDragged);

                    //send drop to server
                    final UIObjectCallback<TurnHint> callback = new UIObjectCallback<TurnHint>() {
                        @Override
                        public boolean handleMessage(TurnHint th) {
                            if (th != null) {
                                Gdx.app.log(LOG, "send Card Throw callback " + th.code + " " + cardDragged.card.color + " " + cardDragged.card.val);
                                // A rejected wild card is reset to black here; an accepted throw
                                // brings no hint, so the colour chosen in the picker stays.
                                if (cardDragged.isWildCard()) {
                                    cardDragged.card.color = "black";
                                    cardDragged.changeCardColorAnimation(game.cardsSkin, "black");
                                }
                                UI_highlightItems(th.cards);
                                // For "net", "queue", "take_deck" and "wrong_item" the card is
                                // taken off the pile and returned to the hand with the drag
                                // listener re-attached; "no_item" and unknown codes leave it on
                                // the pile, and an unknown code is shown raw in a toast.
                                switch (th.code) {
                                    case "no_item":
                                        //just stay on throw zone
                                        GameScreen.this.dropTarget.removeCard(cardDragged, false);
                                        break;
                                    // Network failure returns the card silently, with no message.
                                    case "net":
                                        GameScreen.this.dropTarget.removeCard(cardDragged, true);
                                        playerPlaces[0].addCard(cardDragged, dragDropListener);
                                        break;
                                    case "queue":
                                        GameScreen.this.dropTarget.removeCard(cardDragged, true);
                                        playerPlaces[0].addCard(cardDragged, dragDropListener);
                                        toast(I18n.getStringById(R.string.gamescreen_err_code_queue));
                                        break;
                                    case "take_deck":
                                        //card goes back to the hand, deck gets highlighted
                                        GameScreen.this.dropTarget.removeCard(cardDragged, true);
                                        playerPlaces[0].addCard(cardDragged, dragDropListener);
                                        // Besides returning the card, the deck is highlighted to
                                        // show that drawing is the expected move.
                                        UI_highlightDeck();
                                        break;
                                    case "wrong_item":
                                        dropTarget.removeCard(cardDragged, true);
                                        playerPlaces[0].addCard(cardDragged, dragDropListener);
                                        toast(I18n.getStringById(R.string.gamescreen_wrong_item));
                                        break;
                                    default:
                                        toast("send Card Throw " + th.code);
                                }
                            }
                            return false;
                        }
                    };

                    //maybe popup for wildcard
                    if (cardDragged.isWildCard()) {
                        //wildcard
                        cardDragged.card.color = "black";
                        showColorPickerDialog(new UIObjectCallback<String>() {
                            @Override
                            public boolean handleMessage(String newColor) {
                                if (newColor != null) {
                                    Log.i(LOG, "sending throw from colorPicker " + cardDragged.card.color + " " + cardDragged.card.val);
                                    // The chosen colour travels as its own argument; card.color
                                    // stays black until the animation recolours the card.
                                    protocol.sendCardThrow(cardDragged.card, newColor, callback);
                                    cardDragged.changeCardColorAnimation(game.cardsSkin, newColor);
                                } else {
                                    // Cancelling the picker sends nothing: the card goes back to
                                    // the hand and activeDialog is cleared so BACK works normally
                                    // again.
                                    Log.i(LOG, "цвет не выбран");
                                    playerPlaces[0].removeCard(cardDragged);
                                    GameScreen.this.dropTarget.removeCard(cardDragged, true);
                                    playerPlaces[0].addCard(cardDragged, dragDropListener);
                                    activeDialog = null;
                                }
                                return false;
                            }
                        });
                    } else {
                        // Non-wild cards are sent at once with no colour.
                        protocol.sendCardThrow(cardDragged.card, null, callback);
                    }
                } else {
                    // A miss lets redrawHand snap the card back into the hand layout.
                    playerPlaces[0].redrawHand();
                }
            }
        };

        // Diagnostics only: whether options arrived, the game state, and whether this screen's
        // bean is the same instance held by the game and by CurrentGameBean.
        Gdx.app.log(LOG, "options " + (gameBean.options != null) + " state: " + gameBean.state);
        Gdx.app.log(LOG, "mem " + (gameBean.equals(game.gameBean)) );
        Gdx.app.log(LOG, "mem " + (CurrentGameBean.getInstance().equals(gameBean)) );
    }

    @Override
    protected OwnStage initStage() {
        stage = new OwnStage(new ScreenViewport()) {
            @Override
            public boolean keyDown(int keyCode) {
                if (keyCode == Input.Keys.BACK) {
                    if (activeDialog != null) {
                        activeDialog.hide();
                        activeDialog = null;
                    } else if (GameScreen.this.gameBean.isInGame()) {
                        //in game but not round
                        showExitDialog();
                    } else {
                        //just exit room;
                        game.setScreen(new NewGameScreen());
                    }
                }
                return super.keyDown(keyCode);
            }
        };
        return stage;
    }

    /**
     * Passes the picked colour string, or null when the dialog returns nothing, to the callback.
     * The picker is not recorded in activeDialog.
     */
    private void showColorPickerDialog(final UIObjectCallback<String> callback) {
        ColorPickerDialog newDialog = new ColorPickerDialog(I18n.getStringById(R.string.choose_color), skin) {
            @Override
            protected void result(Object object) {
                super.result(object);
                if (object != null) {
                    callback.handleMessage((String) object);
                } else {
                    callback.handleMessage(null);
                }
            }
        };
        newDialog.show(stage);
    }

    /**
     * Recorded as activeDialog so BACK hides it. Exit tells the server the user is leaving the
     * room before switching screens; cancel only clears activeDialog.
     */
    private void showExitDialog() {
        GameExitDialog exitDialog = new GameExitDialog(skin) {
            @Override
            public void onExit() {
                super.onExit();
                game.getProtocol().sendRoomExitCommand();
                game.setScreen(new NewGameScreen());
            }

            @Override
            public void onCancel() {
                super.onCancel();
                activeDialog = null;
            }
        };
        activeDialog = exitDialog;
        exitDialog.show(stage);
    }


    /**
     * Rebuilds every seat from scratch: old seats are removed from the stage, go.players new ones
     * are created, and seats are assigned to slots by count. 2 players use slot 3; 3 use shifted
     * copies of slots 2 and 4; 4 use 1, 3, 5; 5 use 1, 2, 4, 5. For any other count only seat 0
     * gets attributes.
     */
    public void reservePlacesAndSetupOptions(GameOptions go) {
        //for each place initialise a player place if needed
        if (playerPlaces != null) {
            for (PlayerPlace place : playerPlaces) {
                place.remove();
            }
        }

        gameOptionsActor.setBean(go);

        // Every seat first gets the opponent card scale; seat 0 is switched to the larger hand
        // scale right after the loop.
        final int playerCount = (int) go.players;
        playerPlaces = new PlayerPlace[playerCount];
        for (int i = 0; i < playerCount; ++i) {
            PlayerPlace pp = new PlayerPlace(skin);
            playerPlaces[i] = pp;
            stage.addActor(pp);
            pp.setCardsScaling(otherCardsScaling);
        }

        playerPlaces[0].setCardsScaling(myCardsScaling);

        placePlayerPlaceOnScreen(playerPlaces[0], placeAttributes[0]);

        // Tapping the local seat opens the actions dialog, and a non-null choice is sent as an
        // integer action code.
        playerPlaces[0].addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameScreen.this.activeDialog = new GameActionsDialog(skin) {
                    @Override
                    protected void result(Object object) {
                        super.result(object);
                        if (object != null) {
                            protocol.sendGameAction((Integer) object);
                        }
                    }
                };
                activeDialog.show(stage);
            }
        });

        switch (playerCount) {
            case 2:
                placePlayerPlaceOnScreen(playerPlaces[1], placeAttributes[3]);
                break;
            case 3:
                // Copies of the shared attributes spread the two opponents outward by sw5 each,
                // so later calls on this screen start from the same places.
                PlayerPlace.PlaceAttribute left = placeAttributes[2], right = placeAttributes[4];
                placePlayerPlaceOnScreen(playerPlaces[1], new PlayerPlace.PlaceAttribute(left.x - SizingHelper.sw5, left.y, left.w, left.h, left.rotation, left.cardsOffsetInPieces, left.timeUnitAlignment));
                placePlayerPlaceOnScreen(playerPlaces[2], new PlayerPlace.PlaceAttribute(right.x + SizingHelper.sw5, right.y, right.w, right.h, right.rotation, right.cardsOffsetInPieces, right.timeUnitAlignment));
                break;
            case 4:
                placePlayerPlaceOnScreen(playerPlaces[1], placeAttributes[1]);
                placePlayerPlaceOnScreen(playerPlaces[2], placeAttributes[3]);
                placePlayerPlaceOnScreen(playerPlaces[3], placeAttributes[5]);
                break;
            case 5:
                placePlayerPlaceOnScreen(playerPlaces[1], placeAttributes[1]);
                placePlayerPlaceOnScreen(playerPlaces[2], placeAttributes[2]);
                placePlayerPlaceOnScreen(playerPlaces[3], placeAttributes[4]);
                placePlayerPlaceOnScreen(playerPlaces[4], placeAttributes[5]);
                break;
        }
    }

    /**
     * Delegates to the seat; kept as the single point where a seat receives its slot.
     */
    private void placePlayerPlaceOnScreen(PlayerPlace pp, PlayerPlace.PlaceAttribute pa) {
        pp.setPlaceAttributes(pa);
    }

    /**
     * deck.onCardGone supplies the actor for the drawn card. It is put on the stage before the
     * seat takes it, and only the local user's cards become draggable.
     */
    public void moveCardFromDeckToUser(Card card, long userId) {
        Gdx.app.log(LOG, "move Card From Deck To User " + card.toString() + userId);
        UnoCard unoCard = deck.onCardGone(card);
        stage.addActor(unoCard);
        PlayerPlace place = getPlayerPlace(userId);
        place.addCard(unoCard);
        //set listener, not to replace it on next redraw
        if (this.userId == userId) {
            unoCard.addListener(dragDropListener);
        }
    }

    /**
     * Linear search by user id, returning null when no seat holds that id. Most callers use the
     * result directly, so they expect the id to belong to a seated player.
     */
    private PlayerPlace getPlayerPlace(long userId) {
        for (PlayerPlace pp : playerPlaces) {
            if (pp.userId == userId) {
                return pp;
            }
        }
        return null;
    }

    /**
     * profile.place indexes playerPlaces directly, so it must be below the player count. Only
     * other players' seats lose their old listeners; the local seat keeps its actions-dialog
     * listener.
     */
    public void onUserJoinedToGame(final PlayerProfile profile) {
        final PlayerPlace playerPlace = playerPlaces[profile.place];
        playerPlace.updateProfileData(profile);

        if (profile.id != userId) {
            playerPlace.clearListeners();
            playerPlace.addListener(new ButtonClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Read at tap time, so the dialog always targets the seat's current occupant.
                    final long uid = playerPlace.userId;
                    final PublicProfileDialog ppd = new PublicProfileDialog(skin) {
                        @Override
                        protected void result(Object object) {
                            super.result(object);
                            // The dialog must return a non-null Integer; the unboxing below
                            // requires it.
                            int result = (Integer) object;
                            activeDialog = null;
                            switch (result) {
                                case PublicProfileDialog.RESULT_COMPLAIN:
                                    //complaint
                                    if (uid != BeanStoreManager.getAuthId()) {
                                        protocol.sendComplaint(uid, 1);
                                    }
                                    break;
                                case PublicProfileDialog.RESULT_FRIEND_REQUEST:
                                    //add friend
                                    if (uid != BeanStoreManager.getAuthId()) {
                                        sendFriendRequest(profile, null);
                                    }
                                    break;
                            }
                        }
                    };
                    activeDialog = ppd;
                    ppd.show(stage);

                    // The dialog opens at once, and the profile arrives asynchronously.
                    // postRunnable moves setupProfile onto the render thread, where scene2d actors
                    // may be changed.
                    game.getProtocol().askPublicUserProfile(uid, new UIObjectCallback<UserProfilePublic>() {
                        @Override
                        public boolean handleMessage(final UserProfilePublic msg) {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    ppd.setupProfile(msg);
                                }
                            });
                            return false;
                        }
                    });
                }
            });
        }
    }

    public void readyButtonVisibility(boolean visible) {
        actorVisibility(readyButton, visible);
        actorVisibility(redArrow, visible);
    }

    /**
     * A shown actor is raised to the front so cards added after it cannot cover it.
     */
    private void actorVisibility(Actor actor, boolean visible) {
        actor.setVisible(visible);
        if (visible) {
            actor.toFront();
        }
    }

    /**
     * Replays the snapshot in gameBean: every profile is seated and each card already in a hand is
     * dealt from the deck to that seat.
     */
    public void setupPlayerPlaces() {
        //distribute players on places
        for (PlayerProfile userProfile : this.gameBean.profiles.values()) {
            onUserJoinedToGame(userProfile);
            if (userProfile.hand != null) {
                for (Card c : userProfile.hand) {
                    moveCardFromDeckToUser(c, userProfile.id);
                }
            }
        }
        // When the map is non-empty, it must contain the local user's profile, because get(userId)
        // is dereferenced.
        if (this.gameBean.profiles.size() > 0 && this.gameBean.profiles.get(this.userId).hand != null) {
            SoundManager.play(Sounds.card_taked);
        }
    }

    /**
     * Clears the ready marks on all seats and hides ready, uno and penalty before play; the ad is
     * loaded only when banner is true.
     */
    public void onGameStart(boolean banner) {
        toast(I18n.getStringById(R.string.game_starts));
        if (banner) {
            game.loadAd(UnoGame.resultScreenAd, false, null);
        }
        for (PlayerPlace place : playerPlaces) {
            place.animateReady(false);
        }
        readyButtonVisibility(false);
        actorVisibility(unoButton, false);
        actorVisibility(penaltyButton, false);
        SoundManager.play(Sounds.got_it);
    }

    /**
     * Own readiness hides the ready button; every confirmed player's seat shows the ready
     * animation.
     */
    public void onUserReady(long readyUserId) {
        if (userId == readyUserId) {
            readyButtonVisibility(false);
        }
        getPlayerPlace(readyUserId).animateReady(true);
    }

    /**
     * Each seated player with a non-zero delta1 gets a coin label that appears at screen centre,
     * fades in over 1 s, and flies in 1.5 s to just above the local seat or just below an
     * opponent's seat. It then fades out over 3 s and removes itself. Afterwards the table is
     * cleared, and an interstitial is shown after 2.5 s.
     */
    public void onGameEnd(ArrayList<GameResultsBean> results, String reason, long targetUid) {
        final long bet = gameBean.options.bet;
        //get results - show coins around for center of screen
        for (final GameResultsBean res : results) {
            final PlayerPlace targetPlayerPlace = getPlayerPlace(res.id);
            if (targetPlayerPlace != null && res.delta1 != 0) {
                final Table rewardItem = new Table(skin);
                TextView tv = new TextView("" + res.delta1, skin, "default");
                rewardItem.add(new Image(skin, "icon_coin")).size(SizingHelper.iconSizeSmallest).padRight(SizingHelper.sw1);
                rewardItem.add(tv).row();
                rewardItem.setPosition(width / 2 - rewardItem.getWidth() / 2, height / 2 - rewardItem.getHeight() / 2);
                stage.addActor(rewardItem);
                final float halfPlaceWidth = targetPlayerPlace.getWidth() / 2;
                final float targetY;
                // The local seat is at the bottom, so its label goes above it; opponent seats are
                // in the upper arc, so theirs go below.
                if (res.id == userId) {
                    targetY = targetPlayerPlace.getY() + targetPlayerPlace.getHeight() + SizingHelper.iconSizeSmall;
                } else {
                    targetY = targetPlayerPlace.getY() - SizingHelper.iconSizeSmall;
                }
                rewardItem.addAction(Actions.sequence(Actions.fadeIn(1),
                        Actions.moveTo(targetPlayerPlace.getX() + halfPlaceWidth - rewardItem.getWidth() / 2, targetY, 1.5f),
                        Actions.fadeOut(3),
                        new RunnableAction() {
                            @Override
                            public void run() {
                                rewardItem.remove();
                            }
                        }
                ));
            }
        }

        // Pile, deck counter and hands are cleared, and every seat is made inactive.
        dropTarget.UI_removeCards();
        deck.setCount(0);
        for (PlayerPlace pp : playerPlaces) {
            pp.UI_removeCardsAnimated();
            pp.setActive(false, 1);
        }

        Gdx.app.log(LOG, "showInterstitial");
        SoundManager.play(Sounds.win);

        actorVisibility(unoButton, false);
        actorVisibility(penaltyButton, false);

        // Persistent finished-games counter, incremented once per game end.
        BeanStoreManager.setIntValue("common:gamescount", BeanStoreManager.getIntValue("common:gamescount") + 1);

        stage.addAction(Actions.delay(2.5f, new RunnableAction() {
            @Override
            public void run() {
                game.showInterstitial();
            }
        }));
    }

    public void setDirection(String direction) {
        // The play direction indicator belongs to the drop zone.
        dropTarget.changeDirection(direction);
    }

    /**
     * Only the matching seat becomes active with its countdown; every other seat gets false with
     * the same seconds value.
     */
    public void onUserActive(long userId, int timeLeftSeconds) {
        for (PlayerPlace pp : playerPlaces) {
            pp.setActive(pp.userId == userId, timeLeftSeconds);
        }
        // Realigns the top card of the pile on every turn change.
        this.dropTarget.realignTopCard();
    }

    /**
     * Ids above zero name a player: skipTarget gets the skip animation, and antiUnoTarget shows
     * the penalty button. Zero or less means no target.
     */
    public void hints(boolean canSayUno, long antiUnoTarget, long skipTarget) {
        if (skipTarget > 0) {
            getPlayerPlace(skipTarget).animateSkip();
        }
        actorVisibility(unoButton, canSayUno);
        actorVisibility(penaltyButton, antiUnoTarget > 0);
    }

    public void setupDeck(int count) {
        deck.setCount(count);
    }

    /**
     * Moves a card from the deck straight onto the pile, with no hand involved.
     */
    public void showTopDropoutCard(Card card) {
        Gdx.app.log(LOG, "showTopDropoutCard " + card);
        UnoCard uc = deck.onCardGone(card);
        dropTarget.addCardAnimated(uc);
    }

    /**
     * userDest -1 means a throw onto the pile. The local user's own throws are skipped because the
     * drag already put that card there. userSrc 0 means a draw from the deck, and the drag
     * listener is attached only when the local user is the receiver. Any other pair is ignored.
     */
    public void onCardMoving(long userSrc, long userDest, Card card) {
        if (userDest == -1) {
            //throw mode
            if (userSrc != userId) {
                UnoCard unoCard = getPlayerPlace(userSrc).getCard(card);
                dropTarget.addCardAnimated(unoCard);
                SoundManager.play(Sounds.card_throw);
            }
        } else if (userSrc == 0) {
            //take mode
            UnoCard unoCard = deck.onCardGone(card);
            stage.addActor(unoCard);
            getPlayerPlace(userDest).addCard(unoCard, userDest == userId ? dragDropListener : null);
            SoundManager.play(Sounds.card_take);
        }
        // Keeps an open dialog above cards that were just added to the stage.
        if (activeDialog != null) {
            activeDialog.toFront();
        }
    }

    /**
     * Maps server hint codes to messages and highlights the named cards for "not_allowed",
     * "takes_already" and "wrong_item". Unknown codes do nothing.
     */
    public void showHint(Card[] cards, String code) {
        switch (code) {
            case "not_allowed":
                showTopInfoPopupView(R.string.gamescreen_err_code_take_not_allowed);
                UI_highlightItems(cards);
                break;
            case "takes_already":
                showTopInfoPopupView(R.string.gamescreen_err_code_takes_already);
                UI_highlightItems(cards);
                break;
            case "deck_empty":
                showTopInfoPopupView(R.string.gamescreen_err_code_empty_deck);
                break;
            case "wrong_item":
                showTopInfoPopupView(R.string.gamescreen_wrong_item);
                UI_highlightItems(cards);
                break;
            case "queue":
                showTopInfoPopupView(R.string.gamescreen_err_code_queue);
                break;
            case "net":
                toast("ой, что-то пошло не так!");
                break;
        }
    }

    /**
     * Null or empty lists are ignored; highlights are only ever shown in the local hand.
     */
    private void UI_highlightItems(Card[] cards) {
        if (cards == null || cards.length == 0) {
            return;
        }
        Gdx.app.log(LOG, "UI_highlightItems " + cards.length);
        playerPlaces[0].showCardsHints(cards);
    }

    private void UI_highlightDeck() {
        Gdx.app.log(LOG, "UI_highlightDeck ");
        deck.highlightAnimation();
    }

    private void showTopInfoPopupView(int resId) {
        toast(I18n.getStringById(resId));
    }

    public void showGameAction(int actionCode, long placeId) {
        getPlayerPlace(placeId).animatePlayerAction(actionCode);
    }

    /**
     * After the local user says uno, the uno button hides.
     */
    public void showUnoAction(long userId) {
        PlayerPlace pp = getPlayerPlace(userId);
        pp.animateUno();
        if (userId == this.userId) {
            actorVisibility(unoButton, false);
        }
    }

    /**
     * An id of zero or less skips the animation, but the penalty button is still hidden.
     */
    public void showPenaltyAction(long userId) {
        if (userId > 0) {
            getPlayerPlace(userId).animatePenaltyAction();
        }
        actorVisibility(penaltyButton, false); //hidden for the whole room once a penalty was made
        if (userId == this.userId) {
            actorVisibility(unoButton, false);
        }
    }

    /**
     * The seat itself handles the departure; the id must belong to a seated player.
     */
    public void onUserExits(long userId) {
        getPlayerPlace(userId).onUserExits();
    }
}
