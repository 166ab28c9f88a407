// Stand-in host: not part of Minecraft, Forge or the mod.
package standin;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Starts a mod the way Forge would: finds it by its mods.toml, constructs the @Mod class with its mod
 * bus, subscribes every @Mod.EventBusSubscriber, fires the registries in order, common setup and the
 * client's registration events.
 */
public final class Loader {
    private static Minecraft minecraft;
    private static String modId;

    public static void main(String[] args) {
        Minecraft mc = load();
        for (ForgeRegistry<?> registry : ForgeRegistries.ORDER) {
            registry.getEntries().keySet().stream().filter(id -> id.m_135827_().equals(modId))
                    .forEach(id -> System.out.println("registered " + registry.getRegistryKey().location().m_135815_() + " " + id));
        }
        NetworkRegistry.CHANNELS.forEach(c -> c.getMessages().keySet().forEach(m -> System.out.println("registered message " + c.getName() + " " + m.getSimpleName())));
        mc.keyMappings.forEach(k -> System.out.println("registered key " + k.m_90860_()));
        mc.overlays.keySet().forEach(id -> System.out.println("registered overlay " + id));
        mc.entityRenderers.forEach((type, r) -> System.out.println("registered renderer " + type + " " + r.getClass().getSimpleName()));
        mc.blockEntityRenderers.values().forEach(r -> System.out.println("registered block entity renderer " + r.getClass().getSimpleName()));
        IntegratedWorld world = IntegratedWorld.open();
        for (int i = 0; i < 20; i++) world.tick();
        world.frame();
        System.out.println("integrated world: 20 ticks and a frame, " + world.serverLevel.entities().size() + " entities");
        mc.m_91268_().close();
    }

    /** Loads the mod once for this process and returns the client it registered into. */
    public static synchronized Minecraft load() {
        if (minecraft != null) return minecraft;
        try {
            List<Class<?>> classes = scan();
            // Only the first @Mod class in name order is constructed, so a single mod is loaded,
            // whereas Forge constructs every mod it finds.
            Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst().orElseThrow();
            modId = modClass.getAnnotation(Mod.class).value();
            IEventBus modBus = new IEventBus();
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
            modClass.getConstructor().newInstance();
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
                // Subscribers are sorted by bus alone, and the annotation's Dist and mod id are
                // never checked, whereas Forge skips subscribers meant for the other side.
                if (s != null) (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
            for (ForgeRegistry<?> registry : ForgeRegistries.ORDER) modBus.post(new RegisterEvent(registry.getRegistryKey()));
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
            modBus.post(setup);
            // No FMLClientSetupEvent is ever posted here, whereas Forge posts one when it runs on
            // a client.
            setup.runQueuedWork();
            minecraft = new Minecraft(new Window(854, 480));
            modBus.post(new EntityRenderersEvent.RegisterRenderers(minecraft.entityRendererProviders, minecraft.blockEntityRendererProviders));
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(minecraft.layerDefinitions));
            modBus.post(new RegisterKeyMappingsEvent(minecraft.keyMappings));
            modBus.post(new RegisterGuiOverlaysEvent(minecraft.overlays, modId));
            minecraft.createRenderers();
            return minecraft;
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("Mod failed to load", e);
        }
    }

    /** Every class beside a META-INF/mods.toml on the class path, by name. */
    private static List<Class<?>> scan() throws IOException, URISyntaxException {
        List<Class<?>> classes = new ArrayList<>();
        for (URL url : Collections.list(Loader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            Path root = Path.of(url.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
                    try {
                        classes.add(Class.forName(name, false, Loader.class.getClassLoader()));
                    } catch (LinkageError | ClassNotFoundException ignored) {
                        // Not a class this side can load.
                    }
                }
            }
        }
        classes.sort(java.util.Comparator.comparing(Class::getName));
        return classes;
    }
}
