// 替身：代替 Fabric Loader 的 main 入口接口
package net.fabricmc.api;

public interface ModInitializer {
  void onInitialize();
}
