package com.mirator.utils.beans;

import org.json.simple.JSONObject;

/**
 * Common part of every user bean: id, name and avatar, filled by JSONReflection from the server's
 * JSON and written back by toJson.
 */
public class BaseUserProfile {
    public long id;
    public String name;
    public String avatar;

    public BaseUserProfile() {
    }

    public BaseUserProfile(Long id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * The same three fields under their own names, so JSONReflection.objectFromJson reads it back.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("name", name);
        jsonObject.put("avatar", avatar);
        return jsonObject;
    }
}
