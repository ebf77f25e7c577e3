/*
 * Loads, caches and persists the mod configuration as a JSON file under config/, mapping the
 * file's snake_case keys to ConfigData fields and back. Callers use get(), which loads lazily on
 * first use, or reload(), which always rereads the file; a missing file is created with defaults.
 * All public methods synchronize on the class and share one cached instance, so callers that edit
 * fields on the object get() returns must call save() to write the changes out. Missing or
 * mistyped keys fall back to defaults, while a loot entry rejected by LootEntry fails the whole
 * load.
 */
package dev.dalnotec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ConfigManager {
    public static final Path PATH = Path.of("config", "chest_loot_randomizer.json");
    /**
     * Shared cached instance; it stays null after a failed first load, so the next get() retries.
     */
    private static ConfigData current;

    private ConfigManager() {
    }

    public static synchronized ConfigData get() throws IOException {
        if (current == null) {
            current = loadFromDisk();
        }
        return current;
    }

    /**
     * The cache is replaced only when the load succeeds; on failure the previous instance stays
     * cached.
     */
    public static synchronized ConfigData reload() throws IOException {
        current = loadFromDisk();
        return current;
    }

    public static synchronized void save(ConfigData data) throws IOException {
        Files.createDirectories(PATH.getParent());
        // Writes to a sibling .tmp file first so the real file is replaced in one move rather than
        // rewritten in place.
        Path tmp = PATH.resolveSibling(PATH.getFileName() + ".tmp");
        Files.writeString(tmp, MiniJson.stringify(toMap(data)), StandardCharsets.UTF_8);
        try {
            Files.move(tmp, PATH, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            // Fall back to a plain replace where atomic moves are not supported
            Files.move(tmp, PATH, StandardCopyOption.REPLACE_EXISTING);
        }
        // The cache is updated only after the file is in place.
        current = data;
    }

    private static ConfigData loadFromDisk() throws IOException {
        if (!Files.exists(PATH)) {
            ConfigData defaults = new ConfigData();
            // Writes the defaults so a template file exists on disk; save also sets current, which
            // get() then sets again to the same object.
            save(defaults);
            return defaults;
        }

        Object parsed = MiniJson.parse(Files.readString(PATH, StandardCharsets.UTF_8));
        // Any non-object root, e.g. a top-level array, is reported as an IOException, just like a
        // read failure.
        if (!(parsed instanceof Map<?, ?> root)) {
            throw new IOException("Config root must be a JSON object");
        }
        return fromMap(root);
    }

    private static ConfigData fromMap(Map<?, ?> root) throws IOException {
        ConfigData d = new ConfigData();
        d.centerX = asInt(root.get("center_x"), d.centerX);
        d.centerZ = asInt(root.get("center_z"), d.centerZ);
        d.centerSet = asBool(root.get("center_set"), d.centerSet);
        // Clamped to the same 0..30,000,000 range the radius command accepts; e.g. 40,000,000
        // becomes 30,000,000 and -5 becomes 0.
        d.radius = Math.max(0, Math.min(30_000_000, asInt(root.get("radius"), d.radius)));
        d.loadChunks = asBool(root.get("load_chunks"), d.loadChunks);
        d.chestIdContains = stringList(root.get("chest_id_contains"), d.chestIdContains);
        d.additionalChestIds = stringList(root.get("additional_chest_ids"), d.additionalChestIds);

        Object rawLoot = root.get("loot");
        // Absent or non-array loot keeps the default table; an array replaces it wholesale, even
        // if every element is skipped and the list ends up empty.
        if (rawLoot instanceof List<?> list) {
            d.loot = new ArrayList<>();
            int index = 0;
            for (Object entry : list) {
                // Counted before the skip checks, so the number in an error message is the entry's
                // 1-based position in the JSON array.
                index++;
                if (!(entry instanceof Map<?, ?> m)) continue;
                String id = asString(m.get("item"), null);
                if (id == null || id.isBlank()) continue;
                String taczType = asString(m.get("tacz_type"), null);
                String taczId = asString(m.get("tacz_id"), null);

                double p = asDouble(m.get("probability"), 0.0);
                int min = asInt(m.get("stack_size_min"), 1);
                // Max defaults to min before any clamping, so an entry with only stack_size_min 3
                // gives 3..3, and a min of 0 later becomes 1.
                int max = asInt(m.get("stack_size_max"), min);
                try {
                    d.loot.add(new ConfigData.LootEntry(id, taczType, taczId, p, min, max));
                } catch (IllegalArgumentException e) {
                    // Wrapped as IOException so one bad entry aborts the load and names its
                    // position, e.g. "Invalid loot entry #2: Unknown tacz_type: knife".
                    throw new IOException("Invalid loot entry #" + index + ": " + e.getMessage(), e);
                }
            }
        }
        return d;
    }

    /**
     * Inverse of fromMap. LinkedHashMap keeps the keys in this order in the written file, and tacz
     * keys are written only for tacz entries, so plain entries round-trip unchanged.
     */
    private static Map<String, Object> toMap(ConfigData d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("center_x", d.centerX);
        m.put("center_z", d.centerZ);
        m.put("center_set", d.centerSet);
        m.put("radius", d.radius);
        m.put("load_chunks", d.loadChunks);
        m.put("chest_id_contains", d.chestIdContains);
        m.put("additional_chest_ids", d.additionalChestIds);
        List<Map<String, Object>> loot = new ArrayList<>();
        for (ConfigData.LootEntry e : d.loot) {
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("item", e.item());
            if (e.taczType() != null) {
                one.put("tacz_type", e.taczType());
                one.put("tacz_id", e.taczId());
            }
            one.put("probability", e.probability());
            one.put("stack_size_min", e.stackSizeMin());
            one.put("stack_size_max", e.stackSizeMax());
            loot.add(one);
        }
        m.put("loot", loot);
        return m;
    }

    /**
     * intValue truncates toward zero, so 3.9 becomes 3; strings, booleans and null use the
     * default.
     */
    private static int asInt(Object v, int def) {
        return v instanceof Number n ? n.intValue() : def;
    }

    private static double asDouble(Object v, double def) {
        return v instanceof Number n ? n.doubleValue() : def;
    }

    private static boolean asBool(Object v, boolean def) {
        return v instanceof Boolean b ? b : def;
    }

    private static String asString(Object v, String def) {
        return v instanceof String s ? s : def;
    }

    private static List<String> stringList(Object v, List<String> def) {
        // A non-array value yields a copy of the default. Within an array, non-strings and blank
        // strings are dropped.
        if (!(v instanceof List<?> list)) return new ArrayList<>(def);
        List<String> out = new ArrayList<>();
        for (Object o : list) {
            if (o instanceof String s && !s.isBlank()) out.add(s);
        }
        return out;
    }
}
