package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's LivingEntity: once its health is gone, each tick runs the death tick. */
public class LivingEntity extends Entity {
    public int deathTime;
    private float health = 20.0F;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void setHealth(float health) {
        // Unclamped here; Minecraft clamps it to 0..max health.
        this.health = health;
    }

    public void tick() {
        if (health <= 0.0F) {
            tickDeath();
        }
    }

    /** The game's own death tick: after 20 ticks, on the server, entity event 60 and removal. */
    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide() && !isRemoved()) {
            level().broadcastEntityEvent(this, (byte) 60);
            remove(RemovalReason.KILLED);
        }
    }
}
