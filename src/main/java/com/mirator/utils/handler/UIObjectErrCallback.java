/*
 * Callback with separate typed paths for a success value and an error.
 */
package com.mirator.utils.handler;

public interface UIObjectErrCallback<E, T> {

    public boolean onSuccess(T t);
    public boolean onError(E e);
}
