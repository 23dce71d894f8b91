// 替身：代替 Fabric API 的 fabric-datagen 入口接口
package net.fabricmc.fabric.api.datagen.v1;

public interface DataGeneratorEntrypoint {
  void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator);
}
