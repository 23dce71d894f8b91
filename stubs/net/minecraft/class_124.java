// 替身：代替 Minecraft 的文本格式（中间名 class_124），只含本模组用到的颜色
package net.minecraft;

public enum class_124 {
  field_1068, // 白色
  field_1060, // 绿色
  field_1061  // 红色
}
