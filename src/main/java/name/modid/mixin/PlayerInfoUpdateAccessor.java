package name.modid.mixin;

import java.util.List;

import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Lets us replace the entries of a player info update packet. */
@Mixin(ClientboundPlayerInfoUpdatePacket.class)
public interface PlayerInfoUpdateAccessor {
    @Mutable
    @Accessor("entries")
    void hardcoreWinter$setEntries(List<ClientboundPlayerInfoUpdatePacket.Entry> entries);
}
