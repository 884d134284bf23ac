/*
 * Maps component type names, stored lowercased, to Component classes so layout JSON can name a
 * type in any letter case; it starts with five built-in entries, and registering an existing name
 * replaces its class.
 */
package com.baidu.android.prometheus;

import android.text.TextUtils;

import com.baidu.android.prometheus.component.ButtonComponent;
import com.baidu.android.prometheus.component.Component;
import com.baidu.android.prometheus.component.ConstraintLayoutComponent;
import com.baidu.android.prometheus.component.ImageViewComponent;
import com.baidu.android.prometheus.component.TextViewComponent;

import java.util.HashMap;

class ComponentRegistry {
    private HashMap<String, Class<? extends Component>> componentClasses = new HashMap<>();

    ComponentRegistry() {
        register("View", Component.class);
        register("ConstraintLayout", ConstraintLayoutComponent.class);
        register("TextView", TextViewComponent.class);
        register("Button", ButtonComponent.class);
        register("ImageView", ImageViewComponent.class);
    }

    ComponentRegistry register(String component, Class<? extends Component> clz) {
        // Lowercasing here pairs with the lowercased lookup below; whether the class has a usable
        // no-arg constructor only shows when LayoutParser instantiates it.
        componentClasses.put(component.toLowerCase(), clz);
        return this;
    }

    /**
     * A null or empty name returns null instead of reaching toLowerCase.
     */
    Class<? extends Component> getComponentClass(String component) {
        // The lookup key is lowercased too, so a name matches in any case.
        return TextUtils.isEmpty(component) ? null : componentClasses.get(component.toLowerCase());
    }
}
