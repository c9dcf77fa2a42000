package name.modid.human;

import java.util.List;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

/**
 * A human's placeholder persona. Rolled once at spawn: a name and a skin picked from fixed lists.
 *
 * Skin is a fixed ID and the texture a matching {@code <id>.png} in
 * {@code textures/entity/human/}; a fresh UUID per spawn keeps same-rolled humans from sharing an identity.
 */
public record HumanIdentity(String name, UUID uuid, Identifier skin) {

    private static final List<String> NAMES = List.of(
            "bigman227", "Kevin_84", "xX_Frostbite_Xx", "snowfox88", "dirtboy_12", "Tyler_09", "SilentWolf",
            "ColdSteel", "LazyPotato", "Marcus_21", "Grifer", "Bilder", "Toma", "Henrik", "Dave",
            "frostbite_99", "mossman", "Jonas_77", "creeperkiller3", "NotARobot", "steve2011", "Lukas_",
            "iron_andy", "plsopen", "quietguy44");

    private static final List<String> SKINS = List.of(
            "auger-m", "birch-f", "brack-f", "drift-m", "ember-f", "flint-m", "glare-m", "grist-m",
            "hollow-m", "kiln-m", "lantern-f", "moraine-m", "plume-f", "ptarm-f", "quill-f", "rime-f",
            "sled-m", "snowdrop-f", "span-m", "vessel-f");

    /**
     * Name and skin are drawn independently and uniformly, so two humans can share a name or a
     * skin; only the UUID tells them apart.
     */
    public static HumanIdentity roll(RandomSource rng) {
        String name = NAMES.get(rng.nextInt(NAMES.size()));
        String skin = SKINS.get(rng.nextInt(SKINS.size()));
        // Each SKINS entry must have a matching png under textures/entity/human/ in the
        // hardcore-winter namespace, because the path is built from the string as-is.
        return new HumanIdentity(name, UUID.randomUUID(),
                Identifier.fromNamespaceAndPath("hardcore-winter", "textures/entity/human/" + skin + ".png"));
    }
}
