// Stand-in for Minecraft's EntityType (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/** A kind of entity: its factory and size, registered under minecraft:<name>. */
public final class EntityType<T extends Entity> {
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6f, 1.95f);
    public static final EntityType<Skeleton> SKELETON = register("skeleton", Skeleton::new, 0.6f, 1.99f);
    public static final EntityType<Spider> SPIDER = register("spider", Spider::new, 1.4f, 0.9f);
    public static final EntityType<Creeper> CREEPER = register("creeper", Creeper::new, 0.6f, 1.7f);
    public static final EntityType<Cow> COW = register("cow", Cow::new, 0.9f, 1.4f);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB =
            register("experience_orb", ExperienceOrb::new, 0.5f, 0.5f);
    /** Players join through the player list, never through create. */
    public static final EntityType<Player> PLAYER = register("player", null, 0.6f, 1.8f);

    /** Builds an entity of the given type in a level. */
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    @Nullable private final EntityFactory<T> factory;
    private final float width;
    private final float height;

    private EntityType(@Nullable EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String name, @Nullable EntityFactory<T> factory,
                                                              float width, float height) {
        EntityType<T> type = new EntityType<>(factory, width, height);
        ForgeRegistries.ENTITY_TYPES.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), type);
        return type;
    }

    /** A new entity of this type at the origin, or null when this type cannot be created so. */
    @Nullable
    public T create(Level level) { return factory == null ? null : factory.create(this, level); }

    public static ResourceLocation getKey(EntityType<?> type) { return ForgeRegistries.ENTITY_TYPES.getKey(type); }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    @Override
    public String toString() { return "entity." + getKey(this).toString().replace(':', '.'); }
}
