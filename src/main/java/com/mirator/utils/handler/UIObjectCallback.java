/*
 * Callback that receives a typed message and returns a boolean.
 */
package com.mirator.utils.handler;

public interface UIObjectCallback<T> {
	public boolean handleMessage(T msg);
}
