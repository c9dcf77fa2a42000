package name.modid.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import name.modid.human.HumanEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

/**
 * Draws HumanEntity with the player model, picking the skin from the entity's skin name.
 */
public class HumanRenderer extends HumanoidMobRenderer<HumanEntity, AvatarRenderState, PlayerModel> {

    /**
     * Used when there is no level or the render state's id no longer resolves to a HumanEntity.
     */
    private static final Identifier FALLBACK = texture("auger-m");
    /**
     * Both caches are keyed by skin name and never evicted, holding one entry per distinct name.
     */
    private static final Map<String, Identifier> TEXTURES = new ConcurrentHashMap<>();
    private static final Map<String, PlayerSkin> SKINS = new ConcurrentHashMap<>();

    public HumanRenderer(EntityRendererProvider.Context ctx) {
        // Wide arms and a 0.5 shadow radius.
        super(ctx, new PlayerModel(ctx.bakeLayer(ModelLayers.PLAYER), false), 0.5f);
    }

    @Override
    public AvatarRenderState createRenderState() {
        return new AvatarRenderState();
    }

    @Override
    public void extractRenderState(HumanEntity entity, AvatarRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // The id is stored so getTextureLocation can look the entity up again from the render
        // state.
        state.id = entity.getId();
        // A skin name "x" resolves to textures/entity/human/x.png.
        state.skin = SKINS.computeIfAbsent(entity.getSkin(), HumanRenderer::playerSkin);
        // All outer skin layers shown, no cape.
        state.showHat = true;
        state.showJacket = true;
        state.showLeftSleeve = true;
        state.showRightSleeve = true;
        state.showLeftPants = true;
        state.showRightPants = true;
        state.showCape = false;
    }

    @Override
    public Identifier getTextureLocation(AvatarRenderState state) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return FALLBACK;
        }

        Entity entity = mc.level.getEntity(state.id);
        if (entity instanceof HumanEntity human) {
            return TEXTURES.computeIfAbsent(human.getSkin(), HumanRenderer::texture);
        }

        return FALLBACK;
    }

    private static Identifier texture(String skin) {
        return Identifier.fromNamespaceAndPath("hardcore-winter", "textures/entity/human/" + skin + ".png");
    }

    private static PlayerSkin playerSkin(String skin) {
        // Wide arms, with no cape or elytra texture.
        return PlayerSkin.insecure(
                new ClientAsset.ResourceTexture(
                        Identifier.fromNamespaceAndPath("hardcore-winter", "human/" + skin),
                        texture(skin)
                ),
                null,
                null,
                PlayerModelType.WIDE
        );
    }
}
