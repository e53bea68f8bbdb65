// Stand-in for the game's UUIDUtil.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.UUID;

public class UUIDUtil {
    public static final Codec<UUID> STRING_CODEC = new Codec<>(UUID::toString, data -> UUID.fromString((String) data));
}
