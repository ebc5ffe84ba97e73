/*
 * Copies an object's public fields to and from a SharedPreferencesManager by reflection. Each
 * field uses the key "<class simple name>:<field name>", and the storage method is chosen from the
 * field's type name. putObject and getObject therefore match up as long as the class and field
 * names stay the same. A failure on one field is printed and skipped, and the remaining fields are
 * still processed.
 */
package com.mirator.utils.storage;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtil {

    public void putObject(SharedPreferencesManager storage, Object object) {
        // getFields returns only public fields, inherited ones included, so private fields are
        // never stored.
        Field[] fields = object.getClass().getFields();
        String objClassName = object.getClass().getSimpleName();

        for (Field field: fields) {
            try {
                field.setAccessible(true);
                execPut(storage, objClassName, field.getName(), field.getType(), field.get(object));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void execPut(SharedPreferencesManager storage, String objClassName, String fieldName, Class fieldType, Object fieldValue) {
        Class storageClass = storage.getClass();
        String fieldTypeName = fieldType.getSimpleName();
        // The first letter of the type name stays upper case and the rest is lowered. A long or
        // Long field gives putLong, and String gives putString. A two-word type such as
        // AppSettings would give putAppsettings.
        String methodName = "put" + fieldTypeName.substring(0,1).toUpperCase() + fieldTypeName.substring(1).toLowerCase();

        try {
            // getDeclaredMethod only sees methods declared directly on the storage object's
            // runtime class, and the parameter type must match exactly, so a long field needs a
            // put method taking a primitive long.
            Method method = storageClass.getDeclaredMethod(methodName, new Class[]{String.class, fieldType});
            // For a field id on a UserProfile object, the key is "UserProfile:id".
            method.invoke(storage, objClassName + ":" + fieldName, fieldValue);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e("Reflection", "InvocationTargetException " +objClassName + ":" + fieldName + "=" + fieldValue );
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public Object instantiateFromClass(Class clazz) {
        Object object = null;
        try {
            // This needs an accessible no-argument constructor; otherwise the error is printed and
            // null is returned.
            object = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return object;
    }

    public Object getObject(SharedPreferencesManager storage, Class clazz) {
        Object object = instantiateFromClass(clazz);
        Field[] fields = clazz.getFields();

        for (Field field: fields) {
            field.setAccessible(true);
            String fieldTypeName = field.getType().getSimpleName();
            // Uses the same naming rule as execPut, with the get prefix and a single String
            // parameter.
            String methodName = "get" + fieldTypeName.substring(0,1).toUpperCase() + fieldTypeName.substring(1).toLowerCase();

            try {
                Method method = storage.getClass().getDeclaredMethod(methodName, new Class[]{String.class});
                Object fieldValue = method.invoke(storage, clazz.getSimpleName() + ":"+ field.getName());
                field.set(object, fieldValue);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                Log.e("ReflectionUtil", e.getMessage() + " " +methodName + " " +clazz.getSimpleName() + ":"+ methodName  +" " + field.getName());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }


        return object;
    }

    /**
     * Returns false instead of throwing when the public field is missing, not writable, or given a
     * value of the wrong type.
     */
    public boolean setFieldValueOfObject(Object object, Class objectClass, String fieldName, Object value) {
        boolean result = true;
        try {
            Field field = objectClass.getField(fieldName);
            field.setAccessible(true);
            field.set(object, value);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            result = false;
        }

        return result;
    }
}
