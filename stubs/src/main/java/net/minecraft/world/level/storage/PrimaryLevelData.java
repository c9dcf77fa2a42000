// Stand-in for Minecraft's PrimaryLevelData: a world's saved settings (hardcore flag, world-gen lifecycle).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Lifecycle;

public class PrimaryLevelData {
    private final boolean hardcore;
    private final Lifecycle worldGenSettingsLifecycle;
    public PrimaryLevelData(boolean hardcore, Lifecycle lifecycle) { this.hardcore = hardcore; this.worldGenSettingsLifecycle = lifecycle; }
    public boolean isHardcore() { return this.hardcore; }
    public Lifecycle worldGenSettingsLifecycle() { return this.worldGenSettingsLifecycle; }
}
