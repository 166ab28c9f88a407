// Stand-in for Forge 47: plain host class, not Forge's code.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/** Messages by class; sending one encodes it, decodes the bytes and hands the copy to its handler on the server. */
public class SimpleChannel {
    private record Codec<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { }

    private final ResourceLocation name;
    private final String version;
    private final Map<Class<?>, Codec<?>> messages = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name, String version) { this.name = name; this.version = version; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        // The direction is ignored here, while Forge uses it to reject a message that arrives the
        // wrong way.
        messages.put(type, new Codec<>(index, encoder, decoder, handler));
    }

    public Map<Class<?>, ?> getMessages() { return messages; }
    public ResourceLocation getName() { return name; }

    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        Codec<M> codec = (Codec<M>) messages.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name + " v" + version);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeInt(codec.index());
        codec.encoder().accept(message, buf);
        buf.readInt();
        M received = codec.decoder().apply(buf);
        MinecraftServer server = Minecraft.m_91087_().m_91092_();
        ServerPlayer sender = (ServerPlayer) server.level.m_46003_(Minecraft.m_91087_().f_91074_.m_20148_());
        NetworkEvent.Context context = new NetworkEvent.Context(sender, server::execute);
        codec.handler().accept(received, () -> context);
    }
}
