// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, BLOCKS, NEUTRAL, PLAYERS
}
