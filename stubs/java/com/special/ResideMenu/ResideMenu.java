package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the ResideMenu library, which no registry serves: a small working side menu.
 * attachToActivity moves the activity's content into this layout, with one list of items for
 * each side above it. openMenu shows that side's items and shrinks the content towards the other
 * side; closeMenu hides the items and restores the content. Swipe gestures are not tracked, so
 * touches are handed on to the views unchanged.
 */
public class ResideMenu extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private final LinearLayout[] menus = new LinearLayout[2];
    private View content;
    private float scaleValue = 0.5f;

    public ResideMenu(Context context) {
        super(context);
        for (int direction = DIRECTION_LEFT; direction <= DIRECTION_RIGHT; direction++) {
            menus[direction] = new LinearLayout(context);
            menus[direction].setOrientation(LinearLayout.VERTICAL);
            menus[direction].setVisibility(GONE);
            int gravity = direction == DIRECTION_LEFT ? Gravity.START : Gravity.END;
            addView(menus[direction], new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_VERTICAL));
        }
    }

    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content, 0);
        decor.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    /**
     * Without swipe tracking there is no swipe to disable.
     */
    public void setSwipeDirectionDisable(int direction) {
    }

    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        menus[direction].addView(menuItem);
    }

    public void openMenu(int direction) {
        closeMenu();
        menus[direction].setVisibility(VISIBLE);
        // the pivot lies beyond the far edge, so the shrunken content moves partly off the screen
        // and leaves the items room
        content.setPivotX(direction == DIRECTION_LEFT ? getWidth() * 1.5f : getWidth() * -0.5f);
        content.setPivotY(getHeight() / 2f);
        content.setScaleX(scaleValue);
        content.setScaleY(scaleValue);
    }

    public void closeMenu() {
        menus[DIRECTION_LEFT].setVisibility(GONE);
        menus[DIRECTION_RIGHT].setVisibility(GONE);
        content.setScaleX(1f);
        content.setScaleY(1f);
    }

    /**
     * Ignored views only matter to swipe tracking, which this stand-in does not do.
     */
    public void clearIgnoredViewList() {
    }
}
