package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's Level: it records the entity events broadcast through it, per entity. */
public class Level {
    public final Map<Entity, List<Byte>> entityEvents = new HashMap<>();

    public void broadcastEntityEvent(Entity entity, byte event) {
        entityEvents.computeIfAbsent(entity, e -> new ArrayList<>()).add(event);
    }
}
