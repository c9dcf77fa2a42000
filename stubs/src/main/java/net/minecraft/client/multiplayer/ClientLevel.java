// Stand-in for Minecraft's ClientLevel: a view of a server level, with daylight.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level implements BlockAndTintGetter {
    public ClientLevel(ServerLevel serverLevel) { super(serverLevel, true); }

    // 0 at midnight, 1 at noon (day time 0 is sunrise)
    public float getDaylight(float partialTick) {
        double tod = Math.floorMod(getDefaultClockTime(), 24000L) + partialTick;
        double light = Math.cos((tod / 24000.0 - 0.25) * 2.0 * Math.PI) * 2.0 + 0.5;
        return (float) Math.max(0.0, Math.min(1.0, light));
    }
}
