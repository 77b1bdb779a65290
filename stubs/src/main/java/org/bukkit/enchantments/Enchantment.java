// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;

public final class Enchantment {
    private static final Map<NamespacedKey, Enchantment> BY_KEY = new HashMap<>();

    public static final Enchantment EFFICIENCY = of("efficiency");
    public static final Enchantment FORTUNE = of("fortune");
    public static final Enchantment SILK_TOUCH = of("silk_touch");
    public static final Enchantment UNBREAKING = of("unbreaking");
    public static final Enchantment MENDING = of("mending");
    public static final Enchantment SHARPNESS = of("sharpness");
    public static final Enchantment LOOTING = of("looting");
    public static final Enchantment PROTECTION = of("protection");
    public static final Enchantment LURE = of("lure");
    public static final Enchantment LUCK_OF_THE_SEA = of("luck_of_the_sea");

    private final NamespacedKey key;

    private Enchantment(NamespacedKey key) {
        this.key = key;
    }

    private static Enchantment of(String name) {
        Enchantment e = new Enchantment(NamespacedKey.minecraft(name));
        BY_KEY.put(e.key, e);
        return e;
    }

    /**
     * Only the ten keys above resolve; any other key gives null, where Paper resolves every
     * vanilla enchantment.
     */
    public static Enchantment getByKey(NamespacedKey key) { return BY_KEY.get(key); }

    public NamespacedKey getKey() { return key; }

    @Override
    public String toString() { return "Enchantment{" + key + "}"; }
}
