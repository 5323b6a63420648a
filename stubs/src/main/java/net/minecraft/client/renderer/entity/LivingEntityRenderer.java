package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Minecraft's LivingEntityRenderer: it fills a render state from its entity each frame. */
public class LivingEntityRenderer {
    public void extractRenderState(LivingEntity entity, LivingEntityRenderState state, float partialTick) {
        // Minecraft keeps 0 while deathTime is 0.
        state.deathTime = entity.deathTime + partialTick;
    }
}
