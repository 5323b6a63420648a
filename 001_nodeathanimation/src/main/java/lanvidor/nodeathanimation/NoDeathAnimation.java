/*
 * Loads settings from config/nodeathanimation.properties at mod startup and decides whether an
 * entity's type is in the configured affected list. Each list entry is normalized and resolved to
 * a registered entity type, first by exact identifier and then by a substring of the registry
 * path. shouldOverride repeats that resolution for every id on every call, because resolved types
 * are not cached.
 */
package lanvidor.nodeathanimation;

import java.nio.file.Path;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.Nullable;

import lanvidor.nodeathanimation.config.Config;

public class NoDeathAnimation implements ModInitializer {

    @Override
    public void onInitialize() {
        Config.load(Path.of("config", "nodeathanimation.properties"));
    }

    /**
     * Returns true at the first configured id that resolves to this entity's type. An empty list,
     * or ids that resolve to nothing, give false.
     */
    public static boolean shouldOverride(Entity entity) {
        EntityType<?> entityType = entity.getType();
        for (String id : Config.affectedEntityList) {
            EntityType<?> type = getEntityTypeFromString(id);
            if (type != null && type.equals(entityType)) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    private static EntityType<?> getEntityTypeFromString(@Nullable String input) {
        if (input == null || input.isBlank()) {
            return null;
        }

        // Normalizes free text: " Zombie Villager" becomes "zombie_villager".
        String id = input.trim().toLowerCase(Locale.ROOT).replace(" ", "_");

        try {
            // An id without a namespace is taken as a minecraft one, so "pig" becomes
            // minecraft:pig. A malformed id throws and ends in the null return below.
            Identifier identifier = id.contains(":") ? Identifier.parse(id) : Identifier.fromNamespaceAndPath("minecraft", id);

            // Try direct entity lookup first
            EntityType<?> direct = BuiltInRegistries.ENTITY_TYPE.getValue(identifier);
            // An unknown id yields the registry's default entry, not null, so a direct hit counts
            // only when the entry's key is the id asked for.
            if (direct != null && BuiltInRegistries.ENTITY_TYPE.getKey(direct).equals(identifier)) {
                return direct;
            }

            // Fallback: partial match search
            for (Map.Entry<ResourceKey<EntityType<?>>, EntityType<?>> entry : BuiltInRegistries.ENTITY_TYPE.entrySet()) {
                String key = entry.getKey().identifier().getPath();
                if (key.contains(id)) {
                    return entry.getValue();
                }
            }

        } catch (Exception ignored) {}

        return null;
    }
}
