// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** Entity values kept in step between server and client; changed ones are sent on the next tick. */
public class SynchedEntityData {
    private static int nextId;
    private final Map<Integer, Object> values = new LinkedHashMap<>();
    private final Set<Integer> dirty = new HashSet<>();

    public static <T> EntityDataAccessor<T> m_135353_(Class<?> owner, EntityDataSerializer<T> serializer) {
        // One counter serves every class; Minecraft numbers ids per class hierarchy.
        return new EntityDataAccessor<>(nextId++, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) { values.put(key.m_135015_(), value); }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) { return (T) values.get(key.m_135015_()); }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!Objects.equals(values.put(key.m_135015_(), value), value)) dirty.add(key.m_135015_());
    }

    public record DataValue<T>(int id, T value) { }

    /** Changed values, taken for sending. */
    public List<DataValue<?>> m_135378_() {
        List<DataValue<?>> out = new ArrayList<>();
        dirty.forEach(id -> out.add(new DataValue<>(id, values.get(id))));
        dirty.clear();
        return out;
    }

    /** Every value, for a new copy. */
    public List<DataValue<?>> m_252804_() {
        List<DataValue<?>> out = new ArrayList<>();
        values.forEach((id, v) -> out.add(new DataValue<>(id, v)));
        return out;
    }

    public void m_135356_(List<DataValue<?>> received) { received.forEach(v -> values.put(v.id(), v.value())); }
}
