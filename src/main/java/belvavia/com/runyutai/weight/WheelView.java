/*
 * Builds a ScrollView column of fixed-height TextViews and pads the item list with offset blank
 * rows at each end, so the first and last items can reach the middle row. When a touch ends,
 * settle checks the scroll position every 50 ms until it stops changing, then snaps to the nearest
 * row and passes the middle row to select. select recolours the rows and calls the listener only
 * for a changed, non-blank row. setOffset must come before setItems, because setItems uses offset
 * for the padding, the view's height and the starting selection.
 */
package belvavia.com.runyutai.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belvavia.com.runyutai.utils.ScreenUtils;

/**
 * A vertical picker: offset empty rows above and below the items, the middle row is the chosen
 * one. The wheel snaps to a row when it stops; a new row is reported with its index counted from
 * the top row (so it includes offset) and its text (the item's toString).
 */
public class WheelView extends ScrollView {
    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    /**
     * Every row is 40 dp, converted to pixels once; scroll positions are measured in whole rows of
     * this height.
     */
    private final int itemHeight;
    private int offset = 1;
    /**
     * An index into items, so it counts the leading blank rows.
     */
    private int selectedIndex = 1;
    private OnWheelViewListener onWheelViewListener;
    /**
     * The scroll position seen at the last check. settle snaps only once two checks 50 ms apart
     * agree.
     */
    private int lastScrollY = -1;
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            // With rows 120 px high and scrollY 250, 250 / 120 ≈ 2.08 rounds to 2. The wheel
            // scrolls to 240, and row 2 + offset, the one now in the middle, is selected.
            int index = Math.round((float) y / itemHeight);
            smoothScrollTo(0, index * itemHeight);
            select(index + offset);
        }
    };

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = ScreenUtils.dip2px(context, 40);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Each element is stored through String.valueOf, so a null element becomes the text "null".
     */
    public void setItems(List<?> list) {
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        for (Object item : list) {
            items.add(String.valueOf(item));
        }
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(18);
            tv.setText(item);
            views.addView(tv);
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // Fits exactly 2 × offset + 1 rows, for example three rows for offset 1. Before the
            // view has layout params, its height is left as it is.
            lp.height = itemHeight * (offset * 2 + 1);
            setLayoutParams(lp);
        }
        // At scroll 0 the middle row is the first real item. It is marked without calling the
        // listener.
        selectedIndex = offset;
        scrollTo(0, 0);
        refreshColors();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void select(int index) {
        // Drops the unchanged row and the blank padding rows at both ends, so snapping back to the
        // same row reports nothing.
        if (index == selectedIndex || index < offset || index >= items.size() - offset) {
            return;
        }
        selectedIndex = index;
        refreshColors();
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void refreshColors() {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex ? Color.parseColor("#eb6100") : Color.GRAY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Resetting to -1 makes the first check see a change, so a fling still moving keeps
            // being watched.
            lastScrollY = -1;
            // Cancels a pending check, so only one chain of checks runs per gesture.
            removeCallbacks(settle);
            postDelayed(settle, 50);
        }
        return super.onTouchEvent(ev);
    }
}
