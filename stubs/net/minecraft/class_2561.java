// 替身：代替 Minecraft 的文本（中间名 class_2561）
package net.minecraft;

public interface class_2561 {
  String getString();

  /** 字面量文本 */
  static class_5250 method_43470(String string) {
    return new class_5250(string);
  }

  /** 由字符串得到文本 */
  static class_2561 method_30163(String string) {
    return new class_5250(string);
  }
}
