// Stand-in for Forge 47: plain host class, not Forge's code.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final Map<ResourceLocation, IGuiOverlay> overlays;
    private final String modid;

    public RegisterGuiOverlaysEvent(Map<ResourceLocation, IGuiOverlay> overlays, String modid) { this.overlays = overlays; this.modid = modid; }

    /**
     * A second overlay with the same id overwrites the first here, unlike Forge, which throws.
     * Forge takes the namespace from the active mod rather than from a stored id.
     */
    public void registerAboveAll(String id, IGuiOverlay overlay) { overlays.put(new ResourceLocation(modid, id), overlay); }
}
