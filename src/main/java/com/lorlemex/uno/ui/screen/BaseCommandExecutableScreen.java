/*
 * Base for screens that build a scene2d stage, run UI commands queued for their class and show one
 * dialog at a time. The constructor takes the shared game's skin and protocol, asks the subclass
 * for its stage, adds a full-screen background table and registers the class with the game. render
 * runs at most one pending command per frame, then clears to white, acts and draws. The dialog
 * methods post their work to the render thread and keep activeDialog pointing at the dialog on
 * screen.
 */
package com.lorlemex.uno.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorlemex.gdx_engine.util.SoundManager;
import com.lorlemex.uno.R;
import com.lorlemex.uno.UnoGame;
import com.lorlemex.uno.net.websocket.Protocol;
import com.lorlemex.uno.ui.OwnStage;
import com.lorlemex.uno.ui.Sounds;
import com.lorlemex.uno.ui.components.ModalDialog;
import com.lorlemex.uno.ui.dialog.InvitedToGameDialog;
import com.lorlemex.uno.ui.dialog.SimpleTextDialog;
import com.lorlemex.uno.util.UserRelationsManager;
import com.lorlemex.uno.util.beans.game.CurrentGameBean;
import com.lorlemex.uno.util.beans.game.IamInvited;
import com.lorlemex.uno.util.beans.user.UserRelation;
import com.mirator.utils.Analytics;
import com.mirator.utils.I18n;
import com.mirator.utils.beans.BaseUserProfile;
import com.mirator.utils.handler.UIObjectCallback;
import com.mirator.utils.handler.UIObjectErrCallback;

public abstract class BaseCommandExecutableScreen implements Screen {

	protected UnoGame game;

	protected ModalDialog activeDialog;

	protected String LOG = getClass().getSimpleName();

	protected Skin skin;

	protected OwnStage stage;
	protected Protocol protocol;
	protected Table layout;
	protected volatile CurrentGameBean gameBean = CurrentGameBean.getInstance();

	protected final int width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();

	public BaseCommandExecutableScreen() {
		Gdx.app.log(LOG, "constructor");
		game = UnoGame.getInstance();

		skin = game.skin;

		protocol = game.getProtocol();
		
		// initStage runs inside this constructor, before a subclass's own field initializers, so
		// implementations cannot rely on those fields.
		stage = initStage();

		layout = new Table(skin);
		layout.setFillParent(true);
		layout.background(game.background);

		stage.addActor(layout);

		// Registered by class; render fetches commands with the same class key.
		game.registerListener(this.getClass());
		// The stage receives input, and the back key is caught so that the system does not handle
		// it.
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);
	}

	protected abstract OwnStage initStage();

	@Override
	public void render (float delta) {
		UiRunnable uiCommand = game.getUiCommands(this.getClass());
		if (uiCommand != null) {
			try {
				// A failing command is printed and sent to Analytics, so the frame still clears
				// and draws.
				uiCommand.run(this);
			} catch (Exception e) {
				e.printStackTrace();
                Analytics.sendException(e);
			}
		}
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		stage.act(delta);
	
		stage.draw();
	}

	@Override
	public void resize (int width, int height) {
	}

	@Override
	public void show () {
	}

	@Override
	public void hide () {
	}

	@Override
	public void pause () {
	}

	@Override
	public void resume () {
	}

	@Override
	public void dispose () {

		Gdx.app.log(LOG, "dispose");

		// Only top-level actors lose their listeners; their children keep them.
		for(Actor a : stage.getActors()){
			a.clearListeners();
		}

		stage.dispose();
		game.unregisterListener(this);

		// After dispose, game, stage and protocol are null, so toast, the dialog methods and
		// render must not be called.
		stage = null;
		skin = null;
		game = null;
		protocol = null;
	}


	public void toast(String str) {
		game.showToast(str);
	}

	public void toast(int strId) {
		String str = I18n.getStringById(strId);
		game.showToast(str);
	}

	public void runOnUiThread(Runnable run) {
		Gdx.app.postRunnable(run);
	}

	public void showDialog(final String notifBody) {
		// The previous dialog is hidden right away on the calling thread, while activeDialog is
		// replaced only when the posted runnable runs.
		if(activeDialog != null) {
			activeDialog.hide();
		}

		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				activeDialog = new SimpleTextDialog(notifBody, skin) {
					@Override
					protected void result(Object object) {
						super.result(object);
						// Clearing the field once any result arrives lets the next call see that
						// nothing is showing.
						activeDialog = null;
					}
				};
				activeDialog.show(stage);
			}
		});
	}

	public void closeCurrentDialog() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if(activeDialog != null) {
					activeDialog.hide();
					activeDialog = null;
				}
			}
		});
	}

	protected void sendFriendRequest(BaseUserProfile profilePublic, final UIObjectCallback onRequestCompleted) {
		final String name = profilePublic.name;
		UserRelationsManager.addFriend(profilePublic, new UIObjectErrCallback<String, UserRelation>(){
			@Override
			public boolean onSuccess(UserRelation uObj) {
				SoundManager.play(Sounds.notification_bubble);
				String stringRes;
				// state true picks the accepted-friend message, otherwise the request-sent
				// message; either way %s becomes the profile name.
				if(uObj.state) {
					stringRes = game.getString(R.string.you_accepted_user_as_friend).replace("%s", name);
				} else {
					stringRes = game.getString(R.string.friend_req_sendt).replace("%s", name);
				}
				toast(stringRes);
				if(onRequestCompleted != null){
					onRequestCompleted.handleMessage(null);
				}
				return false;
			}
			@Override
			public boolean onError(String msg) {
				toast(game.getString(R.string.error_) + msg);
                Analytics.sendGAEvent("adding_friend", msg);
				return false;
			}
		});
	}

	public void showInvitedDialog(final IamInvited event) {
		// During a game, meaning a current game id above zero, the invitation is shown only as a
		// toast.
		if(CurrentGameBean.getInstance().getCurrentGameId() > 0){
			toast(event.message);
			return;
		}
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if(activeDialog != null) {
					activeDialog.hide();
				}

                SoundManager.play(Sounds.got_it);

				activeDialog = new InvitedToGameDialog(skin){
                    @Override
                    protected void result(Object object) {
                        super.result(object);

                        // The result is unboxed through an int cast, so it must be an Integer;
                        // accept connects to the invitation's URL and room, and decline does
                        // nothing more.
                        switch ((int) object){
                            case InvitedToGameDialog.RESULT_ACCEPT:
                                protocol.connectToGame(event.connUrl, event.room);
                                break;
                            case InvitedToGameDialog.RESULT_DECLINE:
                                break;
                        }
                    }
                };
				((InvitedToGameDialog)activeDialog).setBean(event);
				activeDialog.show(stage);
			}
		});
	}
}
