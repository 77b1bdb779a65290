// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    /** The same Block object for the same coordinates. */
    public Block getBlockAt(int x, int y, int z) {
        // Paper returns a new Block on each call, so == between blocks holds here only.
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z));
    }

    public Block getBlockAt(Location loc) {
        return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
    }

    /**
     * Fixed here; Paper returns the world's configured spawn point.
     */
    public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }

    public List<Player> getPlayers() {
        List<Player> list = new ArrayList<>();
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.getWorld() == this) list.add(p);
        }
        return list;
    }

    public Item dropItem(Location loc, ItemStack stack) {
        return new Item(loc, stack);
    }

    public Entity spawnEntity(Location loc, EntityType type) {
        return type.isAlive() ? new LivingEntity(type, loc) : new Entity(type, loc);
    }

    @Override
    public String toString() { return "World{" + name + "}"; }
}
