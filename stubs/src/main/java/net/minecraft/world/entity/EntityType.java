// Stand-in for Minecraft's EntityType: an entity kind, its factory, size and eye height.
package net.minecraft.world.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> ITEM = Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC)
            .sized(0.25F, 0.25F).eyeHeight(0.2125F).build(vanillaKey("item"));
    // Players are made by the server for a connection, not by the type.
    public static final EntityType<Player> PLAYER = Builder.<Player>of((type, level) -> null, MobCategory.MISC)
            .sized(0.6F, 1.8F).eyeHeight(1.62F).build(vanillaKey("player"));

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private final ResourceKey<EntityType<?>> key;

    private EntityType(EntityFactory<T> factory, float width, float height, float eyeHeight, ResourceKey<EntityType<?>> key) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        this.key = key;
    }

    private static ResourceKey<EntityType<?>> vanillaKey(String name) {
        return ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
    }

    // Not yet added to the level; null for types the factory cannot make.
    public T create(Level level, EntitySpawnReason reason) { return this.factory.create(this, level); }
    public float getWidth() { return this.width; }
    public float getHeight() { return this.height; }
    public float getEyeHeight() { return this.eyeHeight; }

    public String getDescriptionId() {
        Identifier id = this.key.identifier();
        return "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component getDescription() { return Component.translatable(this.getDescriptionId()); }
    @Override public String toString() { return this.key.identifier().toString(); }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;
        private Float eyeHeight;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /**
         * The category is taken but not kept here, unlike the game's builder, which stores it on
         * the type.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        // The eye sits at 85% of the height unless set.
        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            float eye = this.eyeHeight != null ? this.eyeHeight : this.height * 0.85F;
            return new EntityType<>(this.factory, this.width, this.height, eye, key);
        }
    }
}
