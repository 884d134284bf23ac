/*
 * Renders a card of type 8 as a horizontal list of any number of apps, using the same AppCardInfo
 * data as the two-slot card. initViews expects the card's root view to be the RecyclerView itself
 * and gives it a horizontal LinearLayoutManager. Each bindData installs a fresh AppListAdapter
 * over the info's app list. The adapter inflates one item layout per row, fills in the name and
 * icon, sets the same launch-or-route click as the two-slot card, and uses wider outer margins on
 * the first and last rows.
 */
package com.baidu.xchain.card;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.utils.EventLogger;
import com.baidu.xchain.utils.NetworkUtils;
import com.baidu.xchain.view.NetImageView;

import java.util.List;

public class AppsCard extends CardBase {


    private RecyclerView recyclerView;


    public AppsCard() {
    }


    @Override
    protected void initViews(View view) {
        // The cast requires the root of apps_card_layout to be a RecyclerView; any other root
        // throws ClassCastException here.
        recyclerView = (RecyclerView) view;
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // 水平方向
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected void bindData(CommonItemInfo itemInfo, int position) {
        AppCardInfo appCardInfo = (AppCardInfo) itemInfo.getItemData();
        // When the info or its list is null no adapter is set, so the RecyclerView keeps whatever
        // adapter an earlier bind gave it.
        if (appCardInfo != null && appCardInfo.getAppInfos() != null) {
            // The adapter keeps the list reference it is given; a new adapter is built on every
            // bind instead of updating the old one.
            recyclerView.setAdapter(new AppListAdapter(appCardInfo.getAppInfos()));
        }

    }

    @Override
    protected SparseIntArray createPoolSizes() {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sparseIntArray.put(1, 3);
        return sparseIntArray;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.apps_card_layout;
    }

    @Override
    protected int getCardType() {
        return 8;
    }

    @Override
    protected int getSpanCount() {
        return 5;
    }

    /**
     * Looks up the row's views once when the holder is created, so bindItem does no lookups;
     * rootView is the whole inflated row and receives the click.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public NetImageView iconView;
        public View rootView;
        public View contentLayout;

        public ItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.name1);
            iconView = (NetImageView) itemView.findViewById(R.id.image1);
            contentLayout = itemView.findViewById(R.id.contentlayout);
        }
    }

    class AppListAdapter extends RecyclerView.Adapter {

        private List<AppInfo> apps;
        private LayoutInflater inflater;

        public AppListAdapter(List<AppInfo> list) {
            apps = list;
            inflater = LayoutInflater.from(getContext());
        }

        /**
         * viewType is not used, so every row gets the same item layout; passing false leaves
         * attaching the view to RecyclerView.
         */
        public ItemHolder createItemHolder(ViewGroup root, int viewType) {
            return new ItemHolder(inflater.inflate(R.layout.app_card_item_layout, root, false));
        }

        public void bindItem(ItemHolder holder, int i) {
            // i comes from RecyclerView and lies in 0..getItemCount()-1, so get does not go past
            // the end.
            final AppInfo appInfo = apps.get(i);

            if (TextUtils.isEmpty(appInfo.getName())) {
                holder.nameView.setVisibility(View.GONE);
            } else {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(appInfo.getName());
            }
            holder.iconView.loadImage(appInfo.getIcon(), R.drawable.default_appcard);
            // The final appInfo is captured per bind, and the new listener replaces the one a
            // recycled holder had from its earlier position.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.getInstance(getActivity()).logEventWithArgs("app_card_click", appInfo.getfParam());
                    if(!NetworkUtils.launchApp(getActivity(), appInfo.getPackagename())) {
                        Router.getInstance().route(getActivity(), appInfo.getJumpUrl());
                    }
                }
            });


            // The cast requires contentlayout's parent to be a LinearLayout; the existing params
            // object is edited in place.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.contentLayout.getLayoutParams();
            int normal = getContext().getResources().getDimensionPixelSize(R.dimen.dp7);
            int margin = getContext().getResources().getDimensionPixelSize(R.dimen.dp17);

            // With three apps, row 0 gets dp17 on the left and dp7 on the right, row 1 gets dp7 on
            // both sides, and row 2 gets dp7 on the left and dp17 on the right. A single app gets
            // dp17 on both sides. Both sides are recomputed on every bind, so a recycled holder
            // does not keep margins from its earlier position.
            int leftMargin = i==0?margin:normal;
            int rightMargin = i==getItemCount()-1?margin:normal;

            lp.setMargins(leftMargin,lp.topMargin,rightMargin,lp.bottomMargin);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindItem((ItemHolder)viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemHolder(viewGroup,i);
        }

        @Override
        public int getItemCount() {
            // apps is non-null here because bindData builds an adapter only for a non-null list.
            return apps.size();
        }
    }


}
