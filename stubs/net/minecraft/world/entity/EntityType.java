// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Horse> f_20457_ = Builder.m_20704_(Horse::new, MobCategory.CREATURE).m_20699_(1.3964844F, 1.6F).m_20712_("horse");
    public static final EntityType<Player> f_20532_ = Builder.<Player>m_20704_((t, l) -> new Player(l) { }, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");

    private final EntityFactory<T> factory;
    private final float width, height;
    private final String name;

    private EntityType(EntityFactory<T> factory, float width, float height, String name) {
        this.factory = factory; this.width = width; this.height = height; this.name = name;
    }

    public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    public float m_20678_() { return width; }
    public float m_20679_() { return height; }

    @Override
    public String toString() { return name; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F, height = 1.8F;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /**
         * The category is dropped here, but Minecraft's builder keeps it for the built type.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        /**
         * Ignored here, as is the interval below, but Minecraft's builder stores tracking range
         * and update interval on the type.
         */
        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> m_20717_(int interval) { return this; }
        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, width, height, name); }
    }
}
