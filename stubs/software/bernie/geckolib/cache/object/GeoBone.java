// Stand-in for GeckoLib 4: plain host class, not GeckoLib's code.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

public class GeoBone {
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private float rotX, rotY;

    public GeoBone(String name) { this.name = name; }

    public String getName() { return name; }
    public List<GeoBone> getChildBones() { return children; }
    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public void setRotX(float rotX) { this.rotX = rotX; }
    public void setRotY(float rotY) { this.rotY = rotY; }
}
