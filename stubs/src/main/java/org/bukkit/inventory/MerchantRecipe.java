// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class MerchantRecipe implements Recipe {
    private final ItemStack result;
    private final int maxUses;
    private int uses;
    private final List<ItemStack> ingredients = new ArrayList<>();

    public MerchantRecipe(ItemStack result, int maxUses) {
        this.result = result;
        this.maxUses = maxUses;
    }

    @Override
    public ItemStack getResult() { return result; }

    public int getMaxUses() { return maxUses; }

    public int getUses() { return uses; }

    public void setUses(int uses) { this.uses = uses; }

    /**
     * Accepts any number of ingredients; Paper throws IllegalStateException past two.
     */
    public void addIngredient(ItemStack item) { ingredients.add(item.clone()); }

    public List<ItemStack> getIngredients() { return new ArrayList<>(ingredients); }
}
