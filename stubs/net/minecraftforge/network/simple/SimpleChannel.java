// Stand-in for Forge's SimpleChannel: messages encoded, decoded and handled on the server as the linked player's.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Integer> indexes = new HashMap<>();

    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        @SuppressWarnings("unchecked")
        void encode(Object message, FriendlyByteBuf buf) {
            encoder.accept((M) message, buf);
        }

        void receive(FriendlyByteBuf buf, NetworkEvent.Context context) {
            handler.accept(decoder.apply(buf), () -> context);
        }
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        byIndex.put(index, new Codec<>(encoder, decoder, handler));
        indexes.put(type, index);
    }

    /**
     * Encodes, then decodes and handles the message in this same call as the linked server player;
     * Forge sends a packet that the server handles later.
     */
    public void sendToServer(Object message) {
        int index = indexes.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf().writeByte(index);
        byIndex.get(index).encode(message, buf);
        ServerPlayer sender = (ServerPlayer) Minecraft.getInstance().player.linked;
        byIndex.get((int) buf.readByte()).receive(buf, new NetworkEvent.Context(sender));
    }
}
