/*
 * Maps an object's public fields to and from a SharedPreferencesManager by reflection, storing
 * each field under the key "SimpleClassName:fieldName". The put or get method is chosen by name
 * from the field's type, so a field is saved or loaded only when the manager declares a matching
 * method; any failure is printed and that field is skipped. getObject creates the instance through
 * instantiateFromClass and then fills it. setFieldValueOfObject sets a single public field and
 * reports failure as false.
 */
package com.lorlemex.util.storage;

import android.util.Log;

import com.mirator.utils.storage.SharedPreferencesManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtil {
    public void putObject(SharedPreferencesManager storage, Object object) {
        // getFields returns only public fields, including inherited ones, so non-public state is
        // never written.
        Field[] fields = object.getClass().getFields();
        String objClassName = object.getClass().getSimpleName();

        for (Field field : fields) {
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
        // Example: a long field gives "putLong" and a String field gives "putString"; the rest of
        // the type name is lowercased, so "AppSettings" becomes "putAppsettings".
        String methodName = "put" + fieldTypeName.substring(0, 1).toUpperCase() + fieldTypeName.substring(1).toLowerCase();

        try {
            // getDeclaredMethod searches only the manager's own class, not its superclasses, and
            // needs the exact parameter type, so a boolean field matches put(String, boolean) but
            // not put(String, Boolean).
            Method method = storageClass.getDeclaredMethod(methodName, String.class, fieldType);
            method.invoke(storage, objClassName + ":" + fieldName, fieldValue);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e("Reflection", "InvocationTargetException " + objClassName + ":" + fieldName + "=" + fieldValue);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }



    public Object instantiateFromClass(Class aClass){
        Object object = null;
        try {
            // Needs an accessible no-argument constructor; on failure, null is returned.
            object = aClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return object;
    }

    public Object getObject(SharedPreferencesManager storage, Class aClass) {
        Object object = instantiateFromClass(aClass);
        Field[] fields = aClass.getFields();

        for (Field field : fields) {
            field.setAccessible(true);
            String fieldTypeName = field.getType().getSimpleName();
            String methodName = "get" + fieldTypeName.substring(0, 1).toUpperCase() + fieldTypeName.substring(1).toLowerCase();
            try {
                // Getters are looked up with only the key parameter. The returned value is
                // assigned as is, and field.set unboxes it for a primitive field.
                Method method = storage.getClass().getDeclaredMethod(methodName, String.class);
                Object fieldValue = method.invoke(storage, aClass.getSimpleName() + ":" + field.getName());
                field.set(object, fieldValue);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace(); Log.e("ReflectionUtil", e.getMessage() +" "+ methodName + " " +aClass.getSimpleName() + ":" + methodName + " "+ field.getName());

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return object;
    }

    public boolean setFieldValueOfObject(Object object, Class objectClass, String fieldName, Object value){
        boolean success = true;
        try {
            Field field = objectClass.getField(fieldName);
            field.setAccessible(true);
            field.set(object, value);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            success = false;
        }
        return success;
    }

}
