// Stand-in for the Minecraft server.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Registry<T> implements Iterable<T> {
    private final Map<T, String> keys = new LinkedHashMap<>();

    public <V extends T> V register(String key, V value) {
        keys.put(value, key);
        return value;
    }

    /**
     * Keys here are plain strings, not namespaced ids.
     */
    public String getKey(T value) {
        return keys.get(value);
    }

    @Override
    public Iterator<T> iterator() {
        return keys.keySet().iterator();
    }
}
