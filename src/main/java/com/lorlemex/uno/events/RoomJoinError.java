/*
 * Empty class with no fields; only its type carries meaning.
 */
package com.lorlemex.uno.events;

public class RoomJoinError {
}
