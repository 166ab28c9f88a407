// Stand-in for Forge 47: plain host class, not Forge's code.
package net.minecraftforge.client.settings;

public enum KeyConflictContext {
    UNIVERSAL, GUI, IN_GAME
}
