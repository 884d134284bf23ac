package com.baidu.xchain.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog without title or frame, as wide as the screen, showing one layout whose own root
 * draws the card and keeps the margins.
 */
class FramelessDialog extends Dialog {

    FramelessDialog(Context context, int layoutRes, int gravity) {
        super(context);
        // The no-title feature has to be requested before setContentView; Android throws if it is
        // requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        Window window = getWindow();
        // With a transparent background the default dialog frame goes away, so only the layout
        // root's own card and margins show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(gravity);
        setCanceledOnTouchOutside(true);
    }
}
