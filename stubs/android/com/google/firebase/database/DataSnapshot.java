// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which is not
// served by the package registry here. An immutable copy of the value at one path.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private static final Gson GSON = new Gson();

    private final DatabaseReference ref;
    private final String key;
    /** Stored form: a Map of children, String, Long, Double, Boolean, or null. */
    private final Object value;

    DataSnapshot(DatabaseReference ref, String key, Object value) {
        this.ref = ref;
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /** Map&lt;String, Object&gt;, List, String, Long, Double, Boolean or null, as the real one returns. */
    public Object getValue() {
        return FirebaseDatabase.toPlain(value);
    }

    /** Maps the value onto the class through Gson. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null) return null;
        return GSON.fromJson(GSON.toJsonTree(getValue()), valueType);
    }

    public DataSnapshot child(String path) {
        Object node = value;
        List<String> parts = FirebaseDatabase.splitPath(path);
        for (String part : parts) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        String childKey = parts.isEmpty() ? key : parts.get(parts.size() - 1);
        return new DataSnapshot(ref.child(path), childKey, node);
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                String k = String.valueOf(e.getKey());
                out.add(new DataSnapshot(ref.child(k), k, e.getValue()));
            }
        }
        return out;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
