/*
 * Guesses whether notifications are drawn on a dark background by finding the colour of the
 * notification title text and measuring how far it is from black. For an AppCompatActivity
 * context, the default notification layout is inflated directly. For other contexts, a
 * notification with a dummy title is built and its RemoteViews are applied. When no
 * android:id/title view exists, both paths fall back to a depth-first walk of the view tree, and
 * both share the static defaultTextColor cache.
 */
package com.baidu.xchain.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供通知和界面的主题分析工具。如是否使用深色背景等
 */
public class NotificationTheme {

    /**
     * 判断环境是否用的深色背景。
     * 
     * @param context
     *            范围
     * @return 是否用的深色背景
     */
    public static boolean isDarkBackground(Context context) {
        // A text colour far from black means light text and so a dark background.
        int textColor = getTextColor(context);
        return !isColorSimilar(Color.BLACK, textColor);
    }

    /**
     * 判断界面的标题颜色。根据不同的context类型采用不同的处理
     * 
     * @param context
     * @return
     */
    private static int getTextColor(Context context) {
        int textColor;

        if (context instanceof AppCompatActivity) {
            textColor = getTextColorFromLayout(context);
        } else {
            textColor = getNotificationTextColor(context);
        }
        return textColor;
    }

    /**
     * 判断两个颜色是否相似
     * 
     * @param baseColor
     *            基本色
     * @param color
     *            和基本色比较的颜色
     * @return
     */
    private static boolean isColorSimilar(int baseColor, int color) {
        // Forcing alpha to 0xff means only the red, green and blue channels affect the distance.
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        int redDiff = Color.red(simpleBaseColor) - Color.red(simpleColor);
        int greenDiff = Color.green(simpleBaseColor) - Color.green(simpleColor);
        int blueDiff = Color.blue(simpleBaseColor) - Color.blue(simpleColor);
        double similarityLevelLimit = 180;
        // Euclidean RGB distance, at most about 441.7. White text against black gives 441.7, so
        // the colours are not similar and the background counts as dark. Grey 0x808080 gives about
        // 221.7, also dark, while 0x404040 gives about 110.9, below 180, so the background counts
        // as light.
        double similarityLevel = Math.sqrt(redDiff * redDiff + greenDiff * greenDiff + blueDiff * blueDiff);
        return similarityLevel < similarityLevelLimit;
    }

    /**
     * Last title colour found by the dummy-title walk; it is static, so it persists across calls,
     * and it is 0 until a walk finds a match.
     */
    private static int defaultTextColor;

    /**
     * 遍历视图树时对每个视图的回调
     */
    private interface ViewVisitor {
        void visit(View v);
    }

    /**
     * 获取通知文字色，当发现类似android:id/title的TextView时，取文字，作为通知标题所在的颜色。
     * 
     * @param context
     * @return
     */
    private static int getNotificationTextColor(Context context) {
        // Marker text that lets the tree walk recognise the title view when it lacks the standard
        // id.
        final String dummyTitle = "DUMMY_TITLE";

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                context).setContentTitle(dummyTitle);
        Notification notification = notificationBuilder.build();
        if (notification.contentView == null) {
            return defaultTextColor;
        }

        // Applying the RemoteViews inflates real views under a throwaway FrameLayout, so their
        // current text colours can be read.
        ViewGroup root = (ViewGroup) notification.contentView
                .apply(context, new FrameLayout(context));
        TextView title = root.findViewById(android.R.id.title);
        if (title == null) {
            // Every TextView showing the dummy text overwrites the cache, so the last match wins;
            // if none matches, the previous cached value is returned.
            traverseViews(root, new ViewVisitor() {

                @Override
                public void visit(View v) {
                    if (v instanceof TextView) {
                        TextView textView = (TextView) v;
                        String txt = textView.getText().toString();
                        if (dummyTitle.equals(txt)) {
                            defaultTextColor = textView
                                    .getCurrentTextColor();
                        }
                    }
                }
            });
            return defaultTextColor;
        } else {
            return title.getCurrentTextColor();
        }
    }

    /**
     * 通过布局分析获取界面标题颜色
     * 
     * @param context
     * @return
     */
    @SuppressLint("InflateParams")
    private static int getTextColorFromLayout(Context context) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                context);
        Notification notification = notificationBuilder.build();
        RemoteViews contentView = notification.contentView;
        if (contentView == null) {
            // As in getNotificationTextColor, the cached value, possibly 0, stands in.
            return defaultTextColor;
        }
        int layoutId = contentView.getLayoutId();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's layout params are not resolved; that is what the
        // InflateParams suppression covers.
        ViewGroup root = (ViewGroup) inflater.inflate(layoutId, null);
        TextView title = root.findViewById(android.R.id.title);
        if (title == null) {
            final List<TextView> textViews = new ArrayList<>();
            traverseViews(root, new ViewVisitor() {

                @Override
                public void visit(View v) {
                    if (v instanceof TextView) {
                        textViews.add((TextView) v);
                    }
                }
            });

            // Picks the TextView with the largest text size. Only strictly larger sizes replace
            // the pick, so ties keep the earliest: sizes 12, 16, 16 select index 1.
            float biggestSize = -Integer.MAX_VALUE;
            int biggestIndex = 0;
            int count = textViews.size();
            for (int i = 0; i < count; i++) {
                TextView textView = textViews.get(i);
                float textSize = textView.getTextSize();
                if (textSize > biggestSize) {
                    biggestSize = textSize;
                    biggestIndex = i;
                }
            }
            return textViews.get(biggestIndex).getCurrentTextColor();
        } else {
            return title.getCurrentTextColor();
        }
    }

    /**
     * Pre-order depth-first walk in which each parent is visited before its children; a null view
     * or visitor stops that branch.
     */
    private static void traverseViews(View v, ViewVisitor visitor) {
        if (v == null || visitor == null) {
            return;
        }

        visitor.visit(v);

        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                traverseViews(group.getChildAt(i), visitor);
            }
        }
    }
}
