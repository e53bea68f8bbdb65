// Stand-in for the game's ServerLevel (DimensionDataStorage merged in).
package net.minecraft.server.level;

import com.mojang.serialization.Codec;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.*;

import java.util.*;

public class ServerLevel extends Level {
    private final Map<SavedDataType<?>, SavedData> loaded = new HashMap<>();
    public final Map<String, Object> savedFiles;

    public ServerLevel(Map<String, Object> savedFiles) { this.savedFiles = savedFiles; }

    public Entity getEntity(UUID uuid) { return entities.get(uuid); }
    public boolean addFreshEntity(Entity entity) { return entities.put(entity.getUUID(), entity) == null; }
    public ServerLevel getDataStorage() { return this; }

    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) loaded.computeIfAbsent(type, key -> {
            Object file = savedFiles.get(type.id().id());
            return file == null ? type.constructor().get() : type.codec().decode(file);
        });
    }

    /**
     * Writes dirty data into the savedFiles map only, where the game writes it to disk.
     */
    public void save() {
        loaded.forEach((type, data) -> {
            if (data.dirty) savedFiles.put(type.id().id(), ((Codec<SavedData>) type.codec()).encode(data));
            data.dirty = false;
        });
    }
}
