/* Stand-in for Forge 47 (Minecraft 1.20.1): a registry of keyed values. */
package net.minecraftforge.registries;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    @Nullable
    ResourceLocation getKey(V value);

    @Nullable
    V getValue(ResourceLocation key);

    static <V> IForgeRegistry<V> create() {
        BiMap<ResourceLocation, V> entries = HashBiMap.create();
        return new IForgeRegistry<>() {
            @Override
            public void register(ResourceLocation key, V value) {
                entries.put(key, value);
            }

            @Override
            public ResourceLocation getKey(V value) {
                return entries.inverse().get(value);
            }

            @Override
            public V getValue(ResourceLocation key) {
                // Unknown keys give null here; defaulted Forge registries, such as items, give
                // their default value.
                return entries.get(key);
            }
        };
    }
}
