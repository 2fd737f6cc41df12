// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which is not
// served by the package registry here. One in-memory tree per process, no server: writes land in
// the tree at once, and value listeners are called on the main looper (posted) with the current
// value at their path, once when added and again after every write at, above or below that path.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Children are ordered as Firebase orders keys: 32-bit integer keys first, by value; then the rest by string. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asInt(a);
        Integer ib = asInt(b);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private final Map<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final List<Registration> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, splitPath(path));
    }

    // ---- tree (package-private, used by DatabaseReference) ----

    static List<String> splitPath(String path) {
        List<String> out = new ArrayList<>();
        if (path == null) return out;
        for (String part : path.split("/")) {
            if (!part.isEmpty()) out.add(part);
        }
        return out;
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
            if (node == null) return null;
        }
        return deepCopy(node);
    }

    @SuppressWarnings("unchecked")
    void write(List<String> path, Object value) {
        Object converted = toStored(value);
        synchronized (this) {
            if (path.isEmpty()) {
                root.clear();
                if (converted instanceof Map) root.putAll((Map<String, Object>) converted);
            } else {
                Map<String, Object> parent = root;
                List<Map<String, Object>> chain = new ArrayList<>();
                chain.add(root);
                for (int i = 0; i < path.size() - 1; i++) {
                    Object next = parent.get(path.get(i));
                    if (!(next instanceof Map)) {
                        if (converted == null) {
                            parent = null;
                            break;
                        }
                        next = new TreeMap<String, Object>(KEY_ORDER);
                        parent.put(path.get(i), next);
                    }
                    parent = (Map<String, Object>) next;
                    chain.add(parent);
                }
                if (parent != null) {
                    String last = path.get(path.size() - 1);
                    if (converted == null) {
                        parent.remove(last);
                        // A node left without children no longer exists.
                        for (int i = chain.size() - 1; i > 0; i--) {
                            if (chain.get(i).isEmpty()) chain.get(i - 1).remove(path.get(i - 1));
                        }
                    } else {
                        parent.put(last, converted);
                    }
                }
            }
            for (Registration r : new ArrayList<>(listeners)) {
                // Every listener whose path is at, above or below the written one is called even
                // when its value did not change, whereas the real client raises a value event only
                // when the data at that path actually changes.
                if (related(r.path, path)) deliver(r);
            }
        }
    }

    synchronized void addListener(List<String> path, ValueEventListener listener, boolean single) {
        Registration r = new Registration(new ArrayList<>(path), listener, single);
        if (!single) listeners.add(r);
        deliver(r);
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            Registration r = listeners.get(i);
            if (r.listener == listener && r.path.equals(path)) {
                r.removed = true;
                listeners.remove(i);
            }
        }
    }

    /** Takes the value now and hands it to the listener on the main looper. */
    private void deliver(Registration r) {
        String key = r.path.isEmpty() ? null : r.path.get(r.path.size() - 1);
        DatabaseReference ref = new DatabaseReference(this, r.path);
        final DataSnapshot snapshot = new DataSnapshot(ref, key, read(r.path));
        mainHandler.post(() -> {
            if (!r.removed || r.single) r.listener.onDataChange(snapshot);
        });
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        for (int i = 0; i < n; i++) {
            if (!a.get(i).equals(b.get(i))) return false;
        }
        return true;
    }

    // ---- value conversion ----

    /** Converts a written value to the stored form: TreeMap, String, Long, Double or Boolean; null for nothing. */
    static Object toStored(Object value) {
        if (value == null) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0E15) return (long) d;
            return d;
        }
        if (value instanceof Character || value instanceof Enum) return value.toString();
        Map<String, Object> out = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object v = toStored(e.getValue());
                // Non-string map keys are turned into strings here, whereas the real client's
                // object mapper throws on a map with non-string keys.
                if (v != null) out.put(String.valueOf(e.getKey()), v);
            }
        } else if (value instanceof Collection || value.getClass().isArray()) {
            // Arrays are stored here as children keyed by index, whereas the real client's mapper
            // refuses to serialize an array and throws, asking for a List.
            Object[] items = value instanceof Collection
                    ? ((Collection<?>) value).toArray()
                    : boxArray(value);
            for (int i = 0; i < items.length; i++) {
                Object v = toStored(items[i]);
                if (v != null) out.put(String.valueOf(i), v);
            }
        } else {
            pojoToMap(value, out);
        }
        // An empty map, or an object with no properties, becomes null and so deletes the node; the
        // real mapper throws for a class that has no properties to serialize.
        return out.isEmpty() ? null : out;
    }

    private static Object[] boxArray(Object array) {
        int n = java.lang.reflect.Array.getLength(array);
        Object[] out = new Object[n];
        for (int i = 0; i < n; i++) out[i] = java.lang.reflect.Array.get(array, i);
        return out;
    }

    /** Public fields and public getters become properties, as the real client maps a plain object. */
    private static void pojoToMap(Object pojo, Map<String, Object> out) {
        try {
            // Fields and getters are taken without reading @Exclude or @PropertyName, which the
            // real mapper honours, so an excluded property is still written and a renamed one
            // keeps its Java name.
            for (Field f : pojo.getClass().getFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m)) continue;
                Object v = toStored(f.get(pojo));
                if (v != null) out.put(f.getName(), v);
            }
            for (Method method : pojo.getClass().getMethods()) {
                if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0) continue;
                if (method.getDeclaringClass() == Object.class) continue;
                String name = method.getName();
                String prop;
                if (name.startsWith("get") && name.length() > 3) {
                    prop = name.substring(3);
                } else if (name.startsWith("is") && name.length() > 2
                        && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                    prop = name.substring(2);
                } else {
                    continue;
                }
                prop = Character.toLowerCase(prop.charAt(0)) + prop.substring(1);
                if (out.containsKey(prop)) continue;
                Object v = toStored(method.invoke(pojo));
                if (v != null) out.put(prop, v);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize " + pojo.getClass().getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object deepCopy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> copy = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            copy.put(e.getKey(), deepCopy(e.getValue()));
        }
        return copy;
    }

    /** Stored form to what getValue() returns: HashMap, or a List when the keys are 0..n-1. */
    @SuppressWarnings("unchecked")
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = (Map<String, Object>) node;
        // A List is made only when the keys are exactly 0..n-1. The real client also makes a list,
        // with nulls in the gaps, when every key is an integer and more than half of 0..max are
        // present. So {0: a, 2: c} gives a map here but [a, null, c] there.
        boolean isList = true;
        int i = 0;
        for (String key : map.keySet()) {
            if (!String.valueOf(i++).equals(key)) {
                isList = false;
                break;
            }
        }
        if (isList) {
            List<Object> list = new ArrayList<>();
            for (Object v : map.values()) list.add(toPlain(v));
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), toPlain(e.getValue()));
        return out;
    }

    private static Integer asInt(String s) {
        if (s.isEmpty() || s.length() > 11) return null;
        if (s.length() > 1 && (s.charAt(0) == '0' || s.startsWith("-0"))) return null;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        final boolean single;
        volatile boolean removed;

        Registration(List<String> path, ValueEventListener listener, boolean single) {
            this.path = path;
            this.listener = listener;
            this.single = single;
        }
    }
}
