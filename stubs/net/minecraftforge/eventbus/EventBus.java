// Stand-in for Forge's net.minecraftforge.eventbus.EventBus, not the real class: only what Summonity uses.
package net.minecraftforge.eventbus;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.neoforged.bus.api.BusBuilder;

// Hands listener lists, lambda type resolution, priorities and posting to the served neoforged bus;
// only the Forge-named @SubscribeEvent methods are found here and added as typed listeners.
public class EventBus implements IEventBus {
    private final net.neoforged.bus.api.IEventBus served = BusBuilder.builder().build();
    private final Map<Object, List<Consumer<? extends Event>>> subscribed = new IdentityHashMap<>();
    private final String name;

    public EventBus(String name) { this.name = name; }

    @Override public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        // Registering the same target twice throws here; Forge's bus just returns and changes
        // nothing.
        if (subscribed.containsKey(target)) throw new IllegalArgumentException(type.getName() + " is already registered on " + name);
        List<Consumer<? extends Event>> added = new ArrayList<>();
        for (Method method : type.getMethods()) { // public ones, as Forge's bus
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(method.getModifiers()) != statics) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
                throw new IllegalArgumentException("@SubscribeEvent method " + method + " must take exactly one Event");
            added.add(addMethod(sub, params[0].asSubclass(Event.class), method, statics ? null : target));
        }
        subscribed.put(target, added);
    }

    private <T extends Event> Consumer<T> addMethod(SubscribeEvent sub, Class<T> eventType, Method method, Object instance) {
        MethodHandle handle;
        try {
            method.setAccessible(true);
            handle = MethodHandles.lookup().unreflect(method);
            if (instance != null) handle = handle.bindTo(instance);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("Cannot access @SubscribeEvent method " + method, e);
        }
        MethodHandle call = handle;
        Consumer<T> consumer = event -> {
            try { call.invoke(event); }
            catch (RuntimeException | Error e) { throw e; }
            catch (Throwable t) { throw new RuntimeException(t); }
        };
        served.addListener(sub.priority().served(), sub.receiveCanceled(), eventType, consumer);
        return consumer;
    }

    @Override public void unregister(Object target) {
        List<Consumer<? extends Event>> added = subscribed.remove(target);
        if (added != null) added.forEach(served::unregister);
    }

    @Override public <T extends Event> void addListener(Consumer<T> consumer) { served.addListener(consumer); }
    @Override public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) { served.addListener(priority.served(), consumer); }
    @Override public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Consumer<T> consumer) {
        served.addListener(priority.served(), receiveCanceled, consumer);
    }
    @Override public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        served.addListener(priority.served(), receiveCanceled, eventType, consumer);
    }

    @Override public boolean post(Event event) {
        served.post(event);
        return event.isCancelable() && event.isCanceled();
    }

    @Override public String toString() { return "EventBus[" + name + "]"; }
}
