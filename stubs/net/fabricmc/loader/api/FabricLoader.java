// 替身：代替 Fabric Loader：配置目录是服务器运行目录下的 config/，没有则创建
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public interface FabricLoader {
  Path getConfigDir();

  static FabricLoader getInstance() {
    // Makes a fresh loader on each call, unlike Fabric's single shared instance.
    return () -> {
      try {
        return Files.createDirectories(Path.of("config").toAbsolutePath());
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    };
  }
}
