/*
 * Declares the naval cannon block in Forge's deferred block registry under the colonialcannons
 * namespace. ModItems and ModBlockEntities both read this entry through
 * ModBlocks.NAVAL_CANNON.get().
 */
package com.zallelin.colonialcannons.init;

import com.zallelin.colonialcannons.block.NavalCannonBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "colonialcannons");

    /**
     * The entry is typed as RegistryObject<Block>, so code that needs NavalCannonBlock members has
     * to cast the result of get(). The block and its property chain are only built when the
     * deferred register runs the supplier.
     */
    public static final RegistryObject<Block> NAVAL_CANNON =
            BLOCKS.register("naval_cannon",
                    () -> new NavalCannonBlock(
                            BlockBehaviour.Properties.m_284310_()
                                    .m_284180_(MapColor.f_283906_)
                                    .m_60913_(5.0F, 6.0F)
                                    .m_60999_()
                                    .m_60955_()
                    )
            );
}
