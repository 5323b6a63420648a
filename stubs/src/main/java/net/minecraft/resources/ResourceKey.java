package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceKey: the key of a registry entry. */
public record ResourceKey<T>(Identifier identifier) {}
