/*
 * Drives the mod's commands through the test server Main, which is built from world lines and
 * sends every reply and dump line to out. The run helper writes a config to ConfigManager.PATH,
 * reloads it, clears out and types commands. Each test sets its own config, but all of them share
 * the one file on disk. Tests then check the ok, fail and error lines and, after server.dump(),
 * what each block holds.
 */
package dev.dalnotec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.Main;
import org.junit.jupiter.api.Test;

/** The commands, typed at the stand-in server. */
class CommandsTest {
    private final List<String> out = new ArrayList<>();
    /**
     * The tests below rely on this world: the chest at 10 64 10 and the barrel are inside the
     * default radius of 128, and the chest at 400 64 400 is not.
     */
    private final Main server = new Main(List.of("player 37 64 -21 2", "block minecraft:chest 10 64 10 27 dirt 5",
            "block minecraft:ender_chest 5 64 5 none", "block minecraft:furnace 20 64 20 3 coal 8", "block minecraft:barrel 30 64 30 9",
            "block minecraft:chest 400 64 400 27 dirt 1", "block minecraft:chest 100 64 100 2 bone 2", "unloaded 6 6"), out::add);

    /** Writes the config, ' for ", reloads it and runs the commands. */
    private List<String> run(String config, String... commands) throws Exception {
        Files.createDirectories(ConfigManager.PATH.getParent());
        // Every ' becomes a double quote, so no config here can hold a literal apostrophe.
        Files.writeString(ConfigManager.PATH, config.replace('\'', '"'));
        // Reloading before clearing drops the reload's reply, and the commands then see the new
        // file.
        server.command("clr reload");
        out.clear();
        List.of(commands).forEach(server::command);
        // This is the live list, not a copy, so a later server.dump() appends to it.
        return out;
    }

    @Test
    void commandsSetAndSaveTheSearchArea() throws Exception {
        new Main(List.of("player 0 0 0 1"), out::add).command("/clr status");
        assertEquals("error: Unknown or incomplete command: clr status", out.get(out.size() - 1));
        // Bare center takes X and Z (37 and -21) from the player line in the /chestloot form,
        // while plain clr center answers that it needs a player; 30000000 is the largest radius
        // accepted.
        assertEquals(List.of("ok: [CLR] v1.0.0 | центр: не задан | радиус: 128 | load_chunks=true | loot=0",
                "fail: [CLR] Эта форма команды требует игрока. Из консоли: /clr center <x> <z>",
                "ok: [CLR] Центр поиска: X=37, Z=-21",
                "ok: [CLR] Центр поиска: X=5, Z=-6",
                "ok: [CLR] Радиус поиска: 30000000 блоков",
                "error: Expected an integer in 0..30000000, got -1"),
                run("{'loot': []}", "clr status", "clr center", "/chestloot center", "clr center 5 -6", "clr radius 30000000", "clr radius -1"));
        // Rereading the file shows that the center and radius were written to disk.
        ConfigData saved = ConfigManager.reload();
        assertEquals(List.of(5, -6, true, 30_000_000), List.of(saved.centerX, saved.centerZ, saved.centerSet, saved.radius));
    }

    @Test
    void reloadReadsHandEditsAndReportsBadFiles() throws Exception {
        assertEquals(List.of("ok: [CLR] Конфиг перечитан. Loot-записей: 1"), run("{'loot': [{'item': 'a', 'tacz_type': 'GUN',"
                + " 'tacz_id': 'b', 'stack_size_max': 5, 'c': '\\u0410'}]}", "clr reload"));
        ConfigManager.save(ConfigManager.get());
        // After save and reload, GUN comes back as gun and the stack_size_max of 5 does not
        // reappear.
        assertEquals(List.of(new ConfigData.LootEntry("a", "gun", "b", 0, 1, 1)), ConfigManager.reload().loot);
        // The trailing x is caught by the peek in MiniJson.parse, which puts "unexpected text" in
        // place of Gson's lenient hint; entry numbers count from 1.
        for (String[] bad : new String[][] {
                {"{'loot': [{'item': 'a'}, {'item': 'b', 'tacz_type': 'knife'}]}", "Invalid loot entry #2: Unknown tacz_type: knife"},
                {"{'radius': 5\n 'loot': []}", "JSON: Unterminated object at line 2 column 3 path $.radius"},
                {"{} x", "JSON: unexpected text at line 1 column 5 path $"}}) {
            assertEquals(List.of("fail: [CLR] Ошибка: " + bad[1]), run(bad[0], "clr reload"));
        }
    }

