// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit;

/** A small set of blocks and items. Kind: B block and item, N block only, I item, S item stacking to 16, T tool (1), A air. */
public enum Material {
    /**
     * Only these constants exist, unlike Paper's enum, which lists every vanilla block and item;
     * isAir here is true for AIR alone, where Paper also counts CAVE_AIR and VOID_AIR.
     */
    AIR('A'),
    // blocks
    STONE('B'), COBBLESTONE('B'), DEEPSLATE('B'), GRANITE('B'), DIORITE('B'), ANDESITE('B'), NETHERRACK('B'), OBSIDIAN('B'),
    DIRT('B'), GRASS_BLOCK('B'), SAND('B'), RED_SAND('B'), GRAVEL('B'), CLAY('B'), MUD('B'), SNOW_BLOCK('B'),
    OAK_LOG('B'), BIRCH_LOG('B'), SPRUCE_LOG('B'), JUNGLE_LOG('B'), ACACIA_LOG('B'), DARK_OAK_LOG('B'), OAK_LEAVES('B'),
    OAK_PLANKS('B'), SPRUCE_PLANKS('B'),
    COAL_ORE('B'), IRON_ORE('B'), COPPER_ORE('B'), GOLD_ORE('B'), REDSTONE_ORE('B'), LAPIS_ORE('B'), EMERALD_ORE('B'),
    DIAMOND_ORE('B'), DEEPSLATE_DIAMOND_ORE('B'), NETHER_QUARTZ_ORE('B'),
    WHEAT('B'), CARROTS('N'), POTATOES('N'), BEETROOTS('N'), MELON('B'), PUMPKIN('B'), SUGAR_CANE('B'), CACTUS('B'),
    BRICKS('B'), STONE_BRICKS('B'), GLASS('B'), WHITE_WOOL('B'), RED_WOOL('B'), GREEN_WOOL('B'), LIME_WOOL('B'),
    LIME_STAINED_GLASS_PANE('B'), GRAY_STAINED_GLASS_PANE('B'), BLACK_STAINED_GLASS_PANE('B'), RED_STAINED_GLASS_PANE('B'),
    CHEST('B'), COMPARATOR('B'), ANVIL('B'), CRAFTING_TABLE('B'), FURNACE('B'), HOPPER('B'), TORCH('B'), BEACON('B'), PLAYER_HEAD('B'),
    BARRIER('B'), OAK_SIGN('S'),
    // items
    WHEAT_SEEDS('I'), CARROT('I'), POTATO('I'), BEETROOT('I'), BEETROOT_SEEDS('I'), MELON_SLICE('I'), APPLE('I'),
    STICK('I'), BREAD('I'), COAL('I'), IRON_INGOT('I'), GOLD_INGOT('I'), EMERALD('I'), DIAMOND('I'), REDSTONE('I'),
    COD('I'), SALMON('I'), TROPICAL_FISH('I'), PUFFERFISH('I'), BOOK('I'), PAPER('I'), NAME_TAG('I'), ARROW('I'),
    CLOCK('I'), COMPASS('I'), EXPERIENCE_BOTTLE('I'), NETHER_STAR('I'), FEATHER('I'), SUGAR('I'), STRING('I'),
    BONE('I'), ROTTEN_FLESH('I'), GUNPOWDER('I'), LEATHER('I'), BEEF('I'), PORKCHOP('I'), CHICKEN('I'), MUTTON('I'),
    EGG('S'), ENDER_PEARL('S'),
    // tools
    WOODEN_PICKAXE('T'), IRON_PICKAXE('T'), GOLDEN_PICKAXE('T'), DIAMOND_PICKAXE('T'), IRON_AXE('T'), IRON_SHOVEL('T'),
    IRON_HOE('T'), IRON_SWORD('T'), DIAMOND_SWORD('T'), BOW('T'), FISHING_ROD('T'), LEATHER_BOOTS('T'), ELYTRA('T'),
    WRITABLE_BOOK('T');

    private final char kind;

    Material(char kind) {
        this.kind = kind;
    }

    public boolean isAir() { return kind == 'A'; }

    public boolean isBlock() { return kind == 'B' || kind == 'N' || kind == 'A'; }

    public boolean isItem() { return kind != 'N' && kind != 'A'; }

    public int getMaxStackSize() { return kind == 'T' ? 1 : kind == 'S' ? 16 : 64; }
}
