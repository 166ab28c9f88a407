// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;

/** A block with one value for each of its properties. */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) { this.block = block; this.values = values; }

    public Block m_60734_() { return block; }
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    /**
     * Any non-air state reports each face as sturdy in this stub, unlike Minecraft, which tests
     * the face's shape.
     */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return !m_60795_(); }
    public BlockState m_60717_(Rotation rotation) { return block.m_6843_(this, rotation); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        // Only the block named f_50016_ counts as air in this stub, unlike Minecraft, which reads
        // an air flag on the state, so cave air and void air are air there too.
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property.name() + " on " + block);
        return (T) values.get(property);
    }

    /**
     * A value outside the property's allowed list is accepted here, unlike Minecraft, which
     * throws. Minecraft hands back one shared state per value set, so == works there; this stub
     * builds a new state on each call, so compare states with equals.
     */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        m_61143_(property);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return new BlockState(block, next);
    }

    @Override
    public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override
    public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
    @Override
    public String toString() { return block + values.toString(); }
}
