// Stand-in for the Bukkit API (not the real one): a plug-in's config.yml, loaded and saved with SnakeYAML,
// over the jar's config.yml as defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Concrete here, with a private constructor and a static load; Bukkit's FileConfiguration is
 * abstract, with YamlConfiguration as the usual concrete class.
 */
public class FileConfiguration extends ConfigurationSection {
    public static class Options {
        private boolean copyDefaults;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    private final Options options = new Options();

    private FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
        super(values, defaults);
    }

    public static FileConfiguration load(File file, URL defaults) {
        try (InputStream in = defaults == null ? InputStream.nullInputStream() : defaults.openStream()) {
            return new FileConfiguration(file.exists() ? read(Files.newInputStream(file.toPath())) : new LinkedHashMap<>(), read(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, Object> read(InputStream in) throws IOException {
        try (in) {
            Map<String, Object> map = new Yaml().load(in);
            return map == null ? new LinkedHashMap<>() : map;
        }
    }

    public Options options() {
        return options;
    }

    /**
     * Write failures surface here as UncheckedIOException, while Bukkit's save(File) declares a
     * checked IOException.
     */
    public void save(File file) {
        if (options.copyDefaults) {
            copy(defaults, values);
        }
        DumperOptions style = new DumperOptions();
        style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer out = Files.newBufferedWriter(file.toPath())) {
            new Yaml(style).dump(values, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void copy(Map<String, Object> from, Map<String, Object> to) {
        from.forEach((key, value) -> {
            if (!(value instanceof Map)) {
                to.putIfAbsent(key, value);
            } else if (to.computeIfAbsent(key, k -> new LinkedHashMap<String, Object>()) instanceof Map) {
                copy((Map<String, Object>) value, (Map<String, Object>) to.get(key));
            }
        });
    }
}
