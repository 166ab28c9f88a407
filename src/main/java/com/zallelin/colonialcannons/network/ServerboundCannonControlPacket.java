/*
 * Sends a client request to the server to aim, rotate or push a field cannon, which is identified
 * by its entity id. encode writes the int id and then the action, and decode reads them back in
 * that same order, so the two methods must change together. handle queues its work on the server
 * thread, looks up the cannon through findControlledCannon, and turns the action into a fixed
 * pitch, yaw or push step. findControlledCannon also releases the sender's control when they have
 * moved out of range.
 */
package com.zallelin.colonialcannons.network;

import com.zallelin.colonialcannons.entity.FieldCannonEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet for controlling field cannons: aiming, rotation and movement.
 */
public class ServerboundCannonControlPacket {

    public enum Action {
        AIM_UP,
        AIM_DOWN,
        ROTATE_LEFT,
        ROTATE_RIGHT,
        PUSH_FORWARD,
        PUSH_BACKWARD,
        PUSH_LEFT,
        PUSH_RIGHT,
        STOP
    }

    private final int entityId;
    private final Action action;

    public ServerboundCannonControlPacket(int entityId, Action action) {
        this.entityId = entityId;
        this.action = action;
    }

    public static void encode(ServerboundCannonControlPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.m_130068_(msg.action);
    }

    public static ServerboundCannonControlPacket decode(FriendlyByteBuf buf) {
        return new ServerboundCannonControlPacket(buf.readInt(), buf.m_130066_(Action.class));
    }

    /**
     * The lookup and every change to the cannon run later inside enqueueWork, while
     * setPacketHandled is called straight away on the calling thread.
     */
    public static void handle(ServerboundCannonControlPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            FieldCannonEntity cannon = findControlledCannon(ctx.get().getSender(), msg.entityId);
            if (cannon == null) return;

            // Aiming and movement controls
            switch (msg.action) {
                // Each packet applies one fixed step: pitch changes by 1.5 per AIM packet and yaw
                // by 0.8 per ROTATE packet. push takes a forward part and a sideways part of ±1,
                // so PUSH_LEFT becomes (0, -1).
                case AIM_UP -> cannon.adjustPitch(1.5F);
                case AIM_DOWN -> cannon.adjustPitch(-1.5F);
                case ROTATE_LEFT -> cannon.adjustYaw(-0.8F);
                case ROTATE_RIGHT -> cannon.adjustYaw(0.8F);
                case PUSH_FORWARD -> cannon.push(1.0F, 0.0F);
                case PUSH_BACKWARD -> cannon.push(-1.0F, 0.0F);
                case PUSH_LEFT -> cannon.push(0.0F, -1.0F);
                case PUSH_RIGHT -> cannon.push(0.0F, 1.0F);
            }
        });

        ctx.get().setPacketHandled(true);
    }

    /**
     * The field cannon with this id when the sender controls it and is riding or near it, else
     * null; shared with ServerboundCannonAimPacket.
     */
    static FieldCannonEntity findControlledCannon(ServerPlayer sender, int entityId) {
        // getSender can return null, and the lookup then gives null rather than acting for no
        // player.
        if (sender == null) return null;

        Entity entity = sender.m_9236_().m_6815_(entityId);
        if (!(entity instanceof FieldCannonEntity cannon)) return null;
        if (!cannon.isController(sender)) return null;

        // Riding counts at any distance; a sender who is not riding must be within 6.0 of the
        // cannon by straight-line distance.
        boolean riding = cannon.m_20363_(sender);
        boolean nearby = sender.m_20270_(cannon) <= 6.0;

        // Leaving range releases control as a side effect, so later requests from this player fail
        // the isController check unless control is regained.
        if (!riding && !nearby) {
            cannon.clearController();
            return null;
        }
        return cannon;
    }
}
