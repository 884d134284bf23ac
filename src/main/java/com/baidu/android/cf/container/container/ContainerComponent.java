/*
 * Wraps one Container as a view component. onParse builds the ContainerInfo and the Container from
 * JSON through the ComponentRegistry. createView lets the container build its views, and newView
 * then returns the container's root view as this component's view. Each lifecycle call and
 * ContainerCallback event is then forwarded to the container, with onDestroy mapped to
 * onDestroyView. onParse must succeed before createView or any forwarded call, since those use
 * mContainer without a null check.
 */
package com.baidu.android.cf.container.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.cf.container.component.BaseContainerComponent;
import com.baidu.android.cf.container.base.ComponentRegistry;
import com.baidu.android.cf.container.base.Container;
import com.baidu.android.prometheus.component.Component;

import java.util.Map;

import org.json.JSONObject;

public class ContainerComponent extends Component<View> implements ContainerCallback {
    private ContainerInfo mContainerInfo;
    private Container mContainer;

    @Override
    protected boolean onParse(Context context, JSONObject obj, Map<String, Integer> ids) {
        // A null info or container makes parsing fail, and the super parse is then skipped.
        mContainerInfo = ComponentRegistry.getInstance().parseContainerInfo(obj);
        if (mContainerInfo == null) {
            return false;
        }
        mContainer = ComponentRegistry.getInstance().createComponent(mContainerInfo);
        if (mContainer == null) {
            return false;
        }
        mContainer.setContainerInfo(mContainerInfo);

        return super.onParse(context, obj, ids);
    }

    public View createView(Context context, FragmentActivity fragActivity, Fragment fragment, ViewGroup viewGroup, Bundle bundle, Bundle savedInstanceState) {
        // The container builds its views before super.createView, so its root view exists when
        // newView returns it.
        mContainer.setBundle(bundle);
        mContainer.onCreateView(fragActivity, fragment, viewGroup, savedInstanceState);
        return super.createView(context);
    }

    @Override
    protected View newView(Context context) {
        return mContainer.getRootView();
    }

    @Override
    public void onCreate(Context context, View view, Bundle bundle) {
        super.onCreate(context, view, bundle);
        mContainer.onCreate();
    }

    @Override
    public void onStart(Context context, View root, Bundle bundle) {
        super.onStart(context, root, bundle);
        mContainer.onStart();
    }

    @Override
    public void onResume(Context context, View root, Bundle bundle) {
        super.onResume(context, root, bundle);
        mContainer.onResume();
    }

    @Override
    public void onPause(Context context, View root, Bundle bundle) {
        super.onPause(context, root, bundle);
        mContainer.onPause();
    }

    @Override
    public void onStop(Context context, View root, Bundle bundle) {
        super.onStop(context, root, bundle);
        mContainer.onStop();
    }

    @Override
    public void onDestroy(Context context, View root, Bundle bundle) {
        super.onDestroy(context, root, bundle);
        mContainer.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return mContainer.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mContainer.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mContainer.onSaveInstanceState(outState);
    }

    @Override
    public void onViewPagerDragVisible(boolean visible) {
        mContainer.onViewPagerDragVisible(visible);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only containers based on BaseContainerComponent get permission results; other containers
        // do not receive them.
        if (mContainer != null && mContainer instanceof BaseContainerComponent) {
            ((BaseContainerComponent) mContainer).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public String getName() {
        return "container";
    }

    /**
     * Package-private so that a group can collect the containers nested in it.
     */
    Container getContainer() {
        return mContainer;
    }
}
