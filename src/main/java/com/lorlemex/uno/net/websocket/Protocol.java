/*
 * Implements the client side of a JSON-over-websocket card game protocol. Outgoing commands are
 * JSON objects with a "cmd" key, sent through the WebsocketEventRouter held in ws, which is built
 * with this object. Incoming messages are taken by the on-prefixed handlers. Requests that expect
 * a reply pass a WebsocketCommand.AsyncResponse, whose processFinish or processError runs when the
 * answer or a failure comes back. Handlers write into the shared CurrentGameBean and queue
 * UiRunnable work for GameScreen through addCommand, so screen updates run later rather than on
 * the network path. Connection state flows through changeNetworkState: onOpen authenticates with
 * the stored token, a successful auth reply moves the state to READY, and close or error events
 * move it to DISCONNECTED.
 */
package com.lorlemex.uno.net.websocket;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.lorlemex.uno.R;
import com.lorlemex.uno.UnoGame;
import com.lorlemex.uno.events.ProtocolState;
import com.lorlemex.uno.net.util.ServerChooseUtil;
import com.lorlemex.uno.net.websocket.commands.WebsocketCommand;
import com.lorlemex.uno.ui.screen.GameScreen;
import com.lorlemex.uno.ui.screen.NewGameScreen;
import com.lorlemex.uno.ui.screen.UiRunnable;
import com.lorlemex.uno.util.Version;
import com.lorlemex.uno.util.beans.ChatMessage;
import com.lorlemex.uno.util.beans.game.Card;
import com.lorlemex.uno.util.beans.game.CurrentGameBean;
import com.lorlemex.uno.util.beans.game.GameOptions;
import com.lorlemex.uno.util.beans.game.PlayerProfile;
import com.lorlemex.uno.util.beans.game.TurnHint;
import com.lorlemex.uno.util.beans.user.GameResultsBean;
import com.lorlemex.uno.util.beans.user.UserProfile;
import com.lorlemex.uno.util.beans.user.UserProfilePublic;
import com.lorlemex.uno.util.storage.BeanStoreManager;
import com.mirator.utils.JSON;
import com.mirator.utils.JSONReflection;
import com.mirator.utils.beans.BaseGameBean;
import com.mirator.utils.beans.BaseUserProfile;
import com.mirator.utils.handler.UIObjectCallback;
import com.mirator.utils.handler.UIObjectErrCallback;
import com.mirator.utils.storage.BaseBeanStorage;

