// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final EntityType type;
    private final UUID uuid;
    protected Location location;

    public Entity(EntityType type, Location location) {
        this(type, UUID.randomUUID(), location);
    }

    public Entity(EntityType type, UUID uuid, Location location) {
        this.type = type;
        this.uuid = uuid;
        this.location = location.clone();
    }

    public EntityType getType() { return type; }

    public UUID getUniqueId() { return uuid; }

    public String getName() { return type.name(); }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    /**
     * Returns the enum name, such as ZOMBIE; Paper returns the entity's display name, such as
     * Zombie.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }
}
