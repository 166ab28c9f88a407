// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.network;

import java.nio.ByteBuffer;

import net.minecraft.core.BlockPos;

/** The bytes a packet crosses the network as; written, then read back in the same order. */
public class FriendlyByteBuf {
    /**
     * Fixed at 1024 bytes, so overflow throws; Minecraft's buffer grows.
     */
    private final ByteBuffer data = ByteBuffer.allocate(1024);
    private int readerIndex;

    public FriendlyByteBuf writeInt(int v) { data.putInt(v); return this; }
    public int readInt() { int v = data.getInt(readerIndex); readerIndex += 4; return v; }
    public FriendlyByteBuf writeFloat(float v) { data.putFloat(v); return this; }
    public float readFloat() { float v = data.getFloat(readerIndex); readerIndex += 4; return v; }
    public FriendlyByteBuf writeLong(long v) { data.putLong(v); return this; }
    public long readLong() { long v = data.getLong(readerIndex); readerIndex += 8; return v; }
    public FriendlyByteBuf m_130068_(Enum<?> v) { return writeInt(v.ordinal()); }
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[readInt()]; }
    public FriendlyByteBuf m_130064_(BlockPos pos) { return writeLong(pos.m_121878_()); }
    public BlockPos m_130135_() { return BlockPos.m_122022_(readLong()); }
}
