package com.lorlemex.uno.ui.actors;

/**
 * Declares no methods; implementing it only marks an actor.
 */
public interface CardThrowingActor {
}
