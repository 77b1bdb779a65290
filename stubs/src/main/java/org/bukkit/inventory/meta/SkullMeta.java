// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.inventory.meta;

import java.util.Objects;
import org.bukkit.OfflinePlayer;

/**
 * A class here; in Bukkit, SkullMeta is an interface the server implements.
 */
public class SkullMeta extends ItemMeta {
    private OfflinePlayer owner;

    public boolean hasOwner() { return owner != null; }

    public OfflinePlayer getOwningPlayer() { return owner; }

    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public SkullMeta clone() { return (SkullMeta) super.clone(); }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(uuid(((SkullMeta) o).owner), uuid(owner));
    }

    @Override
    public int hashCode() { return super.hashCode() * 31 + Objects.hashCode(uuid(owner)); }

    private static Object uuid(OfflinePlayer p) { return p == null ? null : p.getUniqueId(); }
}
