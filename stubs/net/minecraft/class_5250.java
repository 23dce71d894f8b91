// 替身：代替 Minecraft 的可变文本（中间名 class_5250）；控制台不显示颜色
package net.minecraft;

public class class_5250 implements class_2561 {
  private final String string;

  public class_5250(String string) {
    this.string = string;
  }

  @Override
  public String getString() {
    return string;
  }

  /** 设置格式 */
  public class_5250 method_27692(class_124 formatting) {
    // The formatting is dropped; Minecraft applies it to the text.
    return this;
  }
}
