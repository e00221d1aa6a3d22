// Stand-in for the school's back end, which can't be had: its data, in memory, loaded from the seed file.
package com.sm.kid.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The records of each kind ("teachers", "classes", "children", ...) as JSON objects, with the
 * field names of the app's entities, and the online parameters ("params", key to value).
 */
public class Store {

    private final JsonObject data;

    private Store(JsonObject data) {
        this.data = data;
    }

    public static Store load(File seed) throws IOException {
        String json = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(json).getAsJsonObject());
    }

    /** The records of one kind; an unknown kind starts empty. */
    public List<JsonObject> list(String kind) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : array(kind)) {
            records.add(e.getAsJsonObject());
        }
        return records;
    }

    /** The first record of the kind whose field has the value (compared as text), or null. */
    public JsonObject find(String kind, String field, String value) {
        for (JsonObject record : list(kind)) {
            if (value != null && value.equals(str(record, field))) {
                return record;
            }
        }
        return null;
    }

    /** Stores the record under the next free id of the kind (one more than the largest) and returns it. */
    public JsonObject insert(String kind, String idField, JsonObject record) {
        long id = 0;
        for (JsonObject e : list(kind)) {
            id = Math.max(id, lng(e, idField));
        }
        record.addProperty(idField, id + 1);
        array(kind).add(record);
        return record;
    }

    /** Removes every record of the kind whose field has the value (compared as text; null matches a missing field). */
    public void remove(String kind, String field, String value) {
        Iterator<JsonElement> it = array(kind).iterator();
        while (it.hasNext()) {
            String v = str(it.next().getAsJsonObject(), field);
            if (value == null ? v == null : value.equals(v)) {
                it.remove();
            }
        }
    }

    /** The stored value of an online parameter, or null. */
    public String param(String key) {
        return str(data.getAsJsonObject("params"), key);
    }

    /** Stores the value of an online parameter under the key. */
    public void setParam(String key, String value) {
        data.getAsJsonObject("params").addProperty(key, value);
    }

    private JsonArray array(String kind) {
        JsonArray records = data.getAsJsonArray(kind);
        if (records == null) {
            records = new JsonArray();
            data.add(kind, records);
        }
        return records;
    }

    /** A field as text, or null when missing or null. */
    public static String str(JsonObject obj, String field) {
        JsonElement e = obj == null ? null : obj.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A field as a number (a query parameter arrives as text), 0 when missing or null. */
    public static long lng(JsonObject obj, String field) {
        String s = str(obj, field);
        return s == null || s.isEmpty() ? 0 : (long) Double.parseDouble(s);
    }
}
