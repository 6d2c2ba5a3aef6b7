// Stand-in for Minecraft's registries: ids to values in registration order, the default for an unknown id.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();
    private final ResourceLocation defaultId;

    public Registry(ResourceLocation defaultId, T defaultValue) {
        this.defaultId = defaultId;
        if (defaultValue != null) register(defaultId, defaultValue);
    }

    /**
     * Registers at any time and never freezes, unlike Minecraft's built-in registries, which
     * refuse writes once frozen.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public ResourceLocation m_7981_(T value) {
        return ids.getOrDefault(value, defaultId);
    }

    public T m_7745_(ResourceLocation id) {
        return byId.containsKey(id) ? byId.get(id) : byId.get(defaultId);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
