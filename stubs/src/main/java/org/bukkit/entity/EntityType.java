// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE, SKELETON, CREEPER, SPIDER, CAVE_SPIDER, ENDERMAN, WITCH, SLIME, BLAZE, DROWNED, HUSK, PHANTOM,
    COW, PIG, SHEEP, CHICKEN, RABBIT, HORSE, WOLF, SQUID, VILLAGER, PLAYER,
    ITEM(false), ARROW(false), EXPERIENCE_ORB(false);

    private final boolean alive;

    EntityType() {
        this(true);
    }

    EntityType(boolean alive) {
        this.alive = alive;
    }

    public boolean isAlive() { return alive; }
}
