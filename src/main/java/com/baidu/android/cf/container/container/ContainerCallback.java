/*
 * Host events that container components pass on to their container or, for groups, to each child.
 */
package com.baidu.android.cf.container.container;

import android.content.Intent;
import android.os.Bundle;

public interface ContainerCallback {
    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onViewPagerDragVisible(boolean visible);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
