// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.client.gui;

public class Font {
}
