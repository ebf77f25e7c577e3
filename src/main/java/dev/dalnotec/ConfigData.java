/*
 * Holds the mod's settings as mutable public fields with built-in defaults, plus the loot table
 * whose entries validate and normalize themselves when constructed. The default loot list holds
 * fifteen plain item entries. An entry becomes a tacz entry only when taczType is set, and that
 * type then also demands a taczId.
 */
package dev.dalnotec;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ConfigData {
    public int centerX = 0;
    public int centerZ = 0;
    /**
     * centerX and centerZ only count as a chosen center once this is true.
     */
    public boolean centerSet = false;
    public int radius = 128;
    public boolean loadChunks = true;
    /**
     * Wrapped in ArrayList so the default lists stay mutable, unlike the List.of values inside
     * them.
     */
    public List<String> chestIdContains = new ArrayList<>(List.of("chest"));
    public List<String> additionalChestIds = new ArrayList<>(List.of("minecraft:barrel"));

    public List<LootEntry> loot = new ArrayList<>(List.of(
            new LootEntry("minecraft:bread", 0.18, 1, 4),
            new LootEntry("minecraft:apple", 0.16, 1, 4),
            new LootEntry("minecraft:cooked_beef", 0.14, 1, 3),
            new LootEntry("minecraft:torch", 0.18, 4, 16),
            new LootEntry("minecraft:coal", 0.16, 2, 10),
            new LootEntry("minecraft:arrow", 0.18, 4, 20),
            new LootEntry("minecraft:iron_ingot", 0.12, 1, 6),
            new LootEntry("minecraft:gold_ingot", 0.07, 1, 4),
            new LootEntry("minecraft:emerald", 0.05, 1, 3),
            new LootEntry("minecraft:diamond", 0.025, 1, 2),
            new LootEntry("minecraft:ender_pearl", 0.04, 1, 3),
            new LootEntry("minecraft:bow", 0.035, 1, 1),
            new LootEntry("minecraft:crossbow", 0.020, 1, 1),
            new LootEntry("minecraft:shield", 0.025, 1, 1),
            new LootEntry("minecraft:golden_apple", 0.0125, 1, 1)
    ));

    public record LootEntry(
            String item,
            String taczType,
            String taczId,
            double probability,
            int stackSizeMin,
            int stackSizeMax
    ) {
        /**
         * Plain-item form: both tacz fields become null, so isTacz() returns false.
         */
        public LootEntry(String item, double probability, int stackSizeMin, int stackSizeMax) {
            this(item, null, null, probability, stackSizeMin, stackSizeMax);
        }

        /**
         * Compact constructor that rejects a blank item and turns blank tacz strings into null. It
         * lowercases taczType and accepts only gun, ammo or attachment, each of which needs a
         * taczId; e.g. type "GUN" with a blank id fails.
         */
        public LootEntry {
            if (item == null || item.isBlank()) {
                throw new IllegalArgumentException("Loot item/tag cannot be blank");
            }

            if (taczType != null && taczType.isBlank()) {
                taczType = null;
            }

            if (taczId != null && taczId.isBlank()) {
                taczId = null;
            }

            if (taczType != null) {
                taczType = taczType.toLowerCase(Locale.ROOT);
                if (!taczType.equals("gun") && !taczType.equals("ammo") && !taczType.equals("attachment")) {
                    throw new IllegalArgumentException("Unknown tacz_type: " + taczType);
                }
                if (taczId == null) {
                    throw new IllegalArgumentException("tacz_id is required when tacz_type is set");
                }
            }

            // Out-of-range values are clamped rather than rejected: probability 1.5 becomes 1.0
            // and -0.2 becomes 0.0.
            probability = Math.max(0.0, Math.min(1.0, probability));
            stackSizeMin = Math.max(1, stackSizeMin);
            // Max is raised to the already clamped min, so min 0, max -3 yields 1..1 and min 5,
            // max 2 yields 5..5.
            stackSizeMax = Math.max(stackSizeMin, stackSizeMax);

            // Guns never stack
            if ("gun".equals(taczType)) {
                stackSizeMin = 1;
                stackSizeMax = 1;
            }
        }

        /**
         * True exactly when a tacz type survived validation, which also guarantees a non-null
         * taczId.
         */
        public boolean isTacz() {
            return taczType != null;
        }
    }
}
