/*
 * Event bus that records, per event type, each listener together with the Executor chosen for it;
 * executor is the default given at construction and queue starts empty.
 */
package app.di;

import events.Event;
import events.EventListener;
import events.EventPublisher;
import events.EventSubscriber;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * An EventBus implementation where listeners are registered together with an associated
 * Executor.
 */
public class ExecutorEventBus implements EventSubscriber, EventPublisher {
    public final Executor executor;
    /**
     * The outer map is a plain HashMap guarded by the synchronized subscribe; each inner
     * ConcurrentHashMap maps a listener to its executor.
     */
    public final Map<Class<?>, ConcurrentHashMap<EventListener<Object>, Executor>> listeners;
    public Queue<Event<?>> queue;

    public ExecutorEventBus(Executor executor) {
        this.listeners = new HashMap<Class<?>, ConcurrentHashMap<EventListener<Object>, Executor>>();
        this.queue = new ArrayDeque<Event<?>>();
        this.executor = executor;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventListener<? super T> listener) {
        if (!listeners.containsKey(type)) {
            listeners.put(type, new ConcurrentHashMap<EventListener<Object>, Executor>());
        }

        ConcurrentHashMap<EventListener<Object>, Executor> listenerMap =
                listeners.get(type);
        // Subscribing the same listener again for a type replaces its executor rather than adding
        // a second entry.
        listenerMap.put((EventListener<Object>) listener, executor);
    }
}
