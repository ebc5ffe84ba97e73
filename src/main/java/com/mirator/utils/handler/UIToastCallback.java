/*
 * Callback that receives a message as an int id.
 */
package com.mirator.utils.handler;

public interface UIToastCallback {
	public boolean handleMessage(int msgId);
}
