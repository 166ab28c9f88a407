// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int m_135015_, EntityDataSerializer<T> serializer) {
}
