// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.block;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private final Map<String, Map<Plugin, FixedMetadataValue>> metadata = new HashMap<>();

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() { return type; }

    /**
     * Only stores the type; Paper's setType also resets the block data and applies physics.
     */
    public void setType(Material type) { this.type = type; }

    public World getWorld() { return world; }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public Location getLocation() { return new Location(world, x, y, z); }

    public void setMetadata(String key, FixedMetadataValue value) {
        metadata.computeIfAbsent(key, k -> new HashMap<>()).put(value.getOwningPlugin(), value);
    }

    public boolean hasMetadata(String key) {
        Map<Plugin, FixedMetadataValue> values = metadata.get(key);
        return values != null && !values.isEmpty();
    }

    public void removeMetadata(String key, Plugin owner) {
        Map<Plugin, FixedMetadataValue> values = metadata.get(key);
        if (values != null) values.remove(owner);
    }
}
