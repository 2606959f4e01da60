// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

    private final Map<?, ?> values;

    private YamlConfiguration(Map<?, ?> values) {
        this.values = values == null ? new HashMap<>() : values;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            return new YamlConfiguration(new Yaml().load(in));
        } catch (IOException | RuntimeException ex) {
            // A missing or unreadable file gives an empty configuration.
            return new YamlConfiguration(null);
        }
    }

    public int getInt(String path) {
        // Looks up top-level keys only; Bukkit reads dotted paths as nested sections.
        Object value = values.get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }
}
