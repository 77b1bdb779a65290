// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private Boolean glintOverride;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private PersistentDataContainer container = new PersistentDataContainer();

    public boolean hasDisplayName() { return displayName != null; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { displayName = name; }

    public boolean hasLore() { return lore != null; }

    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    public boolean hasCustomModelData() { return customModelData != null; }

    public int getCustomModelData() { return customModelData; }

    public void setCustomModelData(Integer data) { customModelData = data; }

    public boolean hasEnchantmentGlintOverride() { return glintOverride != null; }

    public Boolean getEnchantmentGlintOverride() { return glintOverride; }

    public void setEnchantmentGlintOverride(Boolean glint) { glintOverride = glint; }

    public boolean hasEnchants() { return !enchants.isEmpty(); }

    /**
     * Returns a mutable copy; Paper returns an immutable map, so writing to it throws.
     */
    public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // The restriction flag is ignored here; with the flag false, Paper adds nothing and
        // returns false when the level lies outside the enchantment's start and maximum levels.
        return !Objects.equals(enchants.put(ench, level), level);
    }

    public boolean removeEnchant(Enchantment ench) { return enchants.remove(ench) != null; }

    public PersistentDataContainer getPersistentDataContainer() { return container; }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = getLore();
            copy.enchants = getEnchants();
            copy.container = container.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta m && m.getClass() == getClass() && Objects.equals(m.displayName, displayName)
                && Objects.equals(m.lore, lore) && Objects.equals(m.customModelData, customModelData)
                && Objects.equals(m.glintOverride, glintOverride)
                && m.enchants.equals(enchants) && m.container.equals(container);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, lore, customModelData, glintOverride, enchants, container); }

    @Override
    public String toString() { return "ItemMeta{name=" + displayName + ", lore=" + lore + "}"; }
}
