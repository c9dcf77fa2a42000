// Stand-in for Minecraft's ClientAsset: a named client resource (here a texture).
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface ClientAsset {
    Identifier id();

    // A texture asset: its id and the texture file it is read from.
    record ResourceTexture(Identifier id, Identifier texturePath) implements ClientAsset {}
}
