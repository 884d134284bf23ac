package com.baidu.android.cf.container.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.cf.container.base.Container;
import com.baidu.android.cf.container.container.ContainerInfo;

import java.util.List;

/**
 * A container whose view is inflated from getLayoutId and then set up in onCreateView(View,
 * Bundle). The lifecycle methods do nothing here; subclasses override what they need.
 */
public abstract class BaseContainerComponent implements Container {
    /**
     * Set through setContainerInfo; null until then.
     */
    protected ContainerInfo mInfo;
    protected FragmentActivity mActivity;
    protected Bundle mBundle;
    /**
     * Null until onCreateView(FragmentActivity, ...) has run; holds whatever the subclass hook
     * returned.
     */
    private View mRootView;

    protected abstract int getLayoutId();

    @Override
    public void setContainerInfo(ContainerInfo info) {
        mInfo = info;
    }

    @Override
    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    @Override
    public void onCreateView(FragmentActivity activity, Fragment fragment, ViewGroup parent, Bundle savedInstanceState) {
        mActivity = activity;
        // attachToRoot is false, so the parent only supplies layout params and the view is not
        // added to it here.
        View root = LayoutInflater.from(activity).inflate(getLayoutId(), parent, false);
        // The subclass may set up or replace the inflated root; its return value becomes
        // getRootView.
        mRootView = onCreateView(root, savedInstanceState);
    }

    /**
     * Sets up the inflated root; the returned view becomes the container's root view.
     */
    public View onCreateView(View rootView, Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    /**
     * The hosting activity, so callers may cast it to an Activity.
     */
    public Context getContext() {
        return mActivity;
    }

    /**
     * Null before onCreateView(FragmentActivity, ...) has run.
     */
    public FragmentActivity getActivity() {
        return mActivity;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onViewPagerDragVisible(boolean visible) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void setDependency(List<Container> containers) {
    }
}
