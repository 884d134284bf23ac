/*
 * Maps lowercased action names to Action classes, starting with entries for "toast" and "image";
 * registering a name that is already present replaces its class.
 */
package com.baidu.android.prometheus;

import com.baidu.android.prometheus.action.Action;
import com.baidu.android.prometheus.action.ImageViewAction;
import com.baidu.android.prometheus.action.ToastAction;

import java.util.HashMap;

class ActionRegistry {
    private HashMap<String, Class<? extends Action>> actionClasses = new HashMap<>();

    ActionRegistry() {
        register("toast", ToastAction.class);
        register("image", ImageViewAction.class);
    }

    ActionRegistry register(String action, Class<? extends Action> clz) {
        actionClasses.put(action.toLowerCase(), clz);
        return this;
    }

    Class<? extends Action> getActionClass(String action) {
        // Does not lowercase its argument, so callers must pass the lowercased name, as
        // createAction in Prometheus does.
        return actionClasses.get(action);
    }
}
