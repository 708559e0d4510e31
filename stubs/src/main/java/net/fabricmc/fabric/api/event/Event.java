// Stand-in for Fabric's Event (net.fabricmc.fabric.api.event.Event), only the members this project calls.
package net.fabricmc.fabric.api.event;

/** Listeners of one kind, called through the invoker, which calls them all. */
public abstract class Event<T> {
    protected volatile T invoker;

    /** The callback that calls every registered listener. */
    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);
}
