// Stand-in for Fabric's ModInitializer: the `main` entrypoint, called once when the game starts.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
