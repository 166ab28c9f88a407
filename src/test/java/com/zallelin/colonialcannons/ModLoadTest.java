/*
 * Loads the whole mod through Loader.load() and checks what the load left behind. It checks the
 * registry ids under colonialcannons, the creative tab's item order and the four packet classes on
 * the channel. It also checks the client side: the key mappings, the HUD overlay, the three
 * renderers and the cannonball model layer.
 */
package com.zallelin.colonialcannons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallelin.colonialcannons.client.CannonHudOverlay;
import com.zallelin.colonialcannons.client.renderer.CannonballRenderer;
import com.zallelin.colonialcannons.client.renderer.FieldCannonRenderer;
import com.zallelin.colonialcannons.client.renderer.NavalCannonRenderer;
import com.zallelin.colonialcannons.init.ModBlockEntities;
import com.zallelin.colonialcannons.init.ModCreativeTabs;
import com.zallelin.colonialcannons.init.ModEntities;
import com.zallelin.colonialcannons.init.ModItems;
import com.zallelin.colonialcannons.network.ModNetworking;
import com.zallelin.colonialcannons.network.ServerboundCannonAimPacket;
import com.zallelin.colonialcannons.network.ServerboundCannonControlPacket;
import com.zallelin.colonialcannons.network.ServerboundHitchPacket;
import com.zallelin.colonialcannons.network.ServerboundNavalCannonControlPacket;

import java.util.List;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.jupiter.api.Test;

import standin.Loader;

class ModLoadTest {

    private static void assertIds(ForgeRegistry<?> registry, String... paths) {
        for (String path : paths) {
            // The failure message names the registry key and the path, so a missing id shows
            // exactly which entry failed to register.
            assertTrue(registry.containsKey(new ResourceLocation("colonialcannons", path)), registry.getRegistryKey() + " " + path);
        }
    }

    @Test
    void loadsEveryRegistryEntryPacketAndClientRegistration() {
        Minecraft mc = Loader.load();

        assertIds(ForgeRegistries.BLOCKS, "naval_cannon");
        assertIds(ForgeRegistries.ITEMS, "field_cannon", "naval_cannon", "cannonball_explosive", "cannonball_solid");
        assertIds(ForgeRegistries.ENTITY_TYPES, "field_cannon", "cannonball");
        assertIds(ForgeRegistries.BLOCK_ENTITY_TYPES, "naval_cannon");
        assertIds(ForgeRegistries.SOUND_EVENTS, "cannon_fire", "cannon_reload", "cannonball_impact");
        // The tab has to list these four items in exactly this order.
        assertEquals(List.of(ModItems.FIELD_CANNON.get(), ModItems.NAVAL_CANNON.get(), ModItems.CANNONBALL_EXPLOSIVE.get(), ModItems.CANNONBALL_SOLID.get()),
                ModCreativeTabs.COLONIAL_CANNONS_TAB.get().getDisplayItems().stream().map(ItemStack::m_41720_).toList());

        // The packets are compared as a set, so this checks which classes are on the channel but
        // not the ids they were given.
        assertEquals(Set.of(ServerboundCannonControlPacket.class, ServerboundHitchPacket.class,
                ServerboundNavalCannonControlPacket.class, ServerboundCannonAimPacket.class), ModNetworking.CHANNEL.getMessages().keySet());

        // Exactly these three key names are expected, in this order, and no other mappings.
        assertEquals(List.of("key.colonialcannons.aim_up", "key.colonialcannons.aim_down", "key.colonialcannons.hitch"),
                mc.keyMappings.stream().map(KeyMapping::m_90860_).toList());
        assertEquals(CannonHudOverlay.CANNON_HUD, mc.overlays.get(new ResourceLocation("colonialcannons", "cannon_hud")));
        // The renderers are checked by class only. The cannonball renderer also needs its model
        // layer registered under LAYER_LOCATION.
        assertInstanceOf(FieldCannonRenderer.class, mc.entityRenderers.get(ModEntities.FIELD_CANNON.get()));
        assertInstanceOf(CannonballRenderer.class, mc.entityRenderers.get(ModEntities.CANNONBALL.get()));
        assertInstanceOf(NavalCannonRenderer.class, mc.blockEntityRenderers.get(ModBlockEntities.NAVAL_CANNON.get()));
        assertTrue(mc.layerDefinitions.containsKey(CannonballRenderer.LAYER_LOCATION));
    }
}
