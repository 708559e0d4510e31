// Stand-in for Fabric's AttachmentType (net.fabricmc.fabric.api.attachment.v1.AttachmentType), only the members this project calls.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.class_2960;

/** A kind of data that can be attached to chunks, entities, block entities and worlds. */
public interface AttachmentType<A> {
    class_2960 identifier();

    /** The codec the data is saved with, or null when it is not saved. */
    Codec<A> persistenceCodec();

    default boolean isPersistent() {
        return persistenceCodec() != null;
    }

    /** What a target gets when the data is asked for before it was set, or null. */
    Supplier<A> initializer();
}
