/*
 * Singleton entry point that owns the component and action registries and the layout parser. init
 * must run first, since every other public method calls checkInitialized and throws otherwise.
 * parseLayout hands JSON to LayoutParser, and createAction builds a fresh Action from its
 * registered name, which Component uses while parsing event lists.
 */
package com.baidu.android.prometheus;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.prometheus.action.Action;
import com.baidu.android.prometheus.component.Component;
import com.baidu.android.prometheus.component.ConstraintLayoutComponent;

import org.json.JSONObject;

public class Prometheus {
    private static Prometheus instance;
    private Context appContext;
    private ComponentRegistry componentRegistry;
    private ActionRegistry actionRegistry;
    private LayoutParser layoutParser;

    /**
     * Double-checked lazy creation under the class lock, so concurrent first calls end up sharing
     * one instance.
     */
    public static Prometheus getInstance() {
        if (instance == null) {
            synchronized (Prometheus.class) {
                if (instance == null) {
                    instance = new Prometheus();
                }
            }
        }
        return instance;
    }

    private Prometheus() {

    }

    public Prometheus init(Context context) {
        // Only the first call sets things up; later calls keep the first application context and
        // any classes registered since.
        if (appContext == null) {
            appContext = context.getApplicationContext();
            componentRegistry = new ComponentRegistry();
            actionRegistry = new ActionRegistry();
            layoutParser = new LayoutParser(appContext, componentRegistry);
        }
        return this;
    }

    public Prometheus registerComponent(String component, Class<? extends Component> clz) {
        checkInitialized();
        componentRegistry.register(component, clz);
        return this;
    }

    public Prometheus registerAction(String action, Class<? extends Action> clz) {
        checkInitialized();
        actionRegistry.register(action, clz);
        return this;
    }

    public ConstraintLayoutComponent parseLayout(JSONObject layout) {
        checkInitialized();
        return layoutParser.parseLayout(layout);
    }

    public Action createAction(String name) {
        checkInitialized();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Lowercased to match how ActionRegistry stores names, so "Toast" and "toast" resolve
        // alike.
        Class<? extends Action> clz = actionRegistry.getActionClass(name.toLowerCase());
        if (clz == null) {
            return  null;
        }
        try {
            // Needs a no-argument constructor that can be reached from here; failures print a
            // stack trace and yield null.
            return clz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void checkInitialized() {
        if (appContext == null) {
            throw new RuntimeException("you need call init() in application onCreate() " +
                    "before call other method\uff01");
        }
    }
}
