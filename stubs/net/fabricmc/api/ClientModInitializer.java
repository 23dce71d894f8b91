// 替身：代替 Fabric Loader 的 client 入口接口
package net.fabricmc.api;

public interface ClientModInitializer {
  void onInitializeClient();
}
