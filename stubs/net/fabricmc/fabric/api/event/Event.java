// 替身：代替 Fabric API 的事件：register 登记监听器，invoker 依次调用所有监听器
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class Event<T> {
  private final List<T> listeners = new CopyOnWriteArrayList<>();
  private final T invoker;

  public Event(Function<List<T>, T> invokerFactory) {
    // Built once over the live list; Fabric rebuilds it on each register.
    this.invoker = invokerFactory.apply(listeners);
  }

  public void register(T listener) {
    listeners.add(listener);
  }

  public T invoker() {
    return invoker;
  }
}
