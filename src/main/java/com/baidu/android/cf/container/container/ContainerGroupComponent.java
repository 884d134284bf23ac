/*
 * Groups container components in a constraint layout and passes events on to its children.
 * createView first collects every Container in the subtree, recursing into nested groups, and
 * gives each one the whole list as its dependencies. It then builds each child's views and finally
 * its own layout. Every ContainerCallback event goes to each child in order, and a back press
 * stops at the first child that consumes it. All children must implement ContainerCallback,
 * because the event methods cast each one.
 */
package com.baidu.android.cf.container.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.baidu.android.cf.container.base.Container;
import com.baidu.android.prometheus.component.Component;
import com.baidu.android.prometheus.component.ConstraintLayoutComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ContainerGroupComponent extends ConstraintLayoutComponent implements ContainerCallback {
    @Override
    protected boolean onParse(Context context, JSONObject obj, Map<String, Integer> ids) {
        return super.onParse(context, obj, ids);
    }

    public ConstraintLayout createView(Context context, FragmentActivity fragActivity, Fragment fragment, ViewGroup viewGroup, Bundle bundle, Bundle savedInstanceState) {
        List<Container> containers = getContainers();
        // Dependencies are set before any child builds its views, so each container already holds
        // the full list when its views are built.
        setDependence(containers);
        // Children that are neither a container nor a group get no view built here.
        for (int i = 0; i < mChildren.size(); i++) {
            Component component = mChildren.get(i);
            if (component instanceof ContainerComponent) {
                ((ContainerComponent)component).createView(context, fragActivity, fragment, viewGroup, bundle, savedInstanceState);
            } else if (component instanceof ContainerGroupComponent) {
                ((ContainerGroupComponent)component).createView(context, fragActivity, fragment, viewGroup, bundle, savedInstanceState);
            }
        }

        return super.createView(context);
    }

    @Override
    public String getName() {
        return "containergroup";
    }

    @Override
    public boolean onBackPressed() {
        // Returns true at the first child that handles the press; later children are not asked.
        for (int i = 0; i < mChildren.size(); i++) {
            Component component = mChildren.get(i);
            if (((ContainerCallback) component).onBackPressed()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < mChildren.size(); i++) {
            Component component = mChildren.get(i);
            ((ContainerCallback)component).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (int i = 0; i < mChildren.size(); i++) {
            Component component = mChildren.get(i);
            ((ContainerCallback)component).onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewPagerDragVisible(boolean visible) {
        for (int i = 0; i < mChildren.size(); i++) {
            Component component = mChildren.get(i);
            ((ContainerCallback)component).onViewPagerDragVisible(visible);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < mChildren.size(); i++) {
            Component component = mChildren.get(i);
            ((ContainerCallback) component).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Depth-first: children A, group(B, C), D give the list A, B, C, D.
     */
    List<Container> getContainers() {
        List<Container> containers = new ArrayList<>();
        for (int i = 0; i < mChildren.size(); i++) {
            Component component = mChildren.get(i);
            if (component instanceof ContainerComponent) {
                containers.add(((ContainerComponent)component).getContainer());
            } else if (component instanceof ContainerGroupComponent) {
                containers.addAll(((ContainerGroupComponent)component).getContainers());
            }
        }

        return containers;
    }

    private void setDependence(List<Container> containers) {
        if (containers == null) {
            return;
        }

        // Each container receives the same list, which includes itself.
        for (int i = 0; i < containers.size(); i++) {
            Container container = containers.get(i);
            container.setDependency(containers);
        }
    }
}
