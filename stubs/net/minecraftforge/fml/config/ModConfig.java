// Stand-in for Forge's net.minecraftforge.fml.config.ModConfig, not the real class: only what Summonity uses.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraftforge.common.ForgeConfigSpec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfig.class);

    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;
    private final String fileName;
    private CommentedFileConfig configData;
    private Path fullPath;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.type = type; this.spec = spec; this.modId = modId; this.fileName = fileName;
    }

    public Type getType() { return type; }
    public String getModId() { return modId; }
    public Path getFullPath() { return fullPath; }

    /** Stand-in-only: reads configDir/fileName (written with defaults when absent), corrects it against the spec and binds it. */
    public Path load(Path configDir) {
        fullPath = configDir.resolve(fileName).toAbsolutePath().normalize();
        try {
            Files.createDirectories(fullPath.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        boolean existed = Files.exists(fullPath);
        CommentedFileConfig data = CommentedFileConfig.builder(fullPath).sync().preserveInsertionOrder().build();
        if (existed) data.load();
        int corrected = spec.correct(data);
        if (!existed || corrected > 0) {
            if (existed) LOGGER.warn("Corrected {} value(s) in config file {}", corrected, fullPath);
            data.save();
        }
        configData = data;
        // Binding the file here posts no ModConfigEvent, unlike Forge, which posts
        // ModConfigEvent.Loading on the mod's bus when a config is loaded and Reloading when it
        // changes.
        spec.setConfig(data);
        return fullPath;
    }
}
