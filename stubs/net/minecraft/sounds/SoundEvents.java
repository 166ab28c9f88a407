// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11913_ = of("entity.generic.explode");
    public static final SoundEvent f_12010_ = of("item.armor.equip_iron");
    public static final SoundEvent f_12033_ = of("entity.leash_knot.break");
    public static final SoundEvent f_12087_ = of("entity.leash_knot.place");
    public static final SoundEvent f_12334_ = of("block.sand.place");
    public static final SoundEvent f_12018_ = of("entity.item.break");

    private static SoundEvent of(String id) { return SoundEvent.m_262824_(new ResourceLocation(id)); }
}
