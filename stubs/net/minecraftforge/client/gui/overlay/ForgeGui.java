// Stand-in for Forge 47: plain host class, not Forge's code.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
