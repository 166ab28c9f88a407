/*
 * Registers the naval cannon's block entity type in Forge's deferred block entity registry under
 * the colonialcannons namespace. The supplier calls ModBlocks.NAVAL_CANNON.get(), so it can only
 * run once the block registry has been filled.
 */
package com.zallelin.colonialcannons.init;

import com.zallelin.colonialcannons.block.entity.NavalCannonBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "colonialcannons");

    /**
     * NavalCannonBlockEntity::new is the factory, and the naval cannon block is the only block
     * this type is bound to.
     */
    public static final RegistryObject<BlockEntityType<NavalCannonBlockEntity>> NAVAL_CANNON =
            BLOCK_ENTITIES.register("naval_cannon",
                    () -> BlockEntityType.Builder.m_155273_(
                                    NavalCannonBlockEntity::new,
                                    ModBlocks.NAVAL_CANNON.get()
                            )
                            .m_58966_(null)
            );

}
