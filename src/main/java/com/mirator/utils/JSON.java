package com.mirator.utils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

@SuppressWarnings({"UnusedDeclaration", "unchecked"})
public class JSON {

    // Reads args as alternating keys and values. For example, toJSON("a", 1, null, 2, "b") gives
    // {"a":1}: the null-keyed pair is skipped, and the unpaired trailing "b" is ignored because
    // the loop needs i+1 in range.
    public static JSONObject toJSON(Object... args){
        JSONObject object = new JSONObject();
        for (int i=0; i+1<args.length; i+=2){
            Object key = args[i];
            Object value = args[i+1];
            if (key != null){
                object.put(key, value);
            }
        }
        return object;
    }

    // Copies the elements in order into a new list, reading them as String through an unchecked
    // iterator.
    public static ArrayList<String> fromJSONArray(JSONArray arr) {
        ArrayList<String> ret = new ArrayList<String>();
        Iterator<String> iterator = arr.iterator();
        while (iterator.hasNext()){
            ret.add(iterator.next());
        }
        return ret;
    }
}
