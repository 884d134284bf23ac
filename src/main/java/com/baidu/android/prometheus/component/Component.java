/*
 * Base for every layout node: parse copies one JSON object's size, spacing, color and
 * ConstraintLayout constraint attributes into fields, converting dp to pixels and resolving target
 * names to view ids through the shared ids map, and turns event arrays into Action lists.
 * createView then builds a view from those fields with fresh ConstraintLayout.LayoutParams,
 * bindView attaches the click actions, and the onCreate through onDetach methods run their lists
 * when a caller invokes them. parse must come before the other calls, because they read only the
 * fields it fills. Subclasses supply newView and getName and may extend onParse, onCreateView and
 * onBindView.
 */
package com.baidu.android.prometheus.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.prometheus.DisplayUtils;
import com.baidu.android.prometheus.Prometheus;
import com.baidu.android.prometheus.R;
import com.baidu.android.prometheus.action.Action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public abstract class Component<T extends View> implements Serializable {
    private String mTagId;
    /**
     * View id taken from the ids map and set on the view in createView; the constraint fields
     * below hold ids of other nodes from the same map.
     */
    private int mId;

    /**
     * Pixel sizes after parse; the WRAP_CONTENT default survives dpToPx because it is negative.
     */
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mMarginLeft;
    private int mMarginRight;
    private int mMarginTop;
    private int mMarginBottom;
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingTop;
    private int mPaddingBottom;
    /**
     * Default 0 when absent; min values go to both the view's minimum size and the matchConstraint
     * minimums, while max values go only to the matchConstraint maximums.
     */
    private int mMinWidth = 0;
    private int mMinHeight = 0;
    private int mMaxWidth = 0;
    private int mMaxHeight = 0;

    private String mBgColor;
    private String mBgColorPressed;

    /**
     * Raw numbers copied to the editor absolute fields of the layout params, with no dp
     * conversion; -1 when absent.
     */
    private int mAbsoluteX = -1;
    private int mAbsoluteY = -1;

    /**
     * Each constraint holds a target view id, or -1 when unset or when the named target is not in
     * the ids map; ConstraintLayout uses -1 as its unset value.
     */
    private int mBaselineToBaseline = -1;

    private int mLeftToLeft = -1;
    private int mLeftToRight = -1;
    private int mRightToLeft = -1;
    private int mRightToRight = -1;
    private int mTopToTop = -1;
    private int mTopToBottom = -1;
    private int mBottomToTop = -1;
    private int mBottomToBottom = -1;

    private String mDimensionRatio;
    /**
     * 0.5 centers the view between its two constraints on that axis.
     */
    private float mHorizontalBias = 0.5f;
    private float mVerticalBias = 0.5f;

    /**
     * Circular positioning: target id (-1 when unset), angle and radius; the radius is copied as a
     * raw number with no dp conversion.
     */
    private int mCircle = -1;
    private float mCircleAngle = 0;
    private int mCircleRadius = 0;

    /**
     * Margins ConstraintLayout uses when the constrained-to view is GONE; they are converted from
     * dp like the normal margins.
     */
    private int mGoneLeftMargin;
    private int mGoneRightMargin;
    private int mGoneTopMargin;
    private int mGoneBottomMargin;

    /**
     * Chain styles and weights are raw JSON ints, 0 when absent.
     */
    private int mHorizontalChainStyle;
    private int mVerticalChainStyle;
    private int mHorizontalWeight;
    private int mVerticalWeight;

    /**
     * One Action list per event key; null when the array is missing or empty, and possibly empty
     * when no entry named a known action.
     */
    private List<Action> mOnClick;
    private List<Action> mOnCreate;
    private List<Action> mOnStart;
    private List<Action> mOnResume;
    private List<Action> mOnPause;
    private List<Action> mOnStop;
    private List<Action> mOnDestroy;
    private List<Action> mOnAttach;
    private List<Action> mOnDetach;

    /**
     * Returns false only for a missing or empty id or when onParse declines; LayoutParser leaves
     * out a child whose parse fails.
     */
    public final boolean parse(Context context, JSONObject component, Map<String, Integer> ids) {
        mTagId = component.optString("id");
        if (TextUtils.isEmpty(mTagId)) {
            return false;
        }
        // The id must already be in ids: unboxing a missing entry throws NullPointerException,
        // which is why LayoutParser collects ids first.
        mId = ids.get(mTagId);

        // An absent size stays WRAP_CONTENT because dpToPx passes negatives through; 100 at
        // density 2 becomes 200 px, and 0 stays 0.
        mWidth = DisplayUtils.dpToPx(context, component.optInt("width", ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeight = DisplayUtils.dpToPx(context, component.optInt("height", ViewGroup.LayoutParams.WRAP_CONTENT));
        mMinWidth = DisplayUtils.dpToPx(context, component.optInt("min_width", 0));
        mMinHeight = DisplayUtils.dpToPx(context, component.optInt("min_height", 0));
        mMaxWidth = DisplayUtils.dpToPx(context, component.optInt("max_width", 0));
        mMaxHeight = DisplayUtils.dpToPx(context, component.optInt("max_height", 0));

        // The null fallback keeps absent strings null rather than empty; the TextUtils.isEmpty
        // checks in createView treat both alike.
        mDimensionRatio = component.optString("ratio", null);
        mBgColor = component.optString("bg_color", null);
        mBgColorPressed = component.optString("bg_color_pressed", null);

        mAbsoluteX = component.optInt("absolute_x", -1);
        mAbsoluteY = component.optInt("absolute_y", -1);

        // optInt without a default gives 0 for absent keys, which dpToPx returns as 0.
        mMarginLeft = DisplayUtils.dpToPx(context, component.optInt("margin_left"));
        mMarginRight = DisplayUtils.dpToPx(context, component.optInt("margin_right"));
        mMarginTop = DisplayUtils.dpToPx(context, component.optInt("margin_top"));
        mMarginBottom = DisplayUtils.dpToPx(context, component.optInt("margin_bottom"));

        mPaddingLeft = DisplayUtils.dpToPx(context, component.optInt("padding_left"));
        mPaddingRight = DisplayUtils.dpToPx(context, component.optInt("padding_right"));
        mPaddingTop = DisplayUtils.dpToPx(context, component.optInt("padding_top"));
        mPaddingBottom = DisplayUtils.dpToPx(context, component.optInt("padding_bottom"));

        // The same pattern repeats for each side: an absent key leaves the field at -1, and a name
        // missing from ids also gives -1, so "left_to_left": "title" becomes title's generated id
        // only when a node named title was collected.
        String alignTo = component.optString("left_to_left");
        if (!TextUtils.isEmpty(alignTo)) {
            Integer id = ids.get(alignTo);
            mLeftToLeft = id == null ? -1 : id;
        }
        alignTo = component.optString("left_to_right");
        if (!TextUtils.isEmpty(alignTo)) {
            Integer id = ids.get(alignTo);
            mLeftToRight = id == null ? -1 : id;
        }
        alignTo = component.optString("right_to_left");
        if (!TextUtils.isEmpty(alignTo)) {
            Integer id = ids.get(alignTo);
            mRightToLeft = id == null ? -1 : id;
        }
        alignTo = component.optString("right_to_right");
        if (!TextUtils.isEmpty(alignTo)) {
            Integer id = ids.get(alignTo);
            mRightToRight = id == null ? -1 : id;
        }
        alignTo = component.optString("top_to_top");
        if (!TextUtils.isEmpty(alignTo)) {
            Integer id = ids.get(alignTo);
            mTopToTop = id == null ? -1 : id;
        }
        alignTo = component.optString("top_to_bottom");
        if (!TextUtils.isEmpty(alignTo)) {
            Integer id = ids.get(alignTo);
            mTopToBottom = id == null ? -1 : id;
        }
        alignTo = component.optString("bottom_to_top");
        if (!TextUtils.isEmpty(alignTo)) {
            Integer id = ids.get(alignTo);
            mBottomToTop = id == null ? -1 : id;
        }
        alignTo = component.optString("bottom_to_bottom");
        if (!TextUtils.isEmpty(alignTo)) {
            Integer id = ids.get(alignTo);
            mBottomToBottom = id == null ? -1 : id;
        }
        alignTo = component.optString("baseline_to_baseline");
        if (!TextUtils.isEmpty(alignTo)) {
            Integer id = ids.get(alignTo);
            mBaselineToBaseline = id == null ? -1 : id;
        }

        alignTo = component.optString("circle");
        if (!TextUtils.isEmpty(alignTo)) {
            Integer id = ids.get(alignTo);
            mCircle = id == null ? -1 : id;
        }
        // Angle is read as a double and narrowed to float; 0 when absent.
        mCircleAngle = (float) component.optDouble("circle_angle", 0);
        mCircleRadius = component.optInt("circle_radius", 0);

        mHorizontalBias = (float) component.optDouble("horizontal_bias", 0.5);
        mVerticalBias = (float) component.optDouble("vertical_bias", 0.5);

        mGoneLeftMargin = DisplayUtils.dpToPx(context, component.optInt("gone_margin_left"));
        mGoneRightMargin = DisplayUtils.dpToPx(context, component.optInt("gone_margin_right"));
        mGoneTopMargin = DisplayUtils.dpToPx(context, component.optInt("gone_margin_top"));
        mGoneBottomMargin = DisplayUtils.dpToPx(context, component.optInt("gone_margin_bottom"));

        mHorizontalChainStyle = component.optInt("horizontal_chain_style");
        mVerticalChainStyle = component.optInt("vertical_chain_style");
        mHorizontalWeight = component.optInt("horizontal_weight");
        mVerticalWeight = component.optInt("vertical_weight");

        // Each event gets its own freshly created Action instances, made through the Prometheus
        // singleton, so init must have run.
        mOnClick = parseMethod(component.optJSONArray("onclick"));
        mOnCreate = parseMethod(component.optJSONArray("oncreate"));
        mOnStart = parseMethod(component.optJSONArray("onstart"));
        mOnResume = parseMethod(component.optJSONArray("onresume"));
        mOnPause = parseMethod(component.optJSONArray("onpause"));
        mOnStop = parseMethod(component.optJSONArray("onstop"));
        mOnDestroy = parseMethod(component.optJSONArray("ondestroy"));
        mOnAttach = parseMethod(component.optJSONArray("onattach"));
        mOnDetach = parseMethod(component.optJSONArray("ondetach"));

        // Runs after every base field and action list is set, so onCreateMethod and onParse can
        // read them; the result of onParse becomes the result of parse.
        onCreateMethod(context, component);
        return onParse(context, component, ids);
    }

    /**
     * Each call builds a new view from the parsed fields, so one Component can serve several
     * views.
     */
    public final T createView(Context context) {
        T view = newView(context);
        view.setId(mId);

        // With both colors set, a StateListDrawable shows the pressed color; the pressed state is
        // added before the empty state set because StateListDrawable uses the first entry that
        // matches, and the empty set matches every state.
        if (!TextUtils.isEmpty(mBgColor) && !TextUtils.isEmpty(mBgColorPressed)) {
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(mBgColorPressed)));
            bg.addState(new int[]{}, new ColorDrawable(Color.parseColor(mBgColor)));
            view.setBackgroundDrawable(bg);
        } else if (!TextUtils.isEmpty(mBgColor)) {
            // Only a normal color is set: the view gets a plain background with no pressed
            // feedback.
            view.setBackgroundColor(Color.parseColor(mBgColor));
        }
        // The parsed minimums also become the view's own minimum size; padding is applied in
        // pixels as parsed.
        view.setMinimumWidth(mMinWidth);
        view.setMinimumHeight(mMinHeight);
        view.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        // The tag lets code find the JSON id on a view; after a successful parse mTagId is never
        // empty.
        if(!TextUtils.isEmpty(mTagId)) {
            view.setTag(R.id.component_tag, mTagId);
        }
        // Each view gets its own layout params.
        view.setLayoutParams(generateLayoutParams());
        // Subclass styling runs last, after id, background, padding and layout params are set.
        onCreateView(context, view);
        return view;
    }

    /**
     * Call after createView with the same view; on each click the listener runs every onClick
     * action in list order, passing the captured context, view and bundle.
     */
    public final void bindView(final Context context, final T view, final Bundle bundle) {
        if (mOnClick != null && !mOnClick.isEmpty()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mOnClick.size(); i++) {
                        mOnClick.get(i).execute(context, view, bundle);
                    }
                }
            });
        }
        // onBindView runs whether or not a listener was set.
        onBindView(context, view, bundle);
    }

    /**
     * Each lifecycle method runs its event's actions in list order and does nothing when that list
     * is null or empty; this class never calls them itself, so the host decides when.
     */
    public void onCreate(final Context context, final T view, final Bundle bundle) {
        if (mOnCreate != null && !mOnCreate.isEmpty()) {
            for (int i = 0; i < mOnCreate.size(); i++) {
                mOnCreate.get(i).execute(context, view, bundle);
            }
        }
    }

    public void onStart(final Context context, final T view, final Bundle bundle) {
        if (mOnStart != null && !mOnStart.isEmpty()) {
            for (int i = 0; i < mOnStart.size(); i++) {
                mOnStart.get(i).execute(context, view, bundle);
            }
        }
    }

    public void onResume(final Context context, final T view, final Bundle bundle) {
        if (mOnResume != null && !mOnResume.isEmpty()) {
            for (int i = 0; i < mOnResume.size(); i++) {
                mOnResume.get(i).execute(context, view, bundle);
            }
        }
    }

    public void onPause(final Context context, final T view, final Bundle bundle) {
        if (mOnPause != null && !mOnPause.isEmpty()) {
            for (int i = 0; i < mOnPause.size(); i++) {
                mOnPause.get(i).execute(context, view, bundle);
            }
        }
    }

    public void onStop(final Context context, final T view, final Bundle bundle) {
        if (mOnStop != null && !mOnStop.isEmpty()) {
            for (int i = 0; i < mOnStop.size(); i++) {
                mOnStop.get(i).execute(context, view, bundle);
            }
        }
    }

    public void onDestroy(final Context context, final T view, final Bundle bundle) {
        if (mOnDestroy != null && !mOnDestroy.isEmpty()) {
            for (int i = 0; i < mOnDestroy.size(); i++) {
                mOnDestroy.get(i).execute(context, view, bundle);
            }
        }
    }

    public void onAttach(final Context context, final T view, final Bundle bundle) {
        if (mOnAttach != null && !mOnAttach.isEmpty()) {
            for (int i = 0; i < mOnAttach.size(); i++) {
                mOnAttach.get(i).execute(context, view, bundle);
            }
        }
    }

    public void onDetach(final Context context, final T view, final Bundle bundle) {
        if (mOnDetach != null && !mOnDetach.isEmpty()) {
            for (int i = 0; i < mOnDetach.size(); i++) {
                mOnDetach.get(i).execute(context, view, bundle);
            }
        }
    }

    /**
     * Called from parse after the base fields are filled and before onParse; empty by default.
     */
    protected void onCreateMethod(Context context, JSONObject component) {

    }

    /**
     * Hook run at the end of bindView; ButtonComponent sets its text here.
     */
    protected void onBindView(Context context, T target, Bundle params) {

    }

    protected void onCreateView(Context context, T view) {

    }

    /**
     * Return false to reject the node; the default accepts it.
     */
    protected boolean onParse(Context context, JSONObject component, Map<String, Integer> ids) {
        return true;
    }

    /**
     * Called once per createView; the returned view then gets its id, background, padding and
     * layout params set.
     */
    protected abstract T newView(Context context);

    /**
     * Package-private accessor for the JSON id, null before parse.
     */
    final String getTagId() {
        return mTagId;
    }

    public abstract String getName();

    /**
     * Builds new LayoutParams on each call, so each view created from this component has its own;
     * ConstraintLayout keeps per-view layout state in them.
     */
    public final ConstraintLayout.LayoutParams generateLayoutParams() {
        // Width and height are pixels from parse, or WRAP_CONTENT and MATCH_PARENT passed through
        // unchanged.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(mWidth, mHeight);

        layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);

        layoutParams.matchConstraintMinWidth = mMinWidth;
        layoutParams.matchConstraintMinHeight = mMinHeight;
        layoutParams.matchConstraintMaxWidth = mMaxWidth;
        layoutParams.matchConstraintMaxHeight = mMaxHeight;
        layoutParams.dimensionRatio = mDimensionRatio;

        // The editor absolute fields carry the absolute_x and absolute_y values, -1 when absent.
        layoutParams.editorAbsoluteX = mAbsoluteX;
        layoutParams.editorAbsoluteY = mAbsoluteY;

        layoutParams.baselineToBaseline = mBaselineToBaseline;
        layoutParams.leftToLeft = mLeftToLeft;
        layoutParams.leftToRight = mLeftToRight;
        layoutParams.rightToLeft = mRightToLeft;
        layoutParams.rightToRight = mRightToRight;
        layoutParams.topToTop = mTopToTop;
        layoutParams.topToBottom = mTopToBottom;
        layoutParams.bottomToTop = mBottomToTop;
        layoutParams.bottomToBottom = mBottomToBottom;

        // A circleConstraint of -1 leaves circular positioning unset; radius and angle are still
        // copied.
        layoutParams.circleConstraint = mCircle;
        layoutParams.circleRadius = mCircleRadius;
        layoutParams.circleAngle = mCircleAngle;

        layoutParams.horizontalBias = mHorizontalBias;
        layoutParams.verticalBias = mVerticalBias;

        layoutParams.goneLeftMargin = mGoneLeftMargin;
        layoutParams.goneRightMargin = mGoneRightMargin;
        layoutParams.goneTopMargin = mGoneTopMargin;
        layoutParams.goneBottomMargin = mGoneBottomMargin;

        layoutParams.horizontalChainStyle = mHorizontalChainStyle;
        layoutParams.verticalChainStyle = mVerticalChainStyle;
        layoutParams.horizontalWeight = mHorizontalWeight;
        layoutParams.verticalWeight = mVerticalWeight;
        return layoutParams;
    }

    /**
     * Turns a JSON array of {method, param} objects into Actions. Non-object entries and unknown
     * methods are skipped.
     */
    private List<Action> parseMethod(JSONArray methods) {
        // Null for a missing or empty array, which the event methods treat the same as an empty
        // list.
        if (methods == null || methods.length() <= 0) {
            return null;
        }
        List<Action> methodList = new ArrayList<>(methods.length());
        for (int i = 0; i < methods.length(); i++) {
            JSONObject methodInfo = methods.optJSONObject(i);
            if (methodInfo == null) {
                continue;
            }
            String name = methodInfo.optString("method");
            // Looked up by name through the singleton; an unregistered or empty name gives null
            // and the entry is skipped.
            Action action = Prometheus.getInstance().createAction(name);
            if (action == null) {
                continue;
            }
            // A missing "param" object passes null to bindParams.
            action.bindParams(methodInfo.optJSONObject("param"));
            methodList.add(action);
        }
        // May be empty when every entry was skipped; bindView then sets no listener because of its
        // isEmpty check.
        return methodList;
    }
}
