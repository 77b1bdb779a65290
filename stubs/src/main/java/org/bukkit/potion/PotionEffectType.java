// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.potion;

public final class PotionEffectType {
    public static final PotionEffectType HASTE = new PotionEffectType("haste");
    public static final PotionEffectType SPEED = new PotionEffectType("speed");
    public static final PotionEffectType NIGHT_VISION = new PotionEffectType("night_vision");
    public static final PotionEffectType SLOWNESS = new PotionEffectType("slowness");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    @Override
    public String toString() { return "PotionEffectType{" + name + "}"; }
}
