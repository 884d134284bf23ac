package com.baidu.android.cf.container.component;

import com.baidu.android.cf.container.base.Container;
import com.baidu.android.cf.container.container.ContainerInfo;

import org.json.JSONObject;

/**
 * Makes containers from their JSON; both methods return null for a type the factory does not know.
 */
public interface ComponentFactory {
    /**
     * Builds the container for info's type; null for a type this factory does not know.
     */
    Container createComponent(ContainerInfo info);

    /**
     * The result's type chooses what createComponent builds.
     */
    ContainerInfo parseContainerInfo(JSONObject data);
}