    @Test
    void runRewritesTheChestsInTheRadius() throws Exception {
        assertEquals("fail: [CLR] Центр не задан. Используй /clr center или укажи center_* в конфиге.", run("{}", "clr run").get(0));
        // center_set alone puts the center at 0,0, and bow, which has no probability, is placed
        // nowhere.
        String config = "{'center_set': true, 'load_chunks': false, 'loot': [{'item': 'bread', 'probability': 1, 'stack_size_min': 2,"
                + " 'stack_size_max': 2}, {'item': 'x:no', 'probability': 1}, {'item': 'Bad', 'probability': 1},"
                + " {'item': 'apple', 'probability': 1}, {'item': 'coal', 'probability': 1}, {'item': 'bow'}]}";
        run(config, "clr status", "clr run");
        server.dump();
        // The chest at 10 64 10 and the barrel each get bread x2, apple and coal, which makes 2
        // rewritten and 6 stacks; the furnace, the ender chest and the chests at 400 and 100 keep
        // what they had.
        assertEquals(List.of("ok: [CLR] v1.0.0 | центр: X=0, Z=0 | радиус: 128 | load_chunks=false | loot=6",
                "ok: [CLR] Готово: сундуков перезаписано=2, стаков размещено=6, чанков просмотрено=288, пропущено=1,"
                        + " неподдерживаемых сундуков=1", "fail: [CLR] Не удалось создать loot-записи: x:no, Bad",
                "10 64 10 minecraft:chest | minecraft:bread x2 | minecraft:apple x1 | minecraft:coal x1", "5 64 5 minecraft:ender_chest",
                "20 64 20 minecraft:furnace | minecraft:coal x8", "30 64 30 minecraft:barrel | minecraft:bread x2 | minecraft:apple x1 | minecraft:coal x1",
                "400 64 400 minecraft:chest | minecraft:dirt x1", "100 64 100 minecraft:chest | minecraft:bone x2"), out);
        run(config.replace("false", "true"), "clr run");
        server.dump();
        assertEquals("100 64 100 minecraft:chest | minecraft:bread x2 | minecraft:apple x1", out.get(7));
    }

    @Test
    void taczEntriesBecomeTaczItems() throws Exception {
        run("{'center_set': true, 'loot': [{'item': 'g', 'tacz_type': 'gun', 'tacz_id': 'tacz:ak47', 'probability': 1, 'stack_size_min': 3,"
                + " 'stack_size_max': 5}, {'item': 'a', 'tacz_type': 'ammo', 'tacz_id': 'tacz:762x39', 'probability': 1, 'stack_size_min': 10,"
                + " 'stack_size_max': 20}, {'item': 's', 'tacz_type': 'attachment', 'tacz_id': 'tacz:scope_acog_ta31', 'probability': 1},"
                + " {'item': 'r', 'tacz_type': 'gun', 'tacz_id': 'tacz:raygun', 'probability': 1}]}", "clr run");
        server.dump();
        assertEquals("fail: [CLR] Не удалось создать loot-записи: r (unknown TaCZ gun: tacz:raygun)", out.get(1));
        // Gun and attachment come out x1 whatever their stack sizes, while ammo gets 10 to 20,
        // hence the regex.
        assertTrue(out.get(2).matches("10 64 10 minecraft:chest \\| tacz:ak47 x1 \\| tacz:762x39 x(1[0-9]|20) \\| tacz:scope_acog_ta31 x1"));
    }
}
