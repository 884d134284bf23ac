/*
 * For each card row, the decoration reads the item's margin value, looks up the drawable resource
 * that CardFramework holds for it, and caches the loaded drawable per margin value. The row gets
 * bottom space equal to that drawable's intrinsic height, and onDraw paints the drawable in that
 * space across the list's width inside its padding. Rows that are not CardViewHolders, rows
 * without an item, and margins with no resource get neither space nor drawing.
 */
package com.baidu.android.cf.card.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.baidu.android.cf.CardFramework;
import com.baidu.android.cf.card.base.CardViewHolder;

/**
 * Draws under each card the drawable that CardFramework.setMarginDrawable registered for the
 * card's margin value; header and footer rows get none.
 */
public class ItemDividerDecoration extends RecyclerView.ItemDecoration {
    private Context mContext;
    /**
     * margin value --> drawable
     */
    private SparseArray<Drawable> mDrawables = new SparseArray<>();

    public ItemDividerDecoration(Context context) {
        mContext = context;
    }

    private Drawable getDivider(View child, RecyclerView parent) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
        if (!(holder instanceof CardViewHolder) || ((CardViewHolder) holder).getItem() == null) {
            return null;
        }
        int margin = ((CardViewHolder) holder).getItem().getMargin();
        Drawable drawable = mDrawables.get(margin);
        // Only loaded drawables are cached; a margin whose resource is 0 is looked up again on
        // each call.
        if (drawable == null) {
            int res = CardFramework.getInstance().getMarginDrawable(margin);
            if (res == 0) {
                return null;
            }
            drawable = ContextCompat.getDrawable(mContext, res);
            mDrawables.put(margin, drawable);
        }
        return drawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Drawable divider = getDivider(view, parent);
        // Drawables with no fixed size report an intrinsic height of -1, which becomes no space.
        outRect.set(0, 0, 0, divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 0));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Drawable divider = getDivider(child, parent);
            if (divider == null || divider.getIntrinsicHeight() <= 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin and follows its translationY, so the divider
            // moves with animated rows.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
