/*
 * Toggles whether a field cannon is hitched, on request from a player who is riding a horse.
 * handle runs on the server thread and checks, in order, that the sender rides a tamed horse and
 * that the id names a field cannon within 8 blocks. The tamed and distance failures send a message
 * to the player, while the other failed checks return silently. A hitched cannon goes to
 * tryUnhitch. An unhitched cannon needs a lead in a hand or in the inventory, and one lead is used
 * up only when tryHitchToPlayerHorse returns true and the player is not in creative mode.
 */
package com.zallelin.colonialcannons.network;

import com.zallelin.colonialcannons.entity.FieldCannonEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet to handle hitching/unhitching a field cannon to a horse.
 */
public class ServerboundHitchPacket {

    private final int cannonId;

    public ServerboundHitchPacket(int cannonId) {
        this.cannonId = cannonId;
    }

    public static void encode(ServerboundHitchPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.cannonId);
    }

    public static ServerboundHitchPacket decode(FriendlyByteBuf buf) {
        return new ServerboundHitchPacket(buf.readInt());
    }

    public static void handle(ServerboundHitchPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;

            // Check if player is on a horse
            Entity vehicle = sender.m_20202_();
            // A player who is not riding a horse gets no message, unlike the player who fails the
            // later checks.
            if (!(vehicle instanceof AbstractHorse horse)) {
                return;
            }

            // Check if horse is tamed
            if (!horse.m_30614_()) {
                sender.m_5661_(Component.m_237113_("§cHorse must be tamed to hitch a cannon"), true);
                return;
            }

            // Get the cannon
            Entity entity = sender.m_9236_().m_6815_(msg.cannonId);
            if (!(entity instanceof FieldCannonEntity cannon)) {
                return;
            }

            // Check distance
            double distance = sender.m_20270_(cannon);
            // Distance is measured from the mounted player, not from the horse.
            if (distance > 8.0) {
                sender.m_5661_(Component.m_237113_("§cCannon is too far away"), true);
                return;
            }

            // Toggle hitching - hitch if not hitched, otherwise try to unhitch
            if (cannon.isHitched()) {
                cannon.tryUnhitch(sender);
            } else {
                // Check for lead in player's hands
                ItemStack mainHand = sender.m_21205_();
                ItemStack offHand = sender.m_21206_();
                // The hands are checked first. leadSlot stays -1 when a hand holds the lead, and
                // that tells the consumption step below to leave the inventory alone.
                boolean hasLead = mainHand.m_150930_(Items.f_42655_) || offHand.m_150930_(Items.f_42655_);

                // Also check inventory if not in hand
                int leadSlot = -1;
                if (!hasLead) {
                    // The scan runs only when neither hand holds a lead, and it keeps the
                    // lowest-numbered slot that holds one.
                    for (int i = 0; i < sender.m_150109_().m_6643_(); i++) {
                        ItemStack stack = sender.m_150109_().m_8020_(i);
                        if (stack.m_150930_(Items.f_42655_)) {
                            hasLead = true;
                            leadSlot = i;
                            break;
                        }
                    }
                }

                if (!hasLead) {
                    sender.m_5661_(Component.m_237113_("§cYou need a lead to hitch the cannon"), true);
                    return;
                }

                // Hitch the cannon
                boolean hitched = cannon.tryHitchToPlayerHorse(sender);
                // Before the attempt, the code only checks that a lead is present, so a failed
                // hitch keeps the lead.
                if (hitched && !sender.m_7500_()) {
                    // Consume the lead (but not in creative)
                    if (mainHand.m_150930_(Items.f_42655_)) {
                        mainHand.m_41774_(1);
                    } else if (offHand.m_150930_(Items.f_42655_)) {
                        offHand.m_41774_(1);
                    } else if (leadSlot >= 0) {
                        sender.m_150109_().m_8020_(leadSlot).m_41774_(1);
                    }
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
