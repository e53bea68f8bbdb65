// Stand-in for the game's ItemStack.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.Map;

/**
 * Equal by value; the game's ItemStack has no value equality.
 */
public record ItemStack(String item, int count) {
    public static final ItemStack EMPTY = new ItemStack("minecraft:air", 0);
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>(
            stack -> stack.isEmpty() ? Map.of() : Map.of("id", stack.item, "count", stack.count),
            data -> data instanceof Map<?, ?> map && map.get("id") instanceof String id ? new ItemStack(id, (Integer) map.get("count")) : EMPTY);

    public boolean isEmpty() { return count <= 0; }
    public ItemStack copy() { return new ItemStack(item, count); }
}
