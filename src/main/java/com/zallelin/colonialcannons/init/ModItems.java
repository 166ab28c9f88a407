/*
 * Registers four items in Forge's deferred item registry: a field cannon item that spawns an
 * entity, a block item for the naval cannon, and two plain cannonball items. Each is created with
 * m_41487_(1).
 */
package com.zallelin.colonialcannons.init;

import com.zallelin.colonialcannons.item.FieldCannonItem;
import com.zallelin.colonialcannons.item.NavalCannonBlockItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "colonialcannons");

    public static final RegistryObject<Item> FIELD_CANNON =
            ITEMS.register(
                    "field_cannon",
                    () -> new FieldCannonItem(new Item.Properties().m_41487_(1))
            );

    /**
     * The supplier reads ModBlocks.NAVAL_CANNON.get(), so this entry depends on the block registry
     * having been filled first.
     */
    public static final RegistryObject<Item> NAVAL_CANNON = ITEMS.register(
            "naval_cannon",
            () -> new NavalCannonBlockItem(
                    ModBlocks.NAVAL_CANNON.get(),
                    new Item.Properties().m_41487_(1)
            )
    );

    /**
     * Both cannonball entries are plain Item instances, told apart only by their registry names.
     */
    public static final RegistryObject<Item> CANNONBALL_EXPLOSIVE =
            ITEMS.register("cannonball_explosive",
                    () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> CANNONBALL_SOLID = ITEMS.register("cannonball_solid",
            () -> new Item(new Item.Properties().m_41487_(1)));
}
