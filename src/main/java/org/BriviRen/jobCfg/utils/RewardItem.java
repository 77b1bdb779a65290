/*
 * Describes an item reward in plain values (material name, amount, display name, lore, enchantment
 * levels by key, custom model data and a glint flag) so it can move between a live ItemStack and a
 * configuration section. fromItemStack and loadFromSection fill an instance, and saveToSection
 * writes the same keys that loadFromSection reads. toItemStack rebuilds an ItemStack and resolves
 * the material and enchantments only at that point.
 */
package org.BriviRen.jobCfg.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RewardItem {

    /**
     * Kept as a name string, not a Material, so an unknown name from config survives load and save
     * and only falls back when toItemStack resolves it.
     */
    private String materialKey = Material.AIR.name();
    private int amount = 1;
    private String displayName = "";
    private List<String> lore = new ArrayList<>();
    private Map<String, Integer> enchantments = new HashMap<>();
    /**
     * -1 means no custom model data; toItemStack applies only values of 0 or more.
     */
    private int customModelData = -1;
    private boolean glow = false;

    /**
     * Returns null for a null or AIR stack instead of an empty reward; meta fields the stack lacks
     * keep the defaults above.
     */
    public static RewardItem fromItemStack(ItemStack stack) {
        if (stack == null || stack.getType() == Material.AIR) {
            return null;
        }

        RewardItem item = new RewardItem();
        item.materialKey = stack.getType().name();
        item.amount = stack.getAmount();

        ItemMeta meta = stack.getItemMeta();
        if (meta != null) {
            if (meta.hasDisplayName()) {
                item.displayName = meta.getDisplayName();
            }

            if (meta.hasLore() && meta.getLore() != null) {
                item.lore = new ArrayList<>(meta.getLore());
            }

            if (meta.hasCustomModelData()) {
                item.customModelData = meta.getCustomModelData();
            }

            item.glow = meta.hasEnchantmentGlintOverride() && meta.getEnchantmentGlintOverride();

            for (Map.Entry<Enchantment, Integer> entry : meta.getEnchants().entrySet()) {
                // Only the key part is kept, so minecraft:sharpness is stored as sharpness and the
                // namespace is dropped.
                item.enchantments.put(
                        entry.getKey().getKey().getKey(),
                        entry.getValue()
                );
            }
        }

        return item;
    }

    public ItemStack toItemStack() {
        Material material;

        try {
            // Upper-casing lets a config value such as diamond resolve to DIAMOND; a name with no
            // matching Material yields a BARRIER instead of failing.
            material = Material.valueOf(materialKey.toUpperCase());
        } catch (IllegalArgumentException ex) {
            material = Material.BARRIER;
        }

        // An amount of 0 or below becomes 1, since a stack needs at least one item; larger values
        // pass unchanged.
        ItemStack stack = new ItemStack(material, Math.max(1, amount));
        ItemMeta meta = stack.getItemMeta();

        if (meta != null) {
            if (displayName != null && !displayName.isEmpty()) {
                meta.setDisplayName(displayName);
            }

            if (lore != null && !lore.isEmpty()) {
                meta.setLore(lore);
            }

            if (customModelData >= 0) {
                meta.setCustomModelData(customModelData);
            }

            if (glow) {
                meta.setEnchantmentGlintOverride(true);
            }

            for (Map.Entry<String, Integer> entry : enchantments.entrySet()) {
                // Every stored key is read back under the minecraft namespace; a key with no such
                // enchantment gives null and is skipped.
                NamespacedKey key = NamespacedKey.minecraft(entry.getKey());
                Enchantment enchantment = Enchantment.getByKey(key);

                if (enchantment != null) {
                    // true lifts the level cap, so a stored level above the vanilla maximum is
                    // applied as is.
                    meta.addEnchant(enchantment, entry.getValue(), true);
                }
            }

            stack.setItemMeta(meta);
        }

        return stack;
    }

    public void saveToSection(ConfigurationSection section) {
        section.set("material", materialKey);
        section.set("amount", amount);
        section.set("name", displayName);
        section.set("lore", lore);
        section.set("customModelData", customModelData);
        section.set("glow", glow);

        // createSection replaces any existing enchantments subsection, so keys removed from the
        // map do not linger in the file.
        ConfigurationSection enchSection = section.createSection("enchantments");
        for (Map.Entry<String, Integer> entry : enchantments.entrySet()) {
            enchSection.set(entry.getKey(), entry.getValue());
        }
    }

    public static RewardItem loadFromSection(ConfigurationSection section) {
        if (section == null) {
            return null;
        }

        RewardItem item = new RewardItem();
        item.materialKey = section.getString("material", Material.AIR.name());
        item.amount = section.getInt("amount", 1);
        item.displayName = section.getString("name", "");
        // getStringList returns an empty list when the key is absent, so lore is not null after
        // loading.
        item.lore = section.getStringList("lore");
        item.customModelData = section.getInt("customModelData", -1);
        item.glow = section.getBoolean("glow", false);

        ConfigurationSection enchSection = section.getConfigurationSection("enchantments");
        if (enchSection != null) {
            for (String key : enchSection.getKeys(false)) {
                item.enchantments.put(key, enchSection.getInt(key));
            }
        }

        return item;
    }

    /**
     * A null or AIR name, compared ignoring case, counts as empty; an unknown name does not.
     */
    public boolean isEmpty() {
        return materialKey == null || materialKey.equalsIgnoreCase(Material.AIR.name());
    }

    public String getMaterialKey() {
        return materialKey;
    }

    public int getAmount() {
        return amount;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the internal list itself, as getEnchantments does with the map, so changes through
     * it alter this reward.
     */
    public List<String> getLore() {
        return lore;
    }

    public Map<String, Integer> getEnchantments() {
        return enchantments;
    }

    public int getCustomModelData() {
        return customModelData;
    }

    public boolean isGlow() {
        return glow;
    }
}
