package net.minecraft.world.entity;

/** Stand-in for Minecraft's EntityType: one instance a kind of entity, named by its registry key. */
public class EntityType<T extends Entity> {}
