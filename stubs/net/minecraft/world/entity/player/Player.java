// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private boolean creative;

    protected Player(Level level) { super(EntityType.f_20532_, level); }

    public Inventory m_150109_() { return inventory; }
    /**
     * A plain flag set by setCreative here, but Minecraft derives creative from the player's game
     * mode.
     */
    public boolean m_7500_() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; }

    public void m_5661_(Component message, boolean actionBar) { m_9236_().messages.add(message.getString()); }

    @Override
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.m_8020_(36); }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        inventory.m_6836_(hand == InteractionHand.MAIN_HAND ? inventory.f_35977_ : 36, stack);
    }
}
