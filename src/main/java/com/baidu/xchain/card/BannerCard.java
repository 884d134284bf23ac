/*
 * Shows a single banner image of type 3, loaded from BannerCardInfo's icon. A click logs the
 * banner's argument and then routes to its jump URL.
 */
package com.baidu.xchain.card;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.utils.EventLogger;
import com.baidu.xchain.view.NetImageView;

public class BannerCard extends CardBase {

    private NetImageView imageView;

    public BannerCard() {
    }

    @Override
    protected void initViews(View cardView) {
        imageView = (NetImageView) cardView.findViewById(R.id.image);
    }

    @Override
    protected void bindData(CommonItemInfo itemInfo, int position) {
        final BannerCardInfo bannerCardInfo = (BannerCardInfo) itemInfo.getItemData();
        imageView.loadImage(bannerCardInfo.getIcon(), R.drawable.default_banner);
        // The listener sits on the image view itself and is replaced on every bind.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.getInstance(getContext()).logEventWithArgs("bander_card_click", bannerCardInfo.getfParam());
                Router.getInstance().route(getActivity(), bannerCardInfo.getJumpUrl());
            }
        });
    }

    @Override
    protected SparseIntArray createPoolSizes() {
        // Key 2 is always mapped to 5. Key 8 is mapped to 9 only on Lollipop (API 21) or later, so
        // older devices get a single entry.
        SparseIntArray array = new SparseIntArray();
        array.put(2, 5);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            array.put(8, 9);
        }
        return array;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bander_card_layout;
    }

    @Override
    protected int getCardType() {
        // This value equals the CardFactory case that pairs BannerCard with BannerCardInfo.
        return 3;
    }
}
