// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20.0F;
    private ItemStack mainHand = ItemStack.f_41583_, offHand = ItemStack.f_41583_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    @Override
    protected void m_8097_() { }
    @Override
    protected void m_7378_(CompoundTag tag) { health = tag.m_128457_("Health"); }
    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128350_("Health", health); }

    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = health; }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }
    @Override
    public boolean m_6087_() { return !m_213877_(); }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage comes straight off health, clamped at zero, with no armour, effects or hurt
        // cooldown, unlike Minecraft's hurt.
        if (m_6673_(source) || health <= 0) return false;
        health = Math.max(0, health - amount);
        return true;
    }

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }
    /**
     * Plays a sound rather than Minecraft's arm swing.
     */
    public void m_21190_(InteractionHand hand) { m_5496_(SoundEvents.f_12018_, 0.8F, 1.0F); }
}
