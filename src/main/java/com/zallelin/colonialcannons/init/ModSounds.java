/*
 * Registers three sound events, for firing, reloading and cannonball impact. Each is created by
 * SoundEvent.m_262824_ from a resource location whose path repeats the registry name.
 */
package com.zallelin.colonialcannons.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "colonialcannons");

    /**
     * The registry name and the ResourceLocation path are written separately, so renaming one
     * without the other makes them disagree. For example, cannon_fire yields
     * colonialcannons:cannon_fire in both places.
     */
    public static final RegistryObject<SoundEvent> CANNON_FIRE =
            SOUND_EVENTS.register("cannon_fire", () -> SoundEvent.m_262824_(new ResourceLocation("colonialcannons", "cannon_fire")));

    public static final RegistryObject<SoundEvent> CANNON_RELOAD =
            SOUND_EVENTS.register("cannon_reload", () -> SoundEvent.m_262824_(new ResourceLocation("colonialcannons", "cannon_reload")));

    public static final RegistryObject<SoundEvent> CANNONBALL_IMPACT =
            SOUND_EVENTS.register("cannonball_impact", () -> SoundEvent.m_262824_(new ResourceLocation("colonialcannons", "cannonball_impact")));
}
