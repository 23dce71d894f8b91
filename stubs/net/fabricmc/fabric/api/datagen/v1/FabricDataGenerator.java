// 替身：代替 Fabric API 的数据生成器，本模组不调用它的成员
package net.fabricmc.fabric.api.datagen.v1;

public final class FabricDataGenerator {
}
