// Stand-in for the game's SavedDataType.
package net.minecraft.world.level.saveddata;

import com.mojang.serialization.Codec;
import net.minecraft.resources.Identifier;

import java.util.function.Supplier;

/**
 * This stub's storage never applies dataFixType.
 */
public record SavedDataType<T extends SavedData>(Identifier id, Supplier<T> constructor, Codec<T> codec, Object dataFixType) {}
