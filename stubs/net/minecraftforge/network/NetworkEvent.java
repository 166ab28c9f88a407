// Stand-in for Forge 47: plain host class, not Forge's code.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private final Consumer<Runnable> mainThread;

        public Context(ServerPlayer sender, Consumer<Runnable> mainThread) { this.sender = sender; this.mainThread = mainThread; }

        public ServerPlayer getSender() { return sender; }

        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            mainThread.accept(runnable);
            return new CompletableFuture<>();
        }

        /**
         * The flag is ignored in this stub, while Forge records it on the context.
         */
        public void setPacketHandled(boolean handled) { }
    }
}
