/*
 * Builds the one SimpleChannel that the cannon packets share. In register() it adds four packet
 * types, each with its encode, decode and handle methods and each limited to the client-to-server
 * play direction. register() has to run before any of these packets is sent or received, and
 * sendToServer hands a message straight to the channel.
 */
package com.zallelin.colonialcannons.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's one channel; every packet goes client to server.
 */
public class ModNetworking {

    /**
     * Both acceptance checks below compare against this same string, so the channel refuses a peer
     * that reports any other version.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("colonialcannons", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Message indices follow registration order, so client and server must register the same
     * packets in the same order.
     */
    public static void register() {
        // Post-incremented on each call, so the packets get ids 0 to 3 in the order written here.
        // Adding or moving a line shifts the id of every packet after it.
        int id = 0;
        CHANNEL.registerMessage(id++, ServerboundCannonControlPacket.class,
                ServerboundCannonControlPacket::encode, ServerboundCannonControlPacket::decode,
                ServerboundCannonControlPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, ServerboundHitchPacket.class,
                ServerboundHitchPacket::encode, ServerboundHitchPacket::decode,
                ServerboundHitchPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, ServerboundNavalCannonControlPacket.class,
                ServerboundNavalCannonControlPacket::encode, ServerboundNavalCannonControlPacket::decode,
                ServerboundNavalCannonControlPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, ServerboundCannonAimPacket.class,
                ServerboundCannonAimPacket::encode, ServerboundCannonAimPacket::decode,
                ServerboundCannonAimPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    public static <MSG> void sendToServer(MSG message) {
        CHANNEL.sendToServer(message);
    }
}
