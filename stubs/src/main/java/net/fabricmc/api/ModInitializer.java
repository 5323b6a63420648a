package net.fabricmc.api;

/** Stand-in for the Fabric loader's main entrypoint type: the loader calls it once the mod is loaded. */
public interface ModInitializer {
    void onInitialize();
}
