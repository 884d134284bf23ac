/*
 * Factories are kept in an ArrayList in registration order. Both lookups walk that list and return
 * the first non-null answer, or null when no factory answers or none is registered.
 */
package com.baidu.android.cf.container.base;

import com.baidu.android.cf.container.component.ComponentFactory;
import com.baidu.android.cf.container.container.ContainerInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Process-wide registry of container factories; factories are asked in registration order and the
 * first non-null answer wins.
 */
public class ComponentRegistry {
    private static volatile ComponentRegistry instance;

    private ArrayList<ComponentFactory> mFactories = new ArrayList<>();

    /**
     * Double-checked locking on the volatile field creates one registry per process, on first use.
     */
    public static ComponentRegistry getInstance() {
        if (instance == null) {
            synchronized (ComponentRegistry.class) {
                if (instance == null) {
                    instance = new ComponentRegistry();
                }
            }
        }
        return instance;
    }

    public void registerFactory(ComponentFactory factory) {
        // Duplicates are kept, and a factory registered earlier takes precedence over later ones
        // for the same data.
        mFactories.add(factory);
    }

    public ContainerInfo parseContainerInfo(JSONObject data) {
        for (ComponentFactory factory : mFactories) {
            ContainerInfo info = factory.parseContainerInfo(data);
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    public Container createComponent(ContainerInfo info) {
        for (ComponentFactory factory : mFactories) {
            Container container = factory.createComponent(info);
            if (container != null) {
                return container;
            }
        }
        return null;
    }
}
