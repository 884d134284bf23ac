/*
 * Composes child components inside one ConstraintLayout and keeps them aligned by index.
 * onCreateView adds each child's created view in list order, so child i's view sits at position i.
 * Bind and every lifecycle hook first call the superclass, then pass child i the view found at
 * getChildAt(i). Children must therefore be added before the view is created, and nothing else
 * should add or remove views in the layout, or the indexes would pair components with the wrong
 * views.
 */
package com.baidu.android.prometheus.component;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A ConstraintLayout holding the views of its child components, in child order; creation,
 * binding and every lifecycle hook are handed on to the children.
 */
public class ConstraintLayoutComponent extends Component<ConstraintLayout> {
    /**
     * A child's position in this list is its view's index in the layout, so the order here must
     * not change once the view exists.
     */
    protected List<Component> mChildren = new ArrayList<>();

    public ConstraintLayoutComponent() {
    }

    /**
     * Only takes effect if called before createView; a child added later gets no view, and
     * getChildAt returns null for its index.
     */
    public void addChild(Component child) {
        mChildren.add(child);
    }

    @Override
    public String getName() {
        return "constraintlayout";
    }

    @Override
    protected ConstraintLayout newView(Context context) {
        return new ConstraintLayout(context);
    }

    @Override
    protected void onCreateView(Context context, ConstraintLayout view) {
        super.onCreateView(context, view);
        // The i-th child view belongs to the i-th child component.
        for (int i = 0; i < mChildren.size(); i++) {
            view.addView(mChildren.get(i).createView(context));
        }
    }

    @Override
    protected void onBindView(Context context, ConstraintLayout target, Bundle params) {
        super.onBindView(context, target, params);
        for (int i = 0; i < mChildren.size(); i++) {
            // Each child binds its own view with the same params bundle the parent received.
            mChildren.get(i).bindView(context, target.getChildAt(i), params);
        }
    }

    @Override
    public void onCreate(Context context, ConstraintLayout view, Bundle bundle) {
        super.onCreate(context, view, bundle);
        for (int i = 0; i < mChildren.size(); i++) {
            // The parent runs its own hook before those of its children; start, resume, pause,
            // stop and destroy below keep the same order.
            mChildren.get(i).onCreate(context, view.getChildAt(i), bundle);
        }
    }

    @Override
    public void onStart(Context context, ConstraintLayout view, Bundle bundle) {
        super.onStart(context, view, bundle);
        for (int i = 0; i < mChildren.size(); i++) {
            mChildren.get(i).onStart(context, view.getChildAt(i), bundle);
        }
    }

    @Override
    public void onResume(Context context, ConstraintLayout view, Bundle bundle) {
        super.onResume(context, view, bundle);
        for (int i = 0; i < mChildren.size(); i++) {
            mChildren.get(i).onResume(context, view.getChildAt(i), bundle);
        }
    }

    @Override
    public void onPause(Context context, ConstraintLayout view, Bundle bundle) {
        super.onPause(context, view, bundle);
        for (int i = 0; i < mChildren.size(); i++) {
            mChildren.get(i).onPause(context, view.getChildAt(i), bundle);
        }
    }

    @Override
    public void onStop(Context context, ConstraintLayout view, Bundle bundle) {
        super.onStop(context, view, bundle);
        for (int i = 0; i < mChildren.size(); i++) {
            mChildren.get(i).onStop(context, view.getChildAt(i), bundle);
        }
    }

    @Override
    public void onDestroy(Context context, ConstraintLayout view, Bundle bundle) {
        super.onDestroy(context, view, bundle);
        for (int i = 0; i < mChildren.size(); i++) {
            mChildren.get(i).onDestroy(context, view.getChildAt(i), bundle);
        }
    }
}
