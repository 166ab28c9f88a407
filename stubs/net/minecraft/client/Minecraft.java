// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/** The client: its level and player, its window, and what mods registered for it. */
public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private final Window window;
    private MinecraftServer server;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final Map<ResourceLocation, IGuiOverlay> overlays = new LinkedHashMap<>();
    public final Map<ModelLayerLocation, Supplier<LayerDefinition>> layerDefinitions = new LinkedHashMap<>();
    public final Map<EntityType<?>, EntityRendererProvider<?>> entityRendererProviders = new LinkedHashMap<>();
    public final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRendererProviders = new LinkedHashMap<>();
    public final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new LinkedHashMap<>();
    public final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new LinkedHashMap<>();

    public Minecraft(Window window) {
        this.window = window;
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }
    public Window m_91268_() { return window; }
    public MinecraftServer m_91092_() { return server; }

    public void setLevel(MinecraftServer server, ClientLevel level, LocalPlayer player) {
        this.server = server; this.f_91073_ = level; this.f_91074_ = player;
    }

    /** Builds each registered renderer, as a resource reload would. */
    public void createRenderers() {
        // This context carries only layer definitions, unlike the game's, which also holds the
        // render dispatcher, item renderer and other shared parts.
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(layerDefinitions);
        entityRendererProviders.forEach((type, provider) -> entityRenderers.put(type, provider.m_174009_(context)));
        // The block entity renderer context is built empty here, whereas the game's passes in
        // dispatchers, models and a font.
        blockEntityRendererProviders.forEach((type, provider) -> blockEntityRenderers.put(type, provider.m_173570_(new BlockEntityRendererProvider.Context())));
    }
}
