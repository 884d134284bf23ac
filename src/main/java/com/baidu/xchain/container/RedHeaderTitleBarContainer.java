/*
 * Behaves like TitleBarContainer, whose onCreateView it calls unchanged; only getLayoutId differs,
 * returning the red-header title bar layout.
 */
package com.baidu.xchain.container;

import android.os.Bundle;
import android.view.View;

import com.baidu.xchain.R;

public class RedHeaderTitleBarContainer extends TitleBarContainer {

    @Override
    protected int getLayoutId() {
        return R.layout.red_header_titlebar_container_layout;
    }

    @Override
    public View onCreateView(View rootView, Bundle savedInstanceState) {
        return super.onCreateView(rootView, savedInstanceState);
    }
}
