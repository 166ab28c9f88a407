// Stand-in for Forge 47: plain host class, not Forge's code.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ForgeRegistries {
    public static final ForgeRegistry<Block> BLOCKS = create("block");
    public static final ForgeRegistry<Item> ITEMS = create("item");
    public static final ForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = create("block_entity_type");
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES = create("entity_type");
    public static final ForgeRegistry<SoundEvent> SOUND_EVENTS = create("sound_event");
    public static final ForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>(Registries.f_279569_);
    /** The order in which the loader fires the registries. */
    public static final List<ForgeRegistry<?>> ORDER = List.of(BLOCKS, ITEMS, BLOCK_ENTITY_TYPES, ENTITY_TYPES, SOUND_EVENTS, CREATIVE_MODE_TABS);

    private static <V> ForgeRegistry<V> create(String name) {
        return new ForgeRegistry<>(ResourceKey.<V>m_135788_(new ResourceLocation(name)));
    }

    @SuppressWarnings("unchecked")
    static <V> ForgeRegistry<V> get(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) ORDER.stream().filter(r -> r.getRegistryKey().equals(key)).findFirst().orElseThrow();
    }
}
