package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ResideMenu library's menu item: its icon and title in a row. Clicks reach the
 * listener set with setOnClickListener.
 */
public class ResideMenuItem extends LinearLayout {

    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding, padding);
        ImageView imvIcon = new ImageView(context);
        imvIcon.setImageResource(icon);
        addView(imvIcon, new LayoutParams(size, size));
        TextView txvTitle = new TextView(context);
        txvTitle.setText(title);
        txvTitle.setTextColor(Color.WHITE);
        txvTitle.setTextSize(18);
        txvTitle.setPadding(padding, 0, 0, 0);
        addView(txvTitle);
    }
}
