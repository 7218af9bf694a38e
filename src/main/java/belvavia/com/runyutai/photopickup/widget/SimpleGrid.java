/*
 * Arranges the visible children in a grid of equal square cells, with a fixed number of columns
 * and a cell side derived from the grid's own width. onMeasure takes the width from the spec,
 * sizes every non-GONE child to exactly one cell and derives the height from the row count.
 * onLayout recomputes the same cell side and places those children row by row. GONE children are
 * skipped in both passes, so they leave no holes. The setters store their value and request a new
 * layout.
 */
package belvavia.com.runyutai.photopickup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out as square cells, maxItemPerRow to a row, with the given gaps (dp) between
 * the cells.
 */
public class SimpleGrid extends ViewGroup {
    /**
     * Column count; itemSize and both passes divide by it.
     */
    private int mMaxItemPerRow = 3;
    /**
     * Both gaps are held in pixels, converted once by the setters.
     */
    private int mItemMarginHor;
    private int mItemMarginVer;

    public SimpleGrid(Context context) {
        super(context);
    }

    public SimpleGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxItemPerRow(int maxItemPerRow) {
        mMaxItemPerRow = maxItemPerRow;
        requestLayout();
    }

    public void setItemMarginHor(int dp) {
        mItemMarginHor = dpToPx(dp);
        requestLayout();
    }

    public void setItemMarginVer(int dp) {
        mItemMarginVer = dpToPx(dp);
        requestLayout();
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3 dp at density 2.75 gives
     * 8.25 + 0.5, cast to 8.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int itemSize() {
        // With a width of 1080, no padding, 3 columns and a 10 px gap this gives (1080 - 20) / 3 =
        // 353; the 1 px remainder stays unused at the right.
        int space = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - (mMaxItemPerRow - 1) * mItemMarginHor;
        return Math.max(0, space / mMaxItemPerRow);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is stored first, with height 0, so that itemSize, which reads
        // getMeasuredWidth, sees this pass's width.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        int size = itemSize();
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
                count++;
            }
        }
        // Ceiling division: 7 children at 3 per row give (7 + 2) / 3 = 3 rows; no visible children
        // give 0 rows, so the height is padding only.
        int rows = (count + mMaxItemPerRow - 1) / mMaxItemPerRow;
        int height = getPaddingTop() + getPaddingBottom() + rows * size + Math.max(0, rows - 1) * mItemMarginVer;
        // resolveSize lets an EXACTLY spec, or a smaller AT_MOST one, override the computed
        // height.
        setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = itemSize();
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // index counts only visible children, so the 5th visible child (index 4) in 3 columns
            // sits in column 1, at padding + 363 with a size of 353 and a 10 px gap, and in row 1.
            int left = getPaddingLeft() + (index % mMaxItemPerRow) * (size + mItemMarginHor);
            int top = getPaddingTop() + (index / mMaxItemPerRow) * (size + mItemMarginVer);
            child.layout(left, top, left + size, top + size);
            index++;
        }
    }
}
