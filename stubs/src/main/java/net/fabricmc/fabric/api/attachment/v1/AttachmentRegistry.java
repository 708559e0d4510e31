// Stand-in for Fabric's AttachmentRegistry (net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry), only the members this project calls.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_2960;

/** Registers attachment types by id. */
public final class AttachmentRegistry {
    private static final Map<class_2960, AttachmentType<?>> TYPES = new ConcurrentHashMap<>();

    private AttachmentRegistry() {}

    /** create(id, consumer): a type set up by the consumer, registered under id */
    public static <A> AttachmentType<A> create(class_2960 id, Consumer<Builder<A>> consumer) {
        Builder<A> builder = new Builder<>();
        consumer.accept(builder);
        AttachmentType<A> type = new Type<>(id, builder.codec, builder.initializer);
        if (TYPES.putIfAbsent(id, type) != null) throw new IllegalArgumentException("Attachment type " + id + " is already registered");
        return type;
    }

    /** How a type is set up. */
    public static final class Builder<A> {
        private Codec<A> codec;
        private Supplier<A> initializer;

        private Builder() {}

        /** persistent(codec): the data is saved with this codec */
        public Builder<A> persistent(Codec<A> codec) {
            this.codec = codec;
            return this;
        }

        /** initializer(supplier): the value a target gets when first asked */
        public Builder<A> initializer(Supplier<A> initializer) {
            this.initializer = initializer;
            return this;
        }
    }

    private record Type<A>(class_2960 identifier, Codec<A> persistenceCodec, Supplier<A> initializer) implements AttachmentType<A> {}
}
