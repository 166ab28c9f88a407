/*
 * Asks the server to raise or lower the barrel of a naval cannon block, which is addressed by its
 * block position. encode writes the position and then the action, and decode reads them back in
 * the same order. On the server thread, handle ignores positions in unloaded chunks, block
 * entities that are not naval cannons, and senders who do not control the cannon. It releases
 * control once the sender is more than 6 blocks from the block's centre. Otherwise it moves the
 * pitch one step and shows the player the resulting preset name.
 */
package com.zallelin.colonialcannons.network;

import com.zallelin.colonialcannons.block.entity.NavalCannonBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet for controlling naval cannon aiming.
 */
public class ServerboundNavalCannonControlPacket {

    public enum Action {
        AIM_UP,
        AIM_DOWN
    }

    private final BlockPos pos;
    private final Action action;

    public ServerboundNavalCannonControlPacket(BlockPos pos, Action action) {
        this.pos = pos;
        this.action = action;
    }

    public static void encode(ServerboundNavalCannonControlPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.m_130068_(msg.action);
    }

    public static ServerboundNavalCannonControlPacket decode(FriendlyByteBuf buf) {
        return new ServerboundNavalCannonControlPacket(buf.m_130135_(), buf.m_130066_(Action.class));
    }

    public static void handle(ServerboundNavalCannonControlPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;

            // The position comes from the client; one whose chunk isn't loaded, or anything other
            // than a naval cannon block entity, is ignored.
            if (!sender.m_9236_().m_46749_(msg.pos)) return;
            BlockEntity blockEntity = sender.m_9236_().m_7702_(msg.pos);
            if (!(blockEntity instanceof NavalCannonBlockEntity cannon)) return;
            if (!cannon.isController(sender)) return;

            // Check player is still close enough
            double distSq = sender.m_20275_(msg.pos.m_123341_() + 0.5, msg.pos.m_123342_() + 0.5, msg.pos.m_123343_() + 0.5);
            if (distSq > 36.0) { // 6 blocks
                // Releasing control here makes later packets fail the isController check above
                // unless control is regained.
                cannon.clearController();
                return;
            }

            // Aiming controls
            switch (msg.action) {
                case AIM_UP -> {
                    // Each packet moves the pitch by 1.0. The message is built after the change,
                    // so it shows the preset name for the new barrel setting.
                    cannon.adjustPitch(1.0f);
                    sender.m_5661_(Component.m_237113_("§7Barrel: " + cannon.getCurrentPresetName()), true);
                }
                case AIM_DOWN -> {
                    cannon.adjustPitch(-1.0f);
                    sender.m_5661_(Component.m_237113_("§7Barrel: " + cannon.getCurrentPresetName()), true);
                }
            }
        });

        ctx.get().setPacketHandled(true);
    }
}
