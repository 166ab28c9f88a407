package com.zallelin.colonialcannons.network;

import com.zallelin.colonialcannons.entity.FieldCannonEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet carrying the controlling player's mouse aim for a field cannon.
 */
public class ServerboundCannonAimPacket {

    private final int entityId;
    private final float yaw;
    private final float pitch;

    public ServerboundCannonAimPacket(int entityId, float yaw, float pitch) {
        this.entityId = entityId;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * The write order must match decode's read order: int id, then yaw, then pitch.
     */
    public static void encode(ServerboundCannonAimPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.writeFloat(msg.yaw);
        buf.writeFloat(msg.pitch);
    }

    public static ServerboundCannonAimPacket decode(FriendlyByteBuf buf) {
        return new ServerboundCannonAimPacket(buf.readInt(), buf.readFloat(), buf.readFloat());
    }

    /**
     * The sender is checked as for ServerboundCannonControlPacket; the pitch setter clamps, so a
     * pitch out of range from the client is brought into -40..9.5.
     */
    public static void handle(ServerboundCannonAimPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The lookup and setters run on the server thread, not on the network thread that received
        // the packet.
        ctx.get().enqueueWork(() -> {
            FieldCannonEntity cannon = ServerboundCannonControlPacket.findControlledCannon(ctx.get().getSender(), msg.entityId);
            // No cannon for this sender means the aim is dropped without any reply.
            if (cannon == null) return;

            cannon.setCannonYaw(msg.yaw);
            cannon.setBarrelPitch(msg.pitch);
        });

        ctx.get().setPacketHandled(true);
    }
}
