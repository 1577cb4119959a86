// Stand-in for Forge's SimpleChannel (the host is not served here): every message goes through real bytes.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * Messages get ids in the order they are added. send encodes the id and the message into a
 * FriendlyByteBuf, decodes it back and hands the copy to the consumer when the player's client is
 * attached. All messages here go server to client.
 */
public class SimpleChannel {
    private record Message<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, CustomPayloadEvent.Context> consumer) {}

    private final ResourceLocation name;
    /**
     * The version is only shown by toString, unlike Forge, which compares it with the other side's
     * version when connecting.
     */
    private final int version;
    private final List<Message<?>> messages = new ArrayList<>();
    private boolean built;

    SimpleChannel(ResourceLocation name, int version) {
        this.name = name;
        this.version = version;
    }

    /**
     * The direction argument is ignored, unlike Forge, where it limits which way the message may
     * travel.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, NetworkDirection direction) {
        if (built) {
            throw new IllegalStateException("Channel " + this + " is already built");
        }
        return new MessageBuilder<>(type);
    }

    /** Closes the message list. */
    public SimpleChannel build() {
        built = true;
        return this;
    }

    public void send(Object msg, PacketDistributor.PacketTarget target) {
        if (!built) {
            throw new IllegalStateException("Channel " + this + " is not built yet");
        }
        int id = -1;
        for (int i = 0; i < messages.size() && id < 0; i++) {
            if (messages.get(i).type() == msg.getClass()) {
                id = i;
            }
        }
        if (id < 0) {
            throw new IllegalArgumentException(msg.getClass().getName() + " is not a message of " + this);
        }
        for (ServerPlayer player : target.players()) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            buf.writeVarInt(id);
            encode(messages.get(id), msg, buf);
            // The copy is decoded and handled at once on the calling thread. Forge sends the bytes
            // over the connection, and for consumerMainThread it runs the consumer later on the
            // main thread.
            receive(messages.get(buf.readVarInt()), buf, player);
        }
    }

    private static <M> void encode(Message<M> message, Object msg, FriendlyByteBuf buf) {
        message.encoder().accept(message.type().cast(msg), buf);
    }

    private <M> void receive(Message<M> message, FriendlyByteBuf buf, ServerPlayer player) {
        M decoded = message.decoder().apply(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException(message.type().getSimpleName() + " on " + this + " left "
                    + buf.readableBytes() + " bytes unread");
        }
        if (player.connection != null && player.connection.client != null) {
            message.consumer().accept(decoded, new CustomPayloadEvent.Context());
        }
    }

    @Override
    public String toString() {
        return name + " v" + version;
    }

    /** Collects one message's codec and handler; add() puts it on the channel. */
    public final class MessageBuilder<M> {
        private final Class<M> type;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, CustomPayloadEvent.Context> consumer;

        private MessageBuilder(Class<M> type) {
            this.type = type;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, CustomPayloadEvent.Context> consumer) {
            this.consumer = consumer;
            return this;
        }

        public SimpleChannel add() {
            messages.add(new Message<>(type, Objects.requireNonNull(encoder, "encoder"),
                    Objects.requireNonNull(decoder, "decoder"), Objects.requireNonNull(consumer, "consumer")));
            return SimpleChannel.this;
        }
    }
}
