/*
 * Renders a card of type 2 that shows at most two apps, each as an icon and an optional name in
 * its own slot, from the AppCardInfo that CardFactory builds for that type. initViews looks up
 * both slots once. bindData is called after it for each bound item and fills each slot from one
 * list index through getAppInfo, which turns a missing list or index into null. A click on a slot
 * logs the app's argument, then tries to launch the app by package name, and routes to its jump
 * URL only when that launch returns false.
 */
package com.baidu.xchain.card;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.utils.EventLogger;
import com.baidu.xchain.utils.NetworkUtils;
import com.baidu.xchain.view.NetImageView;

public class AppCard extends CardBase {

    private NetImageView firstIcon;
    private TextView firstName;
    private NetImageView secondIcon;
    private TextView secondName;
    private View firstLayout;
    private View secondLayout;

    public AppCard() {

    }

    @Override
    protected void initViews(View cardView) {
        firstName = (TextView) cardView.findViewById(R.id.name1);
        secondName = (TextView) cardView.findViewById(R.id.name2);
        firstIcon = (NetImageView) cardView.findViewById(R.id.image1);
        secondIcon = (NetImageView) cardView.findViewById(R.id.image2);
        firstLayout = cardView.findViewById(R.id.layout1);
        secondLayout = cardView.findViewById(R.id.layout2);
    }

    @Override
    protected void bindData(CommonItemInfo itemInfo, int position) {
        AppCardInfo appCardInfo = (AppCardInfo) itemInfo.getItemData();
        // Null when the list is missing or too short, and then the slot is hidden, so a reused card
        // shows no app from its earlier data.
        AppInfo appInfo = getAppInfo(0, appCardInfo);
        // INVISIBLE rather than GONE keeps the empty slot's space in the layout.
        firstLayout.setVisibility(appInfo == null ? View.INVISIBLE : View.VISIBLE);
        if (appInfo != null) {
            // A null or blank name hides only the label; the icon is still loaded for the slot.
            if (TextUtils.isEmpty(appInfo.getName())) {
                firstName.setVisibility(View.GONE);
            } else {
                firstName.setVisibility(View.VISIBLE);
                firstName.setText(appInfo.getName());
            }
            firstIcon.loadImage(appInfo.getIcon(), R.drawable.default_appcard);
            // A new listener is made on every bind, so it replaces the one left from the slot's
            // earlier data.
            firstLayout.setOnClickListener(new AppClickListener(appInfo));
        }

        // The second slot is handled the same way and is hidden when it has no data.
        appInfo = getAppInfo(1, appCardInfo);
        secondLayout.setVisibility(appInfo == null ? View.INVISIBLE : View.VISIBLE);
        if (appInfo != null) {
            if (TextUtils.isEmpty(appInfo.getName())) {
                secondName.setVisibility(View.GONE);
            } else {
                secondName.setVisibility(View.VISIBLE);
                secondName.setText(appInfo.getName());
            }
            secondIcon.loadImage(appInfo.getIcon(), R.drawable.default_appcard);
            secondLayout.setOnClickListener(new AppClickListener(appInfo));
        }
    }

    /**
     * Any exception from the lookup gives null: a null card info, a null list or an index past the
     * end. For example, with a one-app list, index 1 throws IndexOutOfBoundsException, returns
     * null, and the second slot is made invisible.
     */
    private AppInfo getAppInfo(int index, AppCardInfo appCardInfo) {
        AppInfo appInfo = null;
        try {
            appInfo = appCardInfo.getAppInfos().get(index);
        } catch (Exception e) {
            //出现异常情况,这时候数据异常.直接忽略
        }
        return appInfo;
    }

    /**
     * Keeps the AppInfo it was built with, so a click acts on the app from the bind that made it.
     */
    public class AppClickListener implements View.OnClickListener {

        private AppInfo appInfo;

        AppClickListener(AppInfo appInfo) {
            this.appInfo = appInfo;
        }

        @Override
        public void onClick(View v) {
            EventLogger.getInstance(getContext()).logEventWithArgs("app_card_click", appInfo.getfParam());
            // Only a false result from launchApp leads to routing; when it returns true the jump
            // URL is not used.
            if (!NetworkUtils.launchApp(getActivity(), appInfo.getPackagename())) {
                Router.getInstance().route(getActivity(), appInfo.getJumpUrl());
            }
        }
    }

    @Override
    protected SparseIntArray createPoolSizes() {
        SparseIntArray sparseIntArray = new SparseIntArray();
        // Key 1 is mapped to 3 in the pool sizes handed to the card base.
        sparseIntArray.put(1, 3);
        return sparseIntArray;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_card_layout;
    }

    @Override
    protected int getCardType() {
        // This value equals the CardFactory case that builds AppCard and AppCardInfo, so the two
        // must change together.
        return 2;
    }

    @Override
    protected int getSpanCount() {
        return 5;
    }
}
