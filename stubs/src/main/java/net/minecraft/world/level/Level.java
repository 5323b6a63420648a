package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's Level, on the server side or the client's: it records the entity events broadcast through it, per entity. */
public class Level {
    public final Map<Entity, List<Byte>> entityEvents = new HashMap<>();
    private final boolean clientSide;

    public Level() {
        this(false);
    }

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
        entityEvents.computeIfAbsent(entity, e -> new ArrayList<>()).add(event);
    }
}
