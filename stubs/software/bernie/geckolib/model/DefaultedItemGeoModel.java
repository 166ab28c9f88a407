// Stand-in for GeckoLib 4: plain host class, not GeckoLib's code.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** Paths under geo/item, textures/item and animations/item, named after the asset. */
public class DefaultedItemGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation asset;

    public DefaultedItemGeoModel(ResourceLocation asset) { this.asset = asset; }

    @Override
    public ResourceLocation getModelResource(T animatable) { return asset.m_247449_("geo/item/" + asset.m_135815_() + ".geo.json"); }
    @Override
    public ResourceLocation getTextureResource(T animatable) { return asset.m_247449_("textures/item/" + asset.m_135815_() + ".png"); }
    @Override
    public ResourceLocation getAnimationResource(T animatable) { return asset.m_247449_("animations/item/" + asset.m_135815_() + ".animation.json"); }
}
