// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** The integrated server: work queued from packets, then the level's tick. */
public class MinecraftServer {
    public final ServerLevel level = new ServerLevel();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public void execute(Runnable task) { tasks.add(task); }

    public void tick() {
        while (!tasks.isEmpty()) tasks.poll().run();
        for (Entity e : level.entities()) {
            if (e instanceof Player p && p.m_6144_() && p.m_20159_()) p.m_8127_();
        }
        level.tick();
    }
}
