package net.minecraft.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Stand-in for Minecraft's defaulted registry: entries in registration order, and an unknown id gives the default entry. */
public class DefaultedRegistry<T> {
    private final Map<ResourceKey<T>, T> entries = new LinkedHashMap<>();
    private final Identifier defaultKey;

    public DefaultedRegistry(Identifier defaultKey) {
        this.defaultKey = defaultKey;
    }

    public void register(Identifier id, T value) {
        entries.put(new ResourceKey<>(id), value);
    }

    public T getValue(Identifier id) {
        T value = entries.get(new ResourceKey<T>(id));
        return value != null ? value : entries.get(new ResourceKey<T>(defaultKey));
    }

    /**
     * An unregistered value gives null in this stub, unlike Minecraft's defaulted registry, which
     * gives the default key.
     */
    public Identifier getKey(T value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value).map(e -> e.getKey().identifier()).findFirst().orElse(null);
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return Collections.unmodifiableMap(entries).entrySet();
    }
}
