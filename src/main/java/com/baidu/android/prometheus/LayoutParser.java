/*
 * Turns a JSON layout tree into a tree of Component objects rooted at a ConstraintLayoutComponent.
 * parseLayout first walks the whole tree to give each named node a fresh view id, then builds the
 * components, so a constraint can resolve any node's name to its id, including names that appear
 * later in the JSON. Only nodes whose component name is registered are kept, and only children
 * whose class is exactly ConstraintLayoutComponent are descended into.
 */
package com.baidu.android.prometheus;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.prometheus.component.Component;
import com.baidu.android.prometheus.component.ConstraintLayoutComponent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class LayoutParser {
    private Context context;
    private ComponentRegistry registry;

    LayoutParser(Context context, ComponentRegistry registry) {
        this.context = context;
        this.registry = registry;
    }

    ConstraintLayoutComponent parseLayout(JSONObject layout) {
        if (layout == null) {
            return null;
        }

        // Ids are gathered before any parse because Component.parse reads its own id and every
        // constraint target from this map.
        Map<String, Integer> ids = new HashMap<>();
        collectIds(layout, ids);
        ConstraintLayoutComponent root = null;
        Class<? extends Component> clz = registry.getComponentClass(layout.optString("component"));
        if (clz != null) {
            try {
                // A registered root type that is not a ConstraintLayoutComponent is ignored here;
                // root stays null and buildComponent falls back to a plain
                // ConstraintLayoutComponent.
                if (ConstraintLayoutComponent.class.isAssignableFrom(clz)) {
                    root = (ConstraintLayoutComponent) clz.newInstance();
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return (ConstraintLayoutComponent) buildComponent(root, layout, ids);
    }

    // Assigns a view id to every named component up front so constraints can refer to them
    private void collectIds(JSONObject component, Map<String, Integer> ids) {
        String id = component.optString("id");
        if (!TextUtils.isEmpty(id)) {
            // A repeated id overwrites the earlier entry, so the last node with that name owns the
            // id in the map.
            ids.put(id, DisplayUtils.nextId());
        }
        JSONArray children = component.optJSONArray("children");
        if (children != null && children.length() > 0) {
            for (int i = 0; i < children.length(); i++) {
                JSONObject child = children.optJSONObject(i);
                if (child != null) {
                    String name = child.optString("component");
                    Class<? extends Component> clz = registry.getComponentClass(name);
                    if (clz != null) {
                        // Exact class match, so a registered subclass of ConstraintLayoutComponent
                        // is treated as a leaf and its children get no ids; buildComponent uses
                        // the same test, which keeps both walks in step.
                        if (clz == ConstraintLayoutComponent.class) {
                            collectIds(child, ids);
                        } else {
                            id = child.optString("id");
                            if (!TextUtils.isEmpty(id)) {
                                ids.put(id, DisplayUtils.nextId());
                            }
                        }
                    }
                }
            }
        }
    }

    private Component buildComponent(ConstraintLayoutComponent root, JSONObject component,
                                     Map<String, Integer> ids) {
        if (root == null) {
            root = new ConstraintLayoutComponent();
        }
        // A root without an id fails parse and is returned with no children.
        if (!root.parse(context, component, ids)) {
            return root;
        }
        JSONArray children = component.optJSONArray("children");
        if (children != null && children.length() > 0) {
            for (int i = 0; i < children.length(); i++) {
                JSONObject child = children.optJSONObject(i);
                if (child != null) {
                    String name = child.optString("component");
                    Class<? extends Component> clz = registry.getComponentClass(name);
                    if (clz != null) {
                        Component view = null;
                        try {
                            // Nested layouts recurse, and a nested layout is still added when its
                            // own parse failed, because buildComponent returns it either way.
                            if (clz == ConstraintLayoutComponent.class) {
                                view = buildComponent((ConstraintLayoutComponent) clz.newInstance(), child, ids);
                            } else {
                                view = clz.newInstance();
                                // A leaf whose parse returns false, for example one with no id, is
                                // dropped.
                                if (!view.parse(context, child, ids)) {
                                    view = null;
                                }
                            }
                            if (view != null) {
                                root.addChild(view);
                            }
                        } catch (InstantiationException e) {
                            // A class without an accessible no-arg constructor loses only this
                            // child; its siblings still build.
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return root;
    }

}
