// Stand-in for the game's ServerPlayer (Player, Inventory merged in).
package net.minecraft.server.level;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import java.util.Collections;

public class ServerPlayer extends Entity {
    public String lastMessage;
    private final NonNullList<ItemStack> items = NonNullList.withSize(41, ItemStack.EMPTY);

    public ServerPlayer(ServerLevel level, String name) { super(level); customName = Component.literal(name); }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
    public void sendSystemMessage(Component message) { lastMessage = message.getString(); }
    public ServerPlayer getInventory() { return this; }
    public int getContainerSize() { return items.size(); }
    public ItemStack getItem(int slot) { return items.get(slot); }
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
    public boolean isHolding(String item) { return items.get(0).item().equals(item) || items.get(40).item().equals(item); } // slot 0 selected
    public void clearContent() { Collections.fill(items, ItemStack.EMPTY); }

    /**
     * Puts the whole stack into the first empty slot, without merging it into matching stacks as
     * the game's Inventory.add does.
     */
    public boolean add(ItemStack stack) {
        int slot = items.indexOf(ItemStack.EMPTY);
        if (slot >= 0) items.set(slot, stack);
        return slot >= 0;
    }
}
