/*
 * Defines a versioned SimpleChannel carrying one client-to-server message, SearchPacket, which
 * RecipeChangerMod registers at id 0 from its constructor. On the server, decode rebuilds the
 * record from the buffer and handle queues work that passes the query to the sender's open
 * RecipeEditorMenu through setFilter. setFilter then trims, lowercases and caps the query and
 * rebuilds the item list.
 */
package com.example.recipechanger;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** Client-to-server packets. */
public final class ModNetwork {

    /**
     * Both accepted-version predicates compare against this string, so client and server must
     * carry the same value to use the channel.
     */
    private static final String VERSION = "1";
    /**
     * Shared bound: encode, decode and RecipeEditorMenu.setFilter all cap the query at this length
     * (48).
     */
    public static final int MAX_QUERY_LENGTH = 48;

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation(RecipeChangerMod.MODID, "main"))
            .networkProtocolVersion(() -> VERSION)
            .clientAcceptedVersions(VERSION::equals)
            .serverAcceptedVersions(VERSION::equals)
            .simpleChannel();

    private ModNetwork() {
    }

    public static void register() {
        // Id 0 is the discriminator for SearchPacket, so any further message needs a different id.
        CHANNEL.registerMessage(0, SearchPacket.class,
                SearchPacket::encode, SearchPacket::decode, SearchPacket::handle);
    }

    /** Carries the editor's search query to the server. */
    public record SearchPacket(String query) {

        public static void encode(SearchPacket packet, FriendlyByteBuf buf) {
            buf.m_130072_(packet.query(), MAX_QUERY_LENGTH);
        }

        public static SearchPacket decode(FriendlyByteBuf buf) {
            return new SearchPacket(buf.m_130136_(MAX_QUERY_LENGTH));
        }

        public static void handle(SearchPacket packet, Supplier<NetworkEvent.Context> context) {
            NetworkEvent.Context ctx = context.get();
            // The sender and its menu are read inside enqueueWork, so setFilter runs on the main
            // server thread instead of the network thread.
            ctx.enqueueWork(() -> {
                ServerPlayer player = ctx.getSender();
                // If the sender has closed the editor or has a different menu open, the query is
                // dropped.
                if (player != null
                        && player.f_36096_ instanceof RecipeEditorMenu menu) {
                    menu.setFilter(packet.query(), player);
                }
            });
            // The packet is marked handled right away, and the queued work still runs later.
            ctx.setPacketHandled(true);
        }
    }
}
