/*
 * newInstance stores the template string and argument Bundle as fragment arguments, so they
 * outlive recreation of the fragment. onCreateView parses a new root container group from the
 * template each time it runs and builds its view, with this fragment as host and the inflater's
 * container as parent. The root's onCreate runs from onViewCreated, after the view exists, and its
 * onDestroy from onDestroyView. A view rebuilt from the back stack therefore gets a fresh root.
 * The other callbacks run super first and then the root's matching step.
 */
package com.baidu.android.cf.container;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.cf.container.container.ContainerGroupComponent;

/**
 * A fragment built from a container template, as ContainerActivity is, for screens inside another
 * activity.
 */
public class ContainerFragment extends Fragment {
    /**
     * The same key strings as ContainerActivity's, kept here in the fragment's own arguments.
     */
    private static final String KEY_JSON = "container_json";
    private static final String KEY_BUNDLE = "container_bundle";

    private ContainerGroupComponent mRoot;
    private ConstraintLayout mRootView;
    private Bundle mBundle;

    public static ContainerFragment newInstance(String json, Bundle args) {
        ContainerFragment fragment = new ContainerFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_JSON, json);
        arguments.putBundle(KEY_BUNDLE, args);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBundle = getArguments().getBundle(KEY_BUNDLE);
        mRoot = ContainerActivity.parseRoot(getArguments().getString(KEY_JSON));
        // Unlike the activity, this passes itself as the host fragment and uses the inflater's
        // container as the parent.
        mRootView = mRoot.createView(getActivity(), getActivity(), this, container, mBundle, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRoot.onCreate(getActivity(), mRootView, mBundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        mRoot.onStart(getActivity(), mRootView, mBundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        mRoot.onResume(getActivity(), mRootView, mBundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        mRoot.onPause(getActivity(), mRootView, mBundle);
    }

    @Override
    public void onStop() {
        super.onStop();
        mRoot.onStop(getActivity(), mRootView, mBundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ties the root's end to the view rather than the fragment, so a fragment that keeps
        // living on the back stack still tears down its containers.
        mRoot.onDestroy(getActivity(), mRootView, mBundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mRoot.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mRoot.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mRoot stays null until onCreateView first runs, and in that case nothing from the root
        // is saved.
        if (mRoot != null) {
            mRoot.onSaveInstanceState(outState);
        }
    }
}
