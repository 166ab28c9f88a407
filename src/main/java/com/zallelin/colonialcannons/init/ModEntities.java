/*
 * Registers two entity types, the field cannon and the cannonball, in Forge's deferred entity
 * registry. Both are in MobCategory.MISC, and each builder's last step receives the type's full
 * colonialcannons resource location as a string.
 */
package com.zallelin.colonialcannons.init;

import com.zallelin.colonialcannons.entity.FieldCannonEntity;
import com.zallelin.colonialcannons.projectile.CannonballEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "colonialcannons");

    /**
     * The id string given to m_20712_ is built from the same namespace and path as the registry
     * name, giving colonialcannons:field_cannon. If the registry name changes, this string should
     * be changed with it.
     */
    public static final RegistryObject<EntityType<FieldCannonEntity>> FIELD_CANNON =
            ENTITY_TYPES.register(
                    "field_cannon",
                    () -> EntityType.Builder.<FieldCannonEntity>m_20704_(FieldCannonEntity::new, MobCategory.MISC)
                            .m_20699_(2.8f, 1.3f)   // field_cannon bounding box
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("colonialcannons", "field_cannon").toString())
            );

    /**
     * Built the same way as FIELD_CANNON, but with a 0.5f by 0.5f size and its own integer
     * arguments. Its id string comes out as colonialcannons:cannonball, which matches the registry
     * name.
     */
    public static final RegistryObject<EntityType<CannonballEntity>> CANNONBALL =
            ENTITY_TYPES.register(
                    "cannonball",
                    () -> EntityType.Builder.<CannonballEntity>m_20704_(CannonballEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(8)
                            .m_20717_(10)
                            .m_20712_(new ResourceLocation("colonialcannons", "cannonball").toString())
            );
}
