/*
 * Stores keeper state in the world's saved data: a map from keeper Allay UUID to its held items,
 * origin position and departure progress. A codec serialises the map with each KeeperData codec.
 * getServerState loads or creates the instance for a level. Callers change the returned map in
 * place and must call setDirty to have it saved.
 */
package com.cyveto.keeperallay;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class KeeperDataManager extends SavedData {
    private final Map<UUID, KeeperData> keepers;

    public static class KeeperData {
        public NonNullList<ItemStack> items;
        public BlockPos originPos;
        public boolean isDeparting;
        public int departTicks;

        public KeeperData(NonNullList<ItemStack> items, BlockPos originPos, boolean isDeparting, int departTicks) {
            this.items = items;
            this.originPos = originPos;
            this.isDeparting = isDeparting;
            this.departTicks = departTicks;
        }

        public KeeperData(BlockPos pos) {
            // The list has a fixed 54 slots, indexed by the player's inventory slot number.
            this.items = NonNullList.withSize(54, ItemStack.EMPTY);
            this.originPos = pos;
            this.isDeparting = false;
            this.departTicks = 0;
        }

        /**
         * originPos is optional because it may be null. Missing isDeparting and departTicks fields
         * decode as false and 0.
         */
        public static final Codec<KeeperData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ItemStack.OPTIONAL_CODEC.listOf().fieldOf("items").forGetter(d -> d.items),
                BlockPos.CODEC.optionalFieldOf("originPos").forGetter(d -> Optional.ofNullable(d.originPos)),
                Codec.BOOL.fieldOf("isDeparting").orElse(false).forGetter(d -> d.isDeparting),
                Codec.INT.fieldOf("departTicks").orElse(0).forGetter(d -> d.departTicks)
        ).apply(instance, (items, originPos, isDeparting, departTicks) -> {
            // Decoded lists are padded with empty stacks or cut down to exactly 54 entries.
            NonNullList<ItemStack> nnList = NonNullList.withSize(54, ItemStack.EMPTY);
            for (int i = 0; i < Math.min(54, items.size()); i++) {
                nnList.set(i, items.get(i));
            }
            return new KeeperData(nnList, originPos.orElse(null), isDeparting, departTicks);
        }));
    }

    public KeeperDataManager(Map<UUID, KeeperData> keepers) {
        // The input is copied into a HashMap so the entries can be changed later through
        // getKeepers.
        this.keepers = new HashMap<>(keepers);
    }

    public KeeperDataManager() {
        this.keepers = new HashMap<>();
    }

    /**
     * Returns the live map rather than a copy, so changes here need setDirty to persist.
     */
    public Map<UUID, KeeperData> getKeepers() {
        return keepers;
    }

    public static final Codec<KeeperDataManager> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.unboundedMap(UUIDUtil.STRING_CODEC, KeeperData.CODEC).fieldOf("keepers").forGetter(KeeperDataManager::getKeepers)
    ).apply(instance, KeeperDataManager::new));

    /**
     * Names the stored file, gives the empty constructor for new worlds and the codec for loading,
     * and passes null for the data fixer type.
     */
    public static final SavedDataType<KeeperDataManager> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("keeperallay", "keeper_allay_data"),
            KeeperDataManager::new,
            CODEC,
            null
    );

    public static KeeperDataManager getServerState(ServerLevel level) {
        // Each level has its own data storage, so a keeper is only found in the level where it was
        // saved.
        return level.getDataStorage().computeIfAbsent(TYPE);
    }
}
