package com.baidu.android.cf.card.creator;

import com.baidu.android.prometheus.Prometheus;
import com.baidu.android.prometheus.component.ConstraintLayoutComponent;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A card row described by a layout string of the layout engine. Only the string is saved with the
 * list's state; the parsed layout is made again when needed.
 */
public class CardLayout implements Serializable {
    /**
     * Fixed, so saved list states stay readable across builds.
     */
    private static final long serialVersionUID = 2630281465207315417L;

    private String mLayout;
    /**
     * Not saved. getComponent rebuilds it from mLayout after restore.
     */
    private transient ConstraintLayoutComponent mComponent;

    private CardLayout(String layout) {
        mLayout = layout;
    }

    /**
     * Returns null when the string is not a JSON object.
     */
    public static CardLayout parse(String layout) {
        CardLayout cardLayout = new CardLayout(layout);
        // Parses once here, so a bad string is rejected up front. The result is kept for later
        // calls.
        return cardLayout.getComponent() == null ? null : cardLayout;
    }

    public ConstraintLayoutComponent getComponent() {
        if (mComponent == null) {
            try {
                mComponent = Prometheus.getInstance().parseLayout(new JSONObject(mLayout));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mComponent;
    }
}
