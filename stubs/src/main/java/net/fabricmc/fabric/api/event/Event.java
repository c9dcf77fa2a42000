// Stand-in for Fabric API's Event: a list of listeners and an invoker combined over them.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Event<T> {
    private final Function<List<T>, T> combiner;
    private final List<T> listeners = new ArrayList<>();
    private T invoker;

    public Event(Function<List<T>, T> combiner) {
        this.combiner = combiner;
        this.invoker = combiner.apply(List.of());
    }

    public void register(T listener) {
        if (listener == null) throw new NullPointerException("listener");
        this.listeners.add(listener);
        // The invoker is rebuilt over a copy, so a listener added while firing waits for the next call.
        this.invoker = this.combiner.apply(List.copyOf(this.listeners));
    }

    public T invoker() { return this.invoker; }
}
