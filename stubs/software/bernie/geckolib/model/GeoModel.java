// Stand-in for GeckoLib 4: plain host class, not GeckoLib's code.
package software.bernie.geckolib.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;

/** Bakes the bones named in the geo file, and runs the animatable's controllers against its animation file. */
public abstract class GeoModel<T extends GeoAnimatable> {
    private final Map<ResourceLocation, BakedGeoModel> baked = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);
    public abstract ResourceLocation getTextureResource(T animatable);
    public abstract ResourceLocation getAnimationResource(T animatable);

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        // Only bone names and parent links are kept here, while GeckoLib also bakes each bone's
        // cubes and pivots.
        return baked.computeIfAbsent(location, loc -> {
            Map<String, GeoBone> bones = new LinkedHashMap<>();
            Map<String, String> parents = new HashMap<>();
            JsonObject geometry = read(loc).getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            for (JsonElement e : geometry.getAsJsonArray("bones")) {
                JsonObject bone = e.getAsJsonObject();
                String name = bone.get("name").getAsString();
                bones.put(name, new GeoBone(name));
                if (bone.has("parent")) parents.put(name, bone.get("parent").getAsString());
            }
            parents.forEach((child, parent) -> bones.get(parent).getChildBones().add(bones.get(child)));
            return new BakedGeoModel(bones.values().stream().filter(b -> !parents.containsKey(b.getName())).toList());
        });
    }

    /** The controllers run at the client level's tick; the file gives each animation's length in seconds. */
    public void handleAnimations(T animatable, float partialTick) {
        Map<String, Double> lengths = new HashMap<>();
        read(getAnimationResource(animatable)).getAsJsonObject("animations").entrySet().forEach(e ->
                lengths.put(e.getKey(), e.getValue().getAsJsonObject().get("animation_length").getAsDouble() * 20));
        double tick = Minecraft.m_91087_().f_91073_.m_46467_() + partialTick;
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(0);
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(new AnimationState<>(animatable, 0, 0, partialTick, false), lengths, tick);
        }
    }

    /**
     * Files are read from the classpath under /assets, so resource packs never apply, while
     * GeckoLib loads its files through the game's resource manager and caches them on reload.
     */
    public static InputStream open(ResourceLocation location) {
        InputStream in = GeoModel.class.getResourceAsStream("/assets/" + location.m_135827_() + "/" + location.m_135815_());
        if (in == null) throw new IllegalStateException("Missing resource " + location);
        return in;
    }

    private static JsonObject read(ResourceLocation location) {
        try (InputStream in = open(location)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
