/*
 * Displays one player's seat: avatar, name, a hand of cards, a reward label, a large and a small
 * state icon and an active highlight. Game code drives it through setters and action methods that
 * start short animations on these child views. Cards enter the hand through addCard or setCards;
 * animateCardThrowing moves the first hand card onto the layout given by setParent, flies it to a
 * ThrowedCards area and adds it there. The seat may be rotated, and the constructor and onMeasure
 * adapt the hand, the highlight and the measured size to that rotation.
 */
package com.lorlemex.uno.ui.controls;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlemex.uno.R;
import com.lorlemex.uno.util.beans.Card;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PlayerPlace extends FrameLayout {
    private String LOG = this.getClass().getSimpleName();

    /**
     * Layout the thrown card is moved into while it flies; setParent must be called before
     * animateCardThrowing, which adds and removes views here.
     */
    private RelativeLayout parent;

    private UnoCardHand hand;
    private ImageView avatar;
    private TextView nameTextView;
    private TextView rewardTextView;
    private View stateView;
    private View stateViewSmall;
    private View active;

    public long userId;
    private String avatarUrl = null;

    static final float activeUserScaling = 1.24f;
    public enum GameState { Active, Idle }
    /**
     * Read only when a player action animation ends, where Active clears the highlight.
     */
    public GameState state;
    static private String EMPTY = "";


    static Animation rewardAnimation = null;

    public PlayerPlace(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.control_playerplace, this, true);

        hand = (UnoCardHand) findViewById(R.id.hand);
        avatar = (ImageView) findViewById(R.id.avatarImageView);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        rewardTextView = (TextView) findViewById(R.id.textViewReward);

        stateView = findViewById(R.id.stateImageView);
        stateViewSmall = findViewById(R.id.stateImageViewSmall);
        active = findViewById(R.id.active);

        // The rotation comes from the view's XML attributes, already applied by the superclass
        // constructor. The hand is told the angle, and the highlight is turned by its negative so
        // its net rotation on screen is zero, e.g. a seat at 90 degrees gets a highlight at -90.
        float rotation =  getRotation();

        hand.parentRotation = rotation;
        active.setRotation(-rotation);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);


        rewardAnimation = AnimationUtils.loadAnimation(context, R.anim.fragment_game_playerplace_reward);
    }

    public void setParent(RelativeLayout parent) {
        this.parent = parent;
    }

    public void setActive(boolean active) {
        float activeScale = 1;

        if( active ) {
            activeScale = activeUserScaling;
            this.active.setBackgroundResource(R.drawable.player_active);
        } else {
            this.active.setBackgroundResource(R.color.transparent);
        }

        this.active.setScaleX(activeScale);
        this.active.setScaleY(activeScale);
    }

    protected void cancelAnimation(View view) {
        Animation anim = view.getAnimation();
        if (anim != null) {
            anim.cancel();
        }
        view.clearAnimation();
    }

    public void animatePlayerAction(final @DrawableRes int actionResource) {
        cancelAnimation(stateView);

        // The sequence runs 3 seconds: a 1000 ms burst in which the icon fades in over the first
        // half (alpha keyframes 0, 0.5, 1, 1, 1 in 250 ms steps) while icon and highlight grow to
        // 1.2 times, then a 2000 ms fade of the icon back to 0.
        final AnimatorSet animatorSet = new AnimatorSet();

        AnimatorSet burst = new AnimatorSet();
        burst.setDuration(1000);
        burst.playTogether(
                ObjectAnimator.ofFloat(stateView, ALPHA, new float[]{0f, 0.5f, 1f, 1f, 1f}),
                ObjectAnimator.ofFloat(stateView, SCALE_X, new float[]{1f, 1.2f}),
                ObjectAnimator.ofFloat(stateView, SCALE_Y, new float[]{1f, 1.2f}),
                ObjectAnimator.ofFloat(active, SCALE_X, new float[]{1f, 1.2f}),
                ObjectAnimator.ofFloat(active, SCALE_Y, new float[]{1f, 1.2f})
        );


        animatorSet.playSequentially(
                burst,
                ObjectAnimator.ofFloat(stateView, ALPHA, new float[]{1f, 0f}).setDuration(2000));

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The icon is hidden and switched to the new drawable only when the set starts, so
                // the previous icon stays until then.
                stateView.setAlpha(0);
                stateView.setBackgroundResource(actionResource);

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When state is Active the highlight is removed and its scale reset from the
                // burst's 1.2; otherwise it keeps the 1.2 scale the burst left on it.
                if( GameState.Active.equals(state)) {
                    active.setBackgroundResource(R.color.transparent);
                    active.setScaleX(1);
                    active.setScaleY(1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animatorSet.start();

    }

    public void setSkip() {
        animatePlayerAction(R.drawable.icon_stop);
    }

    public void setOnAvatarClickListener(OnClickListener listener) {
        // Clicks are registered on the highlight view, not on the avatar image.
        active.setOnClickListener(listener);
    }

    public void clearState() {
        avatar.setImageResource(0);
    }

    public void setUserProfile(String avatarUrl, String name) {
        nameTextView.setText(name);

        // A null URL clears the image but leaves the stored avatarUrl as it was; a non-null one is
        // loaded asynchronously into the avatar by the shared ImageLoader instance.
        if( avatarUrl == null ) {
            avatar.setImageDrawable(null);
        } else {
            this.avatarUrl = avatarUrl;
            ImageLoader.getInstance().displayImage(avatarUrl, avatar);
        }
    }

    public void setAllowDragDrop(boolean allowDragDrop) {
        hand.setAllowDragDrop(allowDragDrop);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the seat is turned by an angle that is not a multiple of 180, e.g. 90, the width
        // spec is used for both dimensions, so the height is bounded by the width; at 0 or 180
        // measuring is unchanged.
        if( getRotation() % 180 == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    public void addCard(UICard uiCard) {
        hand.addCard(uiCard.card);
    }

    public void removeCard(UICard uiCard) {
        // Removes the card view from the hand directly, since removeView on this class does
        // nothing.
        hand.removeView(uiCard);
    }

    /**
     * Overridden with an empty body, so calling removeView on this seat never removes a child.
     */
    @Deprecated
    public void removeView(View view) {}

    public int getCardCount() {
        return hand.getChildCount();
    }

    public UICard removeCardByIdx(int idx) {
        UICard uiCard = (UICard) hand.getChildAt(idx);

        hand.removeView(uiCard);

        return uiCard;
    }

    public void animateCardThrowing(Card card, final ThrowedCards destinationArea) {
        int[] loc = new int[2];

        destinationArea.getLocationOnScreen(loc);

        int fX = loc[0];
        int fY = loc[1];
        // The first card in the hand is reused as the thrown card and given the face of the card
        // passed in.
        final UICard uiCard = (UICard) hand.getChildAt(0);
        uiCard.setCard(card);

        hand.removeView(uiCard);
        // Moving the card to the parent layout takes it out of the hand's layout while it travels.
        parent.addView(uiCard);
        uiCard.setGravity(Gravity.CENTER);

        uiCard.animate().translationX(fX).y(fY)
                .setDuration(900)
                .withEndAction(new Runnable() {
            @Override
            public void run() {
                parent.removeView(uiCard);
                // the card may already be detached at this point
                RelativeLayout cardParent = (RelativeLayout) uiCard.getParent();
                if (cardParent != null) {
                    cardParent.removeView(uiCard);
                    cardParent.forceLayout();
                }
                uiCard.forceLayout();
                parent.forceLayout();

                // After the 900 ms move the card is detached and handed to the destination, which
                // trims its pile to five.
                destinationArea.addCard(uiCard);
            }
        });
    }

    public void setCardSize(int itemWidth, int itemHeight) {
        hand.setCardSize(itemWidth, itemHeight);
    }

    public int[] getCardSize() {
        return hand.getCardSize();
    }

    public int[] getXYForAnimation() {
        getCardSize();

        int[] loc = new int[2];

        float a = (float) (getRotation() * Math.PI / 180);
        avatar.getLocationOnScreen(loc);

        return loc;
    }

    public void setCards(ArrayList<Card> cards) {
        hand.removeAllViews();

        for(Card card : cards) {
            // Values 13 and 14 are given the color black before display, so UICard draws them from
            // the card_black_<value> drawable; this changes the Card objects passed in.
            if( card.val == 13 || card.val == 14) {
                card.color = "black";

            }

            hand.addCard(card);
        }
    }

    public int getCardsCount() {
        return hand.getChildCount();
    }

    /**
     * Resets the seat's identity and cards but keeps the name and reward text; removeAllCards is
     * the variant that clears the reward label.
     */
    public void clear() {
        avatar.setImageDrawable(null);
        hand.removeAllViews();

        userId = 0;
        avatarUrl = null;
    }

    public void removeAllCards() {
        hand.removeAllViews();
        rewardTextView.setText(EMPTY);
    }

    public void actionUno() {
        animatePlayerAction(R.drawable.action_uno);
    }

    public void actionPenalty() {
        animatePlayerAction(R.drawable.action_penalty);
    }

    public void actionReady(boolean isReady) {
        // The small ready icon is either shown with the OK drawable or made invisible, which keeps
        // its space in the layout.
        cancelAnimation(stateViewSmall);

        if(isReady) {
            stateViewSmall.setVisibility(VISIBLE);
            stateViewSmall.setBackgroundResource(R.drawable.icon_ok_rounded);
        } else {
            stateViewSmall.setVisibility(INVISIBLE);
        }
    }

    public void showReward(long reward) {
        // Zero clears the label without animating. Otherwise, e.g. 50 shows "+50"; the set's 2000
        // ms duration applies to each child, so the label fades in over the first 500 ms and
        // holds, then fades out over another 2000 ms, 4 seconds in all.
        if( reward == 0 ) {
            rewardTextView.setText(EMPTY);
        } else {
            rewardTextView.setText("+"+reward);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(2000);
            animatorSet.playSequentially(
                    ObjectAnimator.ofFloat(rewardTextView, ALPHA, new float[]{0f, 1f, 1f, 1f, 1f}),
                    ObjectAnimator.ofFloat(rewardTextView, ALPHA, new float[]{1f, 0f}));

            animatorSet.start();
        }
    }

    public void setUserConnected(boolean isConnected) {
        if( isConnected ) {
            // A disconnected player gets an opaque light gray state background; reconnecting only
            // makes that background transparent.
            stateView.setBackgroundResource(R.color.transparent);
        } else {
            stateView.setBackgroundResource(R.color.lightGray);
            stateView.setAlpha(1);
        }
    }

    public void showCardsHints(Card[] cards) {
        hand.hintCards(cards);
    }
}
