/*
 * Checks the mod's first start: with a malformed config on disk, the first reload answers with the
 * Gson error. Once the file is deleted, just building a server writes a fresh one whose loot
 * equals a new ConfigData's.
 */
package dev.dalnotec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.Main;
import org.junit.jupiter.api.Test;

/** Mod start, in a JVM of its own: no config is loaded before it. */
class StartTest {
    @Test
    void brokenConfigIsReportedThenAMissingOneIsWritten() throws Exception {
        Files.createDirectories(ConfigManager.PATH.getParent());
        Files.writeString(ConfigManager.PATH, "{\"radius\": 5,\n}");
        List<String> out = new ArrayList<>();
        new Main(List.of(), out::add).command("clr reload");
        assertEquals(List.of("fail: [CLR] Ошибка: JSON: Expected name at line 2 column 2 path $.radius"), out);
        Files.delete(ConfigManager.PATH);
        new Main(List.of(), out::add);
        assertTrue(Files.exists(ConfigManager.PATH));
        assertEquals(new ConfigData().loot, ConfigManager.reload().loot);
    }
}
