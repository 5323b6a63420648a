package net.minecraft.client.renderer.entity.state;

/** Stand-in for Minecraft's LivingEntityRenderState: what a frame draws of a living entity. */
public class LivingEntityRenderState {
    public float deathTime;
}
