/*
 * Same as ListContainer in every behavior except the layout, which is the red-header list layout.
 */
package com.baidu.xchain.container;

import com.baidu.xchain.R;

public class RedHeaderCommonListContainer extends ListContainer {

    @Override
    protected int getLayoutId() {
        return R.layout.red_header_common_list_container_layout;
    }

}
