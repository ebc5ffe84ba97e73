/*
 * Converts between json-simple values and Java objects. objectFromJson creates an instance through
 * ReflectionUtil and passes it each key and value of a JSONObject, and arraylistOfObjectsFromJson
 * repeats that for every element of a JSONArray. The other helpers convert number and string
 * arrays, and set is a standalone reflective field setter.
 */
package com.mirator.utils;

import com.mirator.utils.storage.ReflectionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class JSONReflection {

    private static ReflectionUtil reflectionUtil = new ReflectionUtil();

    @SuppressWarnings("RedundantThrows")
    public static boolean set(Object object, String fieldName, Object fieldValue){
        Class<?> clazz = object.getClass();
        while (clazz != null){
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(object, fieldValue);
                return true;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            } catch (Exception e) {
                // Field exists but could not be set
                return false;
            }
        }
        return false;
    }

    public static <T> T objectFromJson(Class<T> objectClass, Object jsonCastableObject) {
        T object = (T) reflectionUtil.instantiateFromClass(objectClass);
        // The input must be a JSONObject, and each key is cast to String.
        JSONObject jsonObject = (JSONObject) jsonCastableObject;
        for (Object key : jsonObject.keySet()) {
            reflectionUtil.setFieldValueOfObject(object, objectClass, (String) key, jsonObject.get(key));
        }
        return object;
    }

    public static <T> ArrayList<T> arraylistOfObjectsFromJson(Class itemClass, Object jsonArrayCastableObject) {
        JSONArray jsonArray = (JSONArray) jsonArrayCastableObject;
        ArrayList<T> result = new ArrayList<T>();
        // Each element must itself be a JSONObject, and the list keeps the array's order.
        for (Object item: jsonArray) {
            result.add((T) objectFromJson(itemClass,item));
        }
        return result;
    }

    public static Integer[] numbersArray2IntArray(JSONArray numbers){
        int len = numbers.size();
        Integer[] ints = new Integer[len];
        for (int i=0; i<len; i++){
            // Elements must be Long, which is how json-simple parses whole numbers. The narrowing
            // cast keeps only the low 32 bits, so 4294967297 becomes 1.
            ints[i] = (int) ((long) (Long) numbers.get(i));
        }
        return ints;
    }

    public static List<String> stringsArray2StringList(JSONArray jsonArray){
        List<String> strings = new ArrayList<String>();
        int len = jsonArray.size();
        for (int i=0; i<len; i++){
            strings.add((String) jsonArray.get(i));
        }
        return strings;
    }

    public static JSONArray longArray2JSONArray(long[] arr) {
        JSONArray array = new JSONArray();
        for (long l: arr) {
            // Each value is boxed to Long, the type numbersArray2IntArray expects when reading it
            // back.
            array.add(l);
        }
        return array;
    }
}
