/*
 * Holds one process-wide list of tracked components; callers add to it and iterate the live list,
 * which CopyOnWriteArrayList allows while other threads add.
 */
package com.pelvalix.state;

import com.sdk.tracking.core.internal.component.TrackedComponent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide list of the components that ScreenStateReceiver keeps told of the screen state.
 */
public final class ComponentRegistry {
    private static final ComponentRegistry instance = new ComponentRegistry();
    private final List<TrackedComponent> components = new CopyOnWriteArrayList<>();

    private ComponentRegistry() {
    }

    public static ComponentRegistry getInstance() {
        return instance;
    }

    public void addComponent(TrackedComponent component) {
        components.add(component);
    }

    /**
     * Returns the list itself, not a copy, so callers see later additions.
     */
    public List<TrackedComponent> getComponents() {
        return components;
    }
}
