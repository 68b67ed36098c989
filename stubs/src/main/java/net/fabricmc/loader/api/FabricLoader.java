// Stand-in for Fabric Loader's FabricLoader, for the stand-in host in stubs/.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path configDir = Path.of("run", "config");

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return configDir;
    }

    /** Stub-only: the host chooses the config folder (default {@code run/config}). */
    public void standinSetConfigDir(Path dir) {
        this.configDir = dir;
    }
}
