// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** What a client needs to make its own copy of a new entity. */
public record ClientboundAddEntityPacket(EntityType<?> type, int id, UUID uuid, double x, double y, double z, float yRot)
        implements Packet<ClientGamePacketListener> {
    /**
     * Pitch and velocity are dropped, unlike Minecraft's packet.
     */
    public ClientboundAddEntityPacket(Entity e) {
        this(e.m_6095_(), e.m_19879_(), e.m_20148_(), e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_());
    }

    public Entity create(Level level) {
        Entity e = type.m_20615_(level);
        e.m_20234_(id);
        e.m_20084_(uuid);
        e.m_6034_(x, y, z);
        e.m_146922_(yRot);
        return e;
    }
}
