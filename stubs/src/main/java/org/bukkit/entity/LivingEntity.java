// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
    private Player killer;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    public LivingEntity(EntityType type, UUID uuid, Location location) {
        super(type, uuid, location);
    }

    public Player getKiller() { return killer; }

    public void setKiller(Player killer) { this.killer = killer; }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }

    public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }

    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }
}
