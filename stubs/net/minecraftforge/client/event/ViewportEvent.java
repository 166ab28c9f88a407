// Stand-in for Forge 47: plain host class, not Forge's code.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ViewportEvent extends Event {
    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw, pitch;

        /**
         * The roll is dropped here, unlike Forge, which keeps it and lets it be read and set.
         */
        public ComputeCameraAngles(float yaw, float pitch, float roll) { this.yaw = yaw; this.pitch = pitch; }

        public float getYaw() { return yaw; }
        public void setYaw(float yaw) { this.yaw = yaw; }
        public float getPitch() { return pitch; }
        public void setPitch(float pitch) { this.pitch = pitch; }
    }
}
