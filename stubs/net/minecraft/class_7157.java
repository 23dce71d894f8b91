// 替身：代替 Minecraft 的命令注册表访问（中间名 class_7157），本模组不调用它的成员
package net.minecraft;

public interface class_7157 {
}
