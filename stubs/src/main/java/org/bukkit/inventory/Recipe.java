// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.inventory;

@FunctionalInterface
public interface Recipe {
    ItemStack getResult();
}
