// Stand-in for the Bukkit API (not the real one): the base of a plug-in's main class, which the stand-in
// Server creates from plugin.yml; its config is plugins/<name>/config.yml over the jar's config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
    private static final Map<Class<?>, JavaPlugin> loaded = new HashMap<>();
    private Server server;
    private Logger logger;
    private File configFile;
    private URL defaultConfig;
    private FileConfiguration config;

    public final void init(Server server, String name, File dataFolder, URL defaultConfig) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
        this.defaultConfig = defaultConfig;
        logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        loaded.put(getClass(), this);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = FileConfiguration.load(configFile, defaultConfig);
        }
        return config;
    }

    public void saveDefaultConfig() {
        // With no config.yml in the jar this returns quietly, whereas Bukkit's saveDefaultConfig
        // throws IllegalArgumentException.
        if (configFile.exists() || defaultConfig == null) {
            return;
        }
        configFile.getParentFile().mkdirs();
        try (InputStream in = defaultConfig.openStream()) {
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        getConfig().save(configFile);
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        // A class that no plug-in was loaded as gives null here; Bukkit throws
        // IllegalArgumentException for it.
        return type.cast(loaded.get(type));
    }
}