import java.net.ConnectException;
import java.nio.channels.UnresolvedAddressException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Protocol implements BaseAuthenticableProtocol, SharedRoomProtocol, SharedChatProtocol, GameProtocol
{

	/**
	 * Integer room states compared against the "state" value from room_join_ok and room_status: 1
	 * means players are still gathering, 2 means the game is running.
	 */
	public static class RoomState {
		public static int STATE_WAITING = 1;
        public static int STATE_STARTED = 2;
	}

	public enum ProtocolError {
		AUTH_PROTOCOL_MISMATCH,
		format,
		RQNAC,
		REQAC,
		NEPCG,
		ENUSR,
	}

	/**
	 * Starts as NO_INET. It changes only when changeNetworkState is called, and
	 * sendRoomChooseCommand refuses to send unless it is READY.
	 */
	public ProtocolState state = ProtocolState.NO_INET;
	private String TAG = getClass().getSimpleName();
    /**
     * The router is given this instance so it can pass connection events and incoming messages
     * back to it.
     */
    public WebsocketEventRouter ws = new WebsocketEventRouter(this);
    /**
     * isAuth is set by the auth reply and by onprofile, and cleared by onClose, onauth_error and
     * the reconnect methods. wasSomedayAuth stays true after the first successful auth, so the
     * push token is sent once per Protocol object.
     */
    private boolean isAuth = false, wasSomedayAuth = false;
    /**
     * userId comes from the auth reply. It is the id the seat queue is rotated around and whose
     * hand loses thrown cards. gameStartTimestamp holds the offset computed in ontsync.
     */
    private long userId, gameStartTimestamp = 0;
    /**
     * While false, changeNetworkState still stores the new state but does not call
     * onNetworkStateChanged.
     */
    private boolean trackNetworkStatusChanges = false;
    UnoGame game = UnoGame.getInstance();
    /**
     * Single chat listener. When it is null, incoming chat messages are parsed and dropped.
     */
    protected UIObjectCallback<ChatMessage> incomingMessageHandler = null;
    /**
     * Volatile because it is written from network callbacks and read inside runnables that run on
     * the screen thread.
     */
    private volatile CurrentGameBean gameBean;
	
	public Protocol(CurrentGameBean gameBean) {
		this.gameBean = gameBean;
	}
    
    public void startListening()
    {
    	// Reconnect is enabled before the router starts. State reporting is switched on only after
    	// startListening returns.
    	ws.setNeedReconnect(true);
    	ws.startListening();
    	Log.i(TAG,"startListening");
    	trackNetworkStatusChanges = true;
    }
    
    public void stopListening()
    {
		// Tracking is off by the time close runs, so any state stored afterwards is not reported
		// to onNetworkStateChanged.
		ws.setNeedReconnect(false);
    	trackNetworkStatusChanges = false;
		ws.close();
    }
    
    public boolean isAuth()
    {
    	return isAuth;
    }
    
    public void onNoInet()
    {
		// The NO_INET change is made while tracking may still be on, so it is reported before
		// stopListening turns reporting off.
		changeNetworkState(ProtocolState.NO_INET);
    	stopListening();
    }

	public void onOpen() {
		// Without a stored token the state stays CONNECTED and never becomes READY, so room
		// choosing is refused.
		changeNetworkState(ProtocolState.CONNECTED);
		String token = BaseBeanStorage.getAuthToken();
		if(token != null)
			auth(token);
		else
			Log.i(TAG,"no auth token");
	}

	public void onClose() {
		changeNetworkState(ProtocolState.DISCONNECTED);
		// A close that happens before authentication succeeded asks ServerChooseUtil for the next
		// websocket address. The returned value is not used here.
		if(!isAuth) ServerChooseUtil.getNextWsUri();
		isAuth = false;		
	}

	public void onServerSwitched()
	{
		// Clears the shared game bean when the server changes, so room data from the old server is
		// not reused.
		gameBean.clear();
	}

	@Override
	public void authenticate()
	{
		// Three cases. If there is no socket, startListening leads to onOpen, which authenticates
		// with the token from BaseBeanStorage. If connected but not authenticated, the token from
		// BeanStoreManager is used here. If already authenticated, nothing happens.
		Log.i(TAG,"authenticate "+(ws.isConnected() && !isAuth)+" "+ws.isConnected());
		if(!ws.isConnected()) startListening();
		else if (!isAuth)
		{
			auth(BeanStoreManager.getAuthToken());
		}
	}
	
	private void auth(String token)
	{
		// A null token sends nothing, and isAuth stays false.
		if(token!=null)
		{
			JSONObject js = new JSONObject();
			js.put("cmd", "auth");
			js.put("strategy", "token");
			js.put("v",Version.code());
			JSONObject data = new JSONObject();
			data.put("token", token);
			data.put("deviceID", Version.get());
			data.put("lang", BeanStoreManager.getLanguage());
			js.put("data", data);
			Calendar c = Calendar.getInstance(); 
			// The send time is formatted in local time with milliseconds and a numeric zone offset
			// such as +0300.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			String strDate = sdf.format(c.getTime());
			js.put("dt", strDate);
			// the message carries the session token, so only the command is logged
			Log.w(TAG, "auth");
			ws.send(js, new WebsocketCommand.AsyncResponse() {
				
				@Override
				public void processFinish(JSONObject output) {
					// the profile in the answer holds the token, so it is not logged
					Log.w(TAG,"auth ok response");
					// The auth flag is set before the profile is parsed, so it stays true even if
					// parsing below throws.
					isAuth = true;
					UserProfile userProfile = JSONReflection.objectFromJson(UserProfile.class, (JSONObject) output.get("profile"));
					userId = userProfile.id;
					game.updateUserProfile(userProfile);
					if(output.get("va")!=null){
						// json-simple parses whole numbers as Long, so the value is unboxed and
						// then narrowed to int.
						UnoGame.getInstance().actualVersion = (int)(long) (Long)output.get("va");
					}
					// READY is reached only here, after the profile is stored, so room commands
					// wait for a fully authenticated session.
					changeNetworkState(ProtocolState.READY);
					//pushToken updates only on first auth
					if(!wasSomedayAuth)
					{
						wasSomedayAuth = true;
						updatePushToken(BeanStoreManager.getGCMToken()); 
					}
					// Sent without a callback. onfacade_list handles a facade_list message that
					// carries the server lists.
					JSONObject facadeListCmd = new JSONObject();
					facadeListCmd.put("cmd", "facade_list");
					ws.send(facadeListCmd);
				}
				
				@Override
				public void processError(int result) {
					// On failure the state stays CONNECTED and isAuth stays false. Nothing retries
					// from this method.
					Log.w(TAG,"auth error "+result);
				}
			});
		}
	}
	
	/**
	 * Rotates the server's seat order so the current user comes first, making each index a seat
	 * relative to this client. For example, [7,3,9] with userId 3 becomes [3,9,7]. The list must
	 * be non-empty and contain userId, because the loop keeps rotating until that id reaches the
	 * front.
	 */
	private ArrayList<Long> getQueueStartingWithMe(JSONArray jQueue)
	{
		int players = (int) gameBean.options.players;
		ArrayList<Long> q1 = new ArrayList<Long>(jQueue.size());
		
		for (Object obj : jQueue) 
		{
			long uid = ((Long) obj);
			q1.add(uid);
		}
		while(q1.get(0)!=userId)
		{
			q1.add(q1.remove(0));
		}
		return q1;
	}
	
	@Override
	public void sendRoomChooseCommand(GameOptions gameOptions, UIObjectCallback<Boolean> callback)
	{
		// The callback gets false at once when not READY. True only means the command was sent,
		// not that the server accepted it.
		if(state!=ProtocolState.READY){
			callback.handleMessage(false);
		} else {
			JSONObject js = new JSONObject();
			js.put("cmd", "room_choose");
			JSONObject options = new JSONObject();
			options.put("speed", gameOptions.speed);
			options.put("bet", gameOptions.bet);
			// The player count goes out under the key "users".
			options.put("users", gameOptions.players);
			options.put("intervention", gameOptions.intervention);
			options.put("penalties", gameOptions.penalties);
			options.put("uno_0_7", gameOptions.uno_0_7);
			// The invites key is added only when there is an invite list.
			if(gameOptions.invited!=null){
				js.put("invites", JSONReflection.longArray2JSONArray(gameOptions.invited));
			}
			
			js.put("options",options);
			Log.i(TAG,"sendRoomChooseCommand "+js.toJSONString());
			ws.send(js);
			callback.handleMessage(true);
		}
	}

	@Override
	public void sendRoomExitCommand()
	{
		final JSONObject jsonObject = new JSONObject();
		jsonObject.put("cmd", "exit");
		Log.i(TAG,"sendGameExitCommand() ");
        ws.send(jsonObject);
		// The room id is reset locally without waiting for the server. room_join_ok treats 0 as
		// "no room to rejoin".
		this.gameBean.setCurrentGameId(0);
	}

	@Override
	public void sendRoomStatusCommand(UIObjectCallback<Boolean> callback) {

	}

	@Override
	public void onroom_join_ok(final JSONObject js)
	{
		// The state arrives as a Long and is narrowed to int for comparison with RoomState.
		int roomStatus = (int)(long)(Long) js.get("state");
		Object roomType = js.get("type");
		Log.i(TAG,"room_join_ok state = "+roomStatus +" "+(roomStatus==RoomState.STATE_STARTED));
        // A shared room is the lobby that follows a (re)connect. If a game id was remembered, for
        // example by connectToGame before switching servers, the client immediately asks to join
        // that game.
        if(roomType!=null && "shared".equals(roomType)){
            long roomId = gameBean.getCurrentGameId();
            if(roomId>0){
                sendRoomJoinCommand(roomId);
            }
            this.gameBean.setRoomType(BaseGameBean.RoomType.SHARED);
            Gdx.app.log(TAG, "room_join_ok shared");
        } else {
            Gdx.app.log(TAG, "room_join_ok game");
            // Entering a game room drops all previous player profiles. Players come back through
            // room_status or user_joined.
            gameBean.profiles.clear();
			this.gameBean.state = roomStatus;
            this.gameBean.setRoomType(BaseGameBean.RoomType.GAME);
            this.gameBean.setCurrentGameId(((Long) js.get("id")));
            this.gameBean.options =JSONReflection.objectFromJson(GameOptions.class, (JSONObject) js.get("options"));
            Gdx.app.log(TAG,"options "+(gameBean.options==null?false:true));

            // The screen setup is queued before the GameScreen is posted. getGameScreen runs
            // through Gdx.app.postRunnable so it executes on the libGDX render thread.
            addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
                @Override
                public void run(GameScreen screen) {
                    screen.reservePlacesAndSetupOptions(gameBean.options);
                }
            });

            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    Gdx.app.log(TAG,"options frum libgdx thread "+(gameBean.options != null));
                    game.getGameScreen();
                }

            });
		}
	}

	@Override
	public void onuser_joined(JSONObject js)
	{
		BaseUserProfile baseProfile = JSONReflection.objectFromJson(BaseUserProfile.class, js.get("profile"));
		JSONArray jsonQueue = (JSONArray) js.get("queue");
		// The queue is rebuilt from each join message, because the server sends the full order
		// every time.
		gameBean.queue = getQueueStartingWithMe(jsonQueue);
		Log.i(TAG,"queue "+gameBean.queue.toString());
		int pos = getPosOfPlayerRelativeToMe(baseProfile.id);
		Log.i(TAG,"placing user "+baseProfile.id+" on "+pos);
		// A newly joined player starts with an empty hand list, not null.
		final PlayerProfile playerProfile = new PlayerProfile(baseProfile, pos, new ArrayList<Card>());
		gameBean.profiles.put(playerProfile.id, playerProfile);
		Log.i(TAG,"\tplayers after joining");
		for (PlayerProfile p : gameBean.profiles.values()) {
			Log.i(TAG," "+p.id+" on "+p.place);
		}
		Log.i(TAG,"\tend players after joining");
        addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
            @Override
            public void run(GameScreen screen) {
                screen.onUserJoinedToGame(playerProfile);
            }

        });
	}

	/**
	 * Returns the player's index in the rotated queue, where 0 is the current user, or -1 if the
	 * id is absent. For example, queue [3,9,7] and id 7 gives 2.
	 */
	private int getPosOfPlayerRelativeToMe(long idToFind)
	{
		for(int i = gameBean.queue.size()-1; i >= 0; i--){
			long uid = gameBean.queue.get(i);
			if(uid==idToFind){
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onuser_ready(JSONObject js)
	{
        final long uid = (Long) js.get("id");
        addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
            @Override
            public void run(GameScreen screen) {
                screen.onUserReady(uid);
            }

        });
	}
	
	@Override
	public void onroom_status(JSONObject js) {
		// Full resynchronisation: the room id, type, state, queue and every profile are replaced
		// from this message.
		final JSONObject data = (JSONObject) js.get("data");
		gameBean.setCurrentGameId((Long) data.get("id"));
		gameBean.setRoomType(BaseGameBean.RoomType.GAME);
		gameBean.state = (int) (long)((Long) data.get("state"));
		Gdx.app.log(TAG, "mem "+(CurrentGameBean.getInstance().equals(gameBean)));
		JSONArray users = (JSONArray) data.get("users");
		JSONArray jsonQueue = (JSONArray) data.get("queue");
		gameBean.queue = getQueueStartingWithMe(jsonQueue);
		Log.i(TAG,"queue "+gameBean.queue.toString());
		gameBean.profiles.clear();
		for (Object userObject  : users) {
			Log.i(TAG, "room_status "+(userObject==null)+" "+userObject );
			BaseUserProfile baseUserProfile = JSONReflection.objectFromJson(BaseUserProfile.class, (JSONObject)userObject);
			// Hands are filled only for a started game. In a waiting room each hand stays null.
			PlayerProfile p = new PlayerProfile(baseUserProfile, getPosOfPlayerRelativeToMe(baseUserProfile.id), null);
			if(gameBean.state==RoomState.STATE_STARTED){
				p.hand =  JSONReflection.arraylistOfObjectsFromJson(Card.class, ((JSONObject) userObject).get("cards"));
			}
			gameBean.profiles.put(p.id, p);
		}
		Log.i(TAG," queue "+Arrays.toString(gameBean.queue.toArray()));
		// Seat setup is queued before the started-game commands below, so places exist before the
		// top card and deck are shown.
		addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
			public void run(GameScreen screen) {
				screen.setupPlayerPlaces();
			}
		});

		// The deck count, current player and last thrown card are sent only for a running game.
		if(gameBean.state==CurrentGameBean.STATE_STARTED){
			gameBean.deck = (Long) data.get("deck");
			gameBean.currentUser = (Long) data.get("current");
			final Card topOutCard = JSONReflection.objectFromJson(Card.class,data.get("lastThrowed"));
			gameBean.lastCard = topOutCard;
			addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
				public void run(GameScreen screen) {
					screen.showTopDropoutCard(topOutCard);
					screen.setupDeck((int)(long)(Long)data.get("deck"));
				}
			});
		}
	}

	@Override
	public void onare_you_ready(final JSONObject js)
	{
		// The flag is kept in the bean in addition to showing the ready button.
		gameBean.isReadyCmdReceived = true;
		addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
			@Override
            public void run(GameScreen screen) {
                screen.readyButtonVisibility(true);
            }

        });
	}

	/**
	 * Sends a card play, adding newColor only when one is chosen. Every outcome reaches the
	 * callback through the screen queue. It gets null on success, a TurnHint with the server's
	 * hint cards and code on rejection, or a TurnHint with code "net" on a network failure.
	 */
	public void sendCardThrow(final Card card, String newColor, final UIObjectCallback<TurnHint> callback)
	{
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "move_item");
        jsonObject.put("type", "card");
        JSONObject jCard = new JSONObject();
        jCard.put("color", card.color);
        if(newColor!=null) jCard.put("newColor", newColor);
        jCard.put("val", card.val);
        jsonObject.put("data", jCard);
        ws.send(jsonObject, new WebsocketCommand.AsyncResponse() {
			
			@Override
			public void processFinish(final JSONObject output) {
				Log.i(TAG,"send CardThrow response "+output+" "+card.color+" "+card.val);
				boolean result = (Boolean)output.get("result");
				if(result){
					addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
						@Override
						public void run(GameScreen screen) {
							callback.handleMessage(null);
						}

					});
					// The hand and last card are updated here on the response path, while the
					// callback is queued to the screen. The current user's profile must be in
					// profiles. The card is removed by list equality.
					gameBean.profiles.get(userId).hand.remove(card);
					gameBean.lastCard = card;
				} else {
					// On rejection the caller's card object is changed: for val 13 or 14 its
					// colour is set to black.
					if(card.val==13 || card.val==14){
						card.color = "black";
					}
					Object hint = output.get("hint");
					if(hint != null){
						JSONArray array = (JSONArray) hint;
					    final Card cards [] = new Card [array.size()];
					    for(int i = 0; i < array.size(); i++){
					    	cards [i] = JSONReflection.objectFromJson(Card.class, array.get(i));
					    }
					    addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
					    	@Override
					    	public void run(GameScreen screen) {
					    		callback.handleMessage(new TurnHint(cards, (String)output.get("code")));
					    	}

					    });
					} else {
						addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
					    	@Override
					    	public void run(GameScreen screen) {
					    		callback.handleMessage(new TurnHint(null, (String)output.get("code")));
					    	}

					    });
					}
				}
			}
			
			@Override
			public void processError(final int result) {
				addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
				    @Override
				    public void run(GameScreen screen) {
				        callback.handleMessage(new TurnHint(null, "net"));
				    }

				});
			}
		});
	}

	/**
	 * Asks the server for a card. Unlike sendCardThrow, gameBean is not changed here. The drawn
	 * card reaches the screen only through moveCardFromDeckToUser, and refusals or network errors
	 * become showHint calls, with code "net" for the latter.
	 */
	public void sendCardTake()
	{
		final JSONObject jsonObject = new JSONObject();
		jsonObject.put("cmd", "take_card");
		ws.send(jsonObject, new WebsocketCommand.AsyncResponse() {
			
			@Override
			public void processFinish(final JSONObject output) {
				Log.w(TAG,"callback: "+output.toJSONString());
				boolean result = (Boolean)output.get("result");
				if(result){
					final Card card = JSONReflection.objectFromJson(Card.class, output.get("data"));
					addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
						@Override
						public void run(GameScreen screen) {
							screen.moveCardFromDeckToUser(card, userId);
						}

					});
				} else { //error
					Object hint = output.get("hint");
					final String code = (String) output.get("code");
					if(hint != null){
						JSONArray array = (JSONArray) hint;
					    final Card cards [] = new Card [array.size()];
					    for(int i = 0; i < array.size(); i++){
					    	cards [i] = JSONReflection.objectFromJson(Card.class, array.get(i));
					    }
					    addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
					    	 @Override
					    	 public void run(GameScreen screen) {
					    		 screen.showHint(cards, code);
					    	 }

					    });
					} else {
						addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
					    	 @Override
					    	 public void run(GameScreen screen) {
					    		 screen.showHint(null, code);
					    	 }

					    });
					}
				}
			}
			
			@Override
			public void processError(final int result) {
				addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
					@Override
					public void run(GameScreen screen) {
						screen.showHint(null, "net");
					}

				});
			}
		});
	}

	@Override
	public void sendGameAction(int code)
	{
		JSONObject js = new JSONObject();
		js.put("cmd", "game_action");
		js.put("code", code);
		ws.send(js);
	}

	@Override
	public void ongame_action(final JSONObject js)
	{
		// The code is narrowed from the Long that json-simple produces. Casting the Object to long
		// unboxes a Long.
		final int code = (int) (long) ((Long)js.get("code"));
		final long uid = (long) js.get("uid");
		addCommand(GameScreen.class, new UiRunnable<GameScreen>() {

			@Override
			public void run(GameScreen screen) {
				screen.showGameAction(code, uid);
			}
			
		});
	}

	@Override
	public void onaction_uno(final JSONObject js)
	{
		// The player who called uno is in "from". The penalty handler below reads "to" instead.
		final long uid = (long) js.get("from");
		addCommand(GameScreen.class, new UiRunnable<GameScreen>() {

			@Override
			public void run(GameScreen screen) {
				screen.showUnoAction(uid);
			}
			
		});
	}

	@Override
	public void onaction_penalty(final JSONObject js)
	{
		final long uid = (long) js.get("to");
		addCommand(GameScreen.class, new UiRunnable<GameScreen>() {

			@Override
			public void run(GameScreen screen) {
				screen.showPenaltyAction(uid);
			}
			
		});
	}

	@Override
	public void sendUnoCommand()
	{
		JSONObject js = new JSONObject();
		js.put("cmd", "action_uno");
		ws.send(js);
	}

	@Override
	public void sendPenaltyCommand()
	{
		JSONObject js = new JSONObject();
		js.put("cmd", "action_penalty");
		ws.send(js);
	}

	public void updatePushToken(String gcmToken)
	{
		// A null token sends nothing.
		if(gcmToken!=null)
		{
			ws.send(toJson("cmd", "ptoken", "token", gcmToken));
		}
	}

	public void onping(JSONObject js) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("cmd", "pong");
        ws.send(jsonObject);
	}

	public void onnull(JSONObject js) { }

	@Override
	public void onget_ptoken(JSONObject js) {
		String gcmToken = BeanStoreManager.getGCMToken();
        // The "__" value from the request is echoed back in the reply. The stored token is sent
        // even when it is null, unlike updatePushToken.
        ws.send(toJson("cmd", "ptoken", "token", gcmToken, "__", js.get("__")));
		
	}

	@Override
	public void sendRoomJoinCommand(long roomId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "room_join");
        jsonObject.put("id", roomId);
		Log.i(TAG,"try to join to room "+roomId);
        ws.send(jsonObject);        
	}

	/**
	 * Builds an object from alternating keys and values. For example,
	 * toJson("cmd","ptoken","token",t) gives {"cmd":"ptoken","token":t}. An odd argument count
	 * throws ArrayIndexOutOfBoundsException on the last key.
	 */
	private JSONObject toJson(Object...args)
	{
		JSONObject jsonObject=new JSONObject();
		for (int i =0; i<args.length; i+=2)
			jsonObject.put(args[i], args[i+1]);		
		return jsonObject ;
	}

	public void ontsync(JSONObject js)
	{
		long timestamp = (long) js.get("dt");
		// Stores local time minus the server's "dt". For example, local 10000 and dt 4000 give
		// 6000.
		gameStartTimestamp = System.currentTimeMillis() - timestamp;
	}
	
	protected void changeNetworkState(ProtocolState protocolState) {
    	// The listener is called only when the state really changes and tracking is on. It runs
    	// before the assignment, so inside onNetworkStateChanged the field state still holds the
    	// old value.
    	if(!protocolState.equals(state) && trackNetworkStatusChanges) onNetworkStateChanged(protocolState);
    	state = protocolState;
    }
		
    public void onNetworkStateChanged(ProtocolState protocolState) {
        // Throws unless a subclass overrides it. Any reported state change, such as CONNECTED in
        // onOpen, would then throw from that caller.
        throw new RuntimeException("Protocol.onNetworkStateChanged must be overriden");
    };

    @Deprecated
    public void onSlowConnection() { }

    public void onfacade_list(JSONObject js)
	{
		JSONObject data = (JSONObject) js.get("data");
		JSONArray jhttp = (JSONArray) data.get("http");
		JSONArray jws = (JSONArray)data.get("ws");
		// This local ws shadows the router field and holds only the websocket address strings.
		ArrayList<String> ws = JSON.fromJSONArray(jws);
		ArrayList<String> http = JSON.fromJSONArray(jhttp);
		ServerChooseUtil.setNewServersLists(ws, http);
	}
    
    public void onprofile(JSONObject js)
	{
		// Applies a partial profile update. Each key in "data" is copied onto the current profile
		// by reflection, so fields that are not sent keep their values.
		isAuth = true;
		UserProfile profile = game.getUserProfile();
		JSONObject jsonObject =(JSONObject)js.get("data");
		for(Object key : jsonObject.keySet()){
			JSONReflection.set(profile, (String)key, jsonObject.get(key));
		}
		game.updateUserProfile(profile);
	}

	public void onauth_error(JSONObject js)
	{
		isAuth = false;
		try 
		{
			// Clears the stored token in the profile. A missing profile shows up as a
			// NullPointerException, which is ignored. The connection state is not changed here.
			UserProfile profile = game.getUserProfile();
			profile.token = null;
			game.updateUserProfile(profile);
		} catch (NullPointerException e)
		{
		}
	}

	public void onjoin_error(JSONObject js)
	{
		Log.i(TAG, "onjoin_error "+(gameBean==null)+" "+js);
		// The id is reset so the shared-room rejoin in onroom_join_ok does not try this game
		// again.
		gameBean.setCurrentGameId(0);
        // The screen is switched only when a game screen is showing, and the switch is posted to
        // the libGDX thread. The toast is shown in every case.
        if(game.getScreen().getClass().equals(GameScreen.class)){
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    game.setScreen(new NewGameScreen());
                }
            });
		}
		game.showToast(R.string.game_not_found_or_ended);
	}

	public void onconfig(JSONObject js) { }


	//MANUAL RECONNECTS
	public void manualReconnect(String url)
	{
		// Authentication is cleared so the connection to the new address authenticates again
		// through onOpen.
		isAuth = false;
		ws.setRedirectUri(url);
		ws.reconnect();
	}
	
	public void connectToGame(String url, long gameId)
	{		
		isAuth = false;
		Log.i(TAG,"connectToGame "+url +" "+ws.getWsUrl()+" "+url.equals(ws.getWsUrl()));
		// On the same server the join is sent at once. Otherwise the game id is stored first, and
		// the shared branch of onroom_join_ok sends the join after the new connection is
		// authenticated.
		if(url.equals(ws.getWsUrl())){
			sendRoomJoinCommand(gameId);
		} else {
			gameBean.setCurrentGameId(gameId);
			ws.setRedirectUri(url);
			ws.reconnect();
		}
	}

	public void onError(Exception e)
	{		    
	    Log.e(TAG,"onError "+e.getClass().getSimpleName()+" "+e.getMessage());
	    e.printStackTrace();
	    Class eClass = e.getClass();
        // Only an exact ConnectException removes the current address from the rotation. Subclasses
        // do not match this class comparison.
        if ( eClass.equals(ConnectException.class))
        {
            ServerChooseUtil.removeWsUri(ws.getWsUrl());
        } else if (eClass.equals(UnresolvedAddressException.class))
        {
        }
		// Every error reported here ends in DISCONNECTED, whichever branch ran.
		changeNetworkState(ProtocolState.DISCONNECTED);
	}
    //END MANUAL RECONNECTS

    @Override
	public void sendReadyToPlayCommand()
	{
        JSONObject js = new JSONObject();
		js.put("cmd", "ready");
		ws.send(js);
	}

	@Override
	public void onpre_start_ok(JSONObject jsonObject)
	{
	}

	@Override
	public void onstart_ok(JSONObject jsonObject) {
		Object adLoadingFlag = jsonObject.get("ad");
		// A missing "ad" flag counts as false.
		final boolean loadAd = adLoadingFlag!=null && (boolean) adLoadingFlag;
		addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
			@Override
			public void run(GameScreen screen) {
				screen.onGameStart(loadAd);
			}
		});
	}
	

	
	@Override
	public void onmove_item(final JSONObject js)
	{
		final String type = ((String)js.get("type"));
		// src and dest are read before the switch, so every move_item message must carry them,
		// even deck_refresh.
		final long srcId = (Long) js.get("src");
		final long destId = (Long) js.get("dest");
		// Types other than the three below are ignored.
		switch (type) {
			case "card":
				final Card card = JSONReflection.objectFromJson(Card.class, js.get("item"));
				addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
					@Override
					public void run(GameScreen screen) {
						screen.onCardMoving(srcId, destId, card);
					}
				});
				break;
			case "card_array":
				final ArrayList<Card> cards = JSONReflection.arraylistOfObjectsFromJson(Card.class,js.get("item"));
				addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
					@Override
					public void run(GameScreen screen) {
						// Each card of the array is played as a separate move, in the order the
						// server sent them.
						for (Card card : cards) {
							screen.onCardMoving(srcId, destId, card);
						}
					}
				});
				break;
			case "deck_refresh":
				gameBean.deck =(Long) js.get("count");
				addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
					@Override
					public void run(GameScreen screen) {
						screen.setupDeck((int)(long)(Long)js.get("count"));
					}
				});
				break;
		}
	}

	@Override
	public void onroom_close(final JSONObject js)
	{
		final ArrayList<GameResultsBean> gameResultsBeans = new ArrayList<GameResultsBean>();
		// The results carry ids only. Names and avatars are copied from the current profiles, so
		// every result id must still be present there.
		JSONArray array = (JSONArray) js.get("data");
		for (PlayerProfile profile : gameBean.profiles.values()) {
			Log.i(TAG,"profiles in gameBean: "+profile.id);
		}
		for (int i = 0; i < array.size(); i++) {
			GameResultsBean bean = JSONReflection.objectFromJson(GameResultsBean.class, array.get(i));
			BaseUserProfile profile = gameBean.profiles.get(bean.id);
			bean.name = profile.name;
			bean.avatar = profile.avatar;
			gameResultsBeans.add(bean);
		}
		// Game data is reset but profiles stay, so the result screen can still show the players.
		for (PlayerProfile p : gameBean.profiles.values())
			p.hand = null;
		gameBean.lastCard = null;
		gameBean.deck = 0;
		gameBean.currentUser = 0;
		Object reasonObj = js.get("reason");
		// targetUid must be present. reason may be missing and then stays null.
		final long targetUid = (long)js.get("targetUid");
		final String reason = reasonObj != null ? (String)reasonObj : null;
		addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
			@Override
			public void run(GameScreen screen) {
				screen.onGameEnd(gameResultsBeans, reason, targetUid);
			}
		});
	}
	

	@Override
	public void onuser_exit(JSONObject js)
	{
		final long uid = (long) js.get("id");
		addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
			@Override
			public void run(GameScreen screen) {
				screen.onUserExits(uid);
			}
		});
	}

	@Override
	public void onuser_disconnect(JSONObject js)
	{
	}

	@Override
	public void onactive(final JSONObject js)
	{
		addCommand(GameScreen.class, new UiRunnable<GameScreen>() {
			@Override
			public void run(GameScreen screen) {
				// The fields are read inside the runnable, so the parsing runs when the screen
				// command executes.
				screen.setDirection((String) js.get("direction"));
				// An absent "skip" leaves 0.
				long skip = 0;
				Object skipO = js.get("skip");
				if(skipO!=null){
					skip = (long) skipO;
				}

				screen.hints((Boolean)js.get("canSayUno"),(Long)js.get("penaltyId"), skip);
				screen.onUserActive((Long)js.get("uid"), (int)(long)(Long)js.get("tl"));
			}
		});
	}

	public void askPublicUserProfile(long id, final UIObjectCallback callback)
	{
		JSONObject js = new JSONObject();
		js.put("cmd", "user_profile");
		js.put("id", id);
		ws.send(js, new WebsocketCommand.AsyncResponse() {

			@Override
			public void processFinish(final JSONObject output) {
				JSONObject data = (JSONObject) output.get("data");
				Log.i(TAG, output.toJSONString());
				UserProfilePublic profilePublic = JSONReflection.objectFromJson(UserProfilePublic.class, data);
				callback.handleMessage(profilePublic);
			}

			// On failure the callback is never called.
			@Override
			public void processError(int result) {

			}
		});
	}

	public void onredirect(JSONObject js)
	{
		String url = (String)js.get("url");
		// Without a url the client moves to the next address in the rotation.
		if(url==null) url = ServerChooseUtil.getNextWsUri();
		manualReconnect(url);
	}

	public void sendBecomeGiftCommand(final UIObjectErrCallback<String, UserProfile> callback)
	{
		JSONObject js = new JSONObject();
		js.put("cmd", "bdayly_gift");
		ws.send(js, new WebsocketCommand.AsyncResponse() {
			
			@Override
			public void processFinish(JSONObject output) {
				Log.i(TAG, ""+output.toJSONString());
				String status = (String) output.get("status");
				if("ok".equals(status)){
					UserProfile profile = game.getUserProfile();
					// The profile's currency1 is replaced by the returned value, whereas
					// sendAddCoinsCommand adds to it.
					profile.currency1 = (Long) output.get("value");
					game.updateUserProfile(profile);
					callback.onSuccess(profile);
				} else{
					callback.onError((String)output.get("code"));
				}
			}
			
			@Override
			public void processError(int result) {
				callback.onError("net");
			}
		});
	}

	/**
	 * Same command as sendAddCoinsCommand with type 2. The returned delta is added to currency2,
	 * and a refusal reports an empty error code rather than "net".
	 */
	public void sendAddRubyCommand(final UIObjectErrCallback<String, Long> callback)
	{
		JSONObject js = new JSONObject();
		js.put("cmd", "bad_seen");
		js.put("type", 2);
		ws.send(js, new WebsocketCommand.AsyncResponse() {

			@Override
			public void processFinish(JSONObject output) {
				Log.i(TAG, ""+output.toJSONString());
				String status = (String) output.get("status");
				if("ok".equals(status)){
					long deltaCurrency = (Long)output.get("value");
					UserProfile userProfile = game.getUserProfile();
					userProfile.currency2+=deltaCurrency;
					game.updateUserProfile(userProfile);
					callback.onSuccess(deltaCurrency);
				} else{
					callback.onError("");
				}
			}

			@Override
			public void processError(int result) {
				callback.onError("net");
			}
		});
	}

	public void sendAddCoinsCommand(final UIObjectErrCallback<String, Long> callback)
	{
		JSONObject js = new JSONObject();
		js.put("cmd", "bad_seen");
		// Type 1 credits currency1 by the returned delta.
		js.put("type", 1);
		ws.send(js, new WebsocketCommand.AsyncResponse() {

			@Override
			public void processFinish(JSONObject output) {
				Log.i(TAG, ""+output.toJSONString());
				String status = (String) output.get("status");
				if("ok".equals(status)){
					long deltaCurrency = (Long)output.get("value");
					UserProfile userProfile = game.getUserProfile();
					userProfile.currency1+=deltaCurrency;
					game.updateUserProfile(userProfile);
					callback.onSuccess(deltaCurrency);
				} else{
					callback.onError("");
				}
			}

			@Override
			public void processError(int result) {
				callback.onError("net");
			}
		});
	}

	@Override
	public void sendComplaint(long destId, int reason)
	{
		JSONObject js = new JSONObject();
		js.put("cmd", "complaint");
		js.put("destId", destId);
		js.put("reason", reason);
		ws.send(js, new WebsocketCommand.AsyncResponse() {

			@Override
			public void processFinish(JSONObject output) {
				Log.i(TAG, ""+output.toJSONString());
				// Any "err" field counts as failure. Otherwise the complaint is confirmed by
				// toast.
				if(output.get("err")!=null)
					game.showToast(R.string.an_error_occured_try_again);
				else
					game.showToast(R.string.complain_sendt);
			}

			@Override
			public void processError(int result) {
				game.showToast(R.string.an_error_occured_try_again);			}
		});
	}

	@Override
	public void sendNameChangeCommand(final String text, final UIObjectErrCallback<Void, Void> callback)
	{
		JSONObject js = new JSONObject();
		js.put("cmd", "profile_upd");
		js.put("name", text);
		ws.send(js, new WebsocketCommand.AsyncResponse() {

			@Override
			public void processFinish(JSONObject output) {
				Log.i(TAG, ""+output.toJSONString());
				String status = (String) output.get("status");
				if("ok".equals(status)){
					UserProfile userProfile = game.getUserProfile();
					// The local name changes only after the server answers with status ok.
					userProfile.name = text;
					game.updateUserProfile(userProfile);
					callback.onSuccess(null);
				} else{
					callback.onError(null);
				}
			}

			@Override
			public void processError(int result) {
				callback.onError(null);
			}
		});
	}

    public void performUsersSearch(String query, final UIObjectCallback<ArrayList<BaseUserProfile>> callback) {
        JSONObject js = new JSONObject();
        js.put("cmd", "search_user");
        js.put("data", query);
        ws.send(js, new WebsocketCommand.AsyncResponse() {
            @Override
            public void processFinish(JSONObject output) {
                JSONArray array = (JSONArray) output.get("data");
                callback.handleMessage(JSONReflection.arraylistOfObjectsFromJson(BaseUserProfile.class, array));
            }

            @Override
            public void processError(int result) {
                // a failed search shows no results
                callback.handleMessage(new ArrayList<BaseUserProfile>());
            }
        });
    }

	@Override
	public void askSharedChatLanguages(final UIObjectCallback<String[]> callback) {
		JSONObject js = new JSONObject();
		js.put("cmd", "chat_langs");
		ws.send(js, new WebsocketCommand.AsyncResponse() {
			@Override
			public void processFinish(JSONObject output) {
				Log.i(TAG,""+output.toJSONString());

				JSONArray data = (JSONArray)output.get("data");
				ArrayList<String> langs =
						(ArrayList<String>) JSONReflection.stringsArray2StringList(data);
				String myLang = BeanStoreManager.getSharedChatLanguage();
				// Puts the user's own chat language at the front when the server does not list it.
				// For example, ["en","de"] with "fr" gives ["fr","en","de"].
				if(!langs.contains(myLang)) {
					langs.add(0, myLang);
				}
				String [] arr = langs.toArray(new String[langs.size()]);
				callback.handleMessage(arr);
			}

			@Override
			public void processError(int result) {
				// On a network failure the callback gets an empty array.
				callback.handleMessage(new String[] {});
			}
		});
	}

	@Override
	public void askChatMessages(String lang, final UIObjectErrCallback<String, ArrayList<ChatMessage>> callback) {
		JSONObject js = new JSONObject();
		js.put("cmd", "chat_load");
		js.put("lang", lang);
		ws.send(js, new WebsocketCommand.AsyncResponse() {
			@Override
			public void processFinish(JSONObject output) {
				Log.i(TAG,output.toJSONString());
				JSONArray array = (JSONArray) output.get("data");
				ArrayList<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
				for(int i = 0; i < array.size(); i++){
					JSONObject msg = (JSONObject) array.get(i);
					ChatMessage message = JSONReflection.objectFromJson(ChatMessage.class, msg);
					chatMessages.add(message);
				}
				callback.onSuccess(chatMessages);
			}

			@Override
			public void processError(int result) {
				// The error code is "err" followed by the numeric result, for example "err3".
				callback.onError("err"+result);
			}
		});
	}

	@Override
	public void onchat_msg(JSONObject js)
	{
		JSONObject data = (JSONObject) js.get("data");
		ChatMessage message = JSONReflection.objectFromJson(ChatMessage.class, data);
		if(incomingMessageHandler!=null){
			incomingMessageHandler.handleMessage(message);
		}
	}

	@Override
	public void sendChatMessage(String content, String lang)
	{
		JSONObject js = new JSONObject();
		js.put("cmd", "chat_msg");
		js.put("content", content);
		js.put("lang", lang);
		ws.send(js);
	}

	@Override
	public void setIncomingMessageHandler(UIObjectCallback<ChatMessage> callback)
	{
		// Replaces any earlier handler, since only one listener is kept.
		incomingMessageHandler = callback;
	}

	@Override
	public void removeIncomingMessageHandler()
	{
		incomingMessageHandler = null;
	}

	public void addCommand(Class screenClass, UiRunnable command)
    {
        // The command is handed to UnoGame together with the screen class it targets, and UnoGame
        // decides when it runs.
        game.addCommand(screenClass, command);
    }
}
