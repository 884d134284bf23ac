package com.baidu.android.cf.container.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.cf.container.container.ContainerInfo;

import java.util.List;

/**
 * One part of a screen (a title bar, a list, ...), built from its ContainerInfo and driven by the
 * activity or fragment that hosts the screen.
 */
public interface Container {
    void setContainerInfo(ContainerInfo info);

    void setBundle(Bundle bundle);

    void onCreateView(FragmentActivity activity, Fragment fragment, ViewGroup parent, Bundle savedInstanceState);

    View getRootView();

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    /**
     * Return true when the press is handled and the host should do nothing more.
     */
    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onViewPagerDragVisible(boolean visible);

    /**
     * Hands every container of the screen, this one included, before any view is created.
     */
    void setDependency(List<Container> containers);
}
