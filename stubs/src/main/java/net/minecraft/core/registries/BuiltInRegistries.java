package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

/** Stand-in for Minecraft's registries: a handful of entity types, pig being the default. */
public final class BuiltInRegistries {
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = new DefaultedRegistry<>(Identifier.parse("pig"));

    static {
        for (String path : new String[] {"iron_golem", "pig", "snow_golem", "zombie"}) {
            ENTITY_TYPE.register(Identifier.parse(path), new EntityType<>());
        }
    }
}
