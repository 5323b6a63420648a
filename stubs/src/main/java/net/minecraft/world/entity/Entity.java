package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Entity: its type, its level, and whether it was removed. */
public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove(RemovalReason reason) {
        removed = true;
    }

    public enum RemovalReason { KILLED }
}
