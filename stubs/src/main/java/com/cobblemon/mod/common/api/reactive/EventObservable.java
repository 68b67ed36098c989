// Stand-in for Cobblemon's EventObservable, for the stand-in host in stubs/.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Calls its subscribers with each emitted value, highest priority first, then in subscription order.
 * subscribe(Priority, Function1) is Cobblemon's shape; the one-argument forms stand in for the Kotlin
 * default priority (NORMAL), and the Consumer form also takes a Java lambda that returns nothing
 * (Cobblemon itself only takes a Function1 returning Unit). Subscriptions are not returned.
 */
public class EventObservable<T> {
    private final List<Subscription<T>> subscriptions = new ArrayList<>();

    public void subscribe(Priority priority, Function1<? super T, Unit> handler) {
        subscriptions.add(new Subscription<>(priority, handler::invoke));
        subscriptions.sort(Comparator.comparing(Subscription::priority));
    }

    public void subscribe(Function1<? super T, Unit> handler) {
        subscribe(Priority.NORMAL, handler);
    }

    public void subscribe(Consumer<? super T> handler) {
        subscriptions.add(new Subscription<>(Priority.NORMAL, handler));
        subscriptions.sort(Comparator.comparing(Subscription::priority));
    }

    @SafeVarargs
    public final void emit(T... values) {
        for (T value : values) {
            for (Subscription<T> subscription : new ArrayList<>(subscriptions)) {
                subscription.handler().accept(value);
            }
        }
    }

    private record Subscription<T>(Priority priority, Consumer<? super T> handler) {
    }
}
