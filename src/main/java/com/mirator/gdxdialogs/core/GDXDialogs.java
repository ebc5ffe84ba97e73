package com.mirator.gdxdialogs.core;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.HashMap;

/**
 * Hands out dialogs by their interface: each interface is registered with the class that the
 * platform shows it with.
 */
public class GDXDialogs {

    private final HashMap<Class<?>, Class<?>> registered = new HashMap<Class<?>, Class<?>>();

    public <T> void registerDialog(Class<T> dialogInterface, Class<? extends T> dialogClass) {
        registered.put(dialogInterface, dialogClass);
    }

    public <T> T newDialog(Class<T> dialogInterface) {
        Class<?> dialogClass = registered.get(dialogInterface);
        if (dialogClass == null) {
            throw new GdxRuntimeException(dialogInterface.getSimpleName() + " is not registered");
        }
        try {
            return dialogInterface.cast(dialogClass.getConstructor().newInstance());
        } catch (Exception e) {
            throw new GdxRuntimeException(e);
        }
    }
}
