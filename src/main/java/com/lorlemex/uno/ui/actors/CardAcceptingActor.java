/*
 * Contract for actors that take cards; cardScaling is an implicitly static constant of 1.
 */
package com.lorlemex.uno.ui.actors;

public interface CardAcceptingActor {

    float cardScaling = 1.f;

    void addCard(UnoCard card);
}
