/*
 * A ViewGroup that turns list entries into tappable TextView chips and flows them left to right,
 * wrapping to new rows. Each setter builds labels and hands them to setLabels, which rebuilds the
 * children. onMeasure and onLayout apply the same wrapping rule, so measured rows match laid-out
 * rows.
 */
package belvavia.com.runyutai.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.goods.CommentStars;
import belvavia.com.runyutai.goods.ProductBean;
import belvavia.com.runyutai.goods.TagBean;

/**
 * Tags laid out in rows that wrap, one child TextView per tag in list order, so getChildAt(i) is
 * the tag of list entry i. A tap reports the tag's index. Callers paint the selected state.
 */
public class TagCloudView extends ViewGroup {
    /**
     * 8dp, used both between chips in a row and between rows.
     */
    private final int spacing;
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = ScreenUtils.dip2px(context, 8);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Comment star groups, shown as name and, when there is one, the count.
     */
    public void setCommentTags(List<CommentStars> tags) {
        List<String> labels = new ArrayList<>();
        for (CommentStars tag : tags) {
            // A name "Good" with value "12" gives "Good(12)". A null or empty value gives just the
            // name.
            labels.add(TextUtils.isEmpty(tag.value) ? tag.name : tag.name + "(" + tag.value + ")");
        }
        setLabels(labels, R.drawable.edit_style_pink, new HashMap<Integer, Boolean>());
    }

    public void setCommentTagsByPosition(int position, List<CommentStars> tags) {
        setCommentTags(tags);
        // Checked against the freshly built children, one per tag, so an out-of-range position
        // selects nothing.
        if (position >= 0 && position < getChildCount()) {
            getChildAt(position).setSelected(true);
        }
    }

    /**
     * A goods spec's values.
     */
    public void setProductTags(List<ProductBean> tags) {
        List<String> labels = new ArrayList<>();
        for (ProductBean tag : tags) {
            labels.add(tag.getSpecValue());
        }
        setLabels(labels, R.drawable.edit_style_black1, new HashMap<Integer, Boolean>());
    }

    /**
     * Comment tags to pick for an evaluation.
     */
    public void setTags(List<TagBean> tags) {
        setTagsByPosition(new HashMap<Integer, Boolean>(), tags);
    }

    /**
     * Comment tags with the picked ones (true in selected) marked selected.
     */
    public void setTagsByPosition(Map<Integer, Boolean> selected, List<TagBean> tags) {
        List<String> labels = new ArrayList<>();
        for (TagBean tag : tags) {
            labels.add(tag.getName());
        }
        setLabels(labels, R.drawable.edit_style_gray, selected);
    }

    /**
     * Removes all earlier chips first, so old selection states and listeners do not carry over.
     */
    private void setLabels(List<String> labels, int background, Map<Integer, Boolean> selected) {
        removeAllViews();
        int padH = ScreenUtils.dip2px(getContext(), 10);
        int padV = ScreenUtils.dip2px(getContext(), 4);
        for (int i = 0; i < labels.size(); i++) {
            // A final copy for the click listener. It is the chip's index in labels.
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(labels.get(i));
            tv.setTextSize(13);
            tv.setTextColor(Color.parseColor("#646464"));
            tv.setPadding(padH, padV, padH, padV);
            tv.setBackgroundResource(background);
            // Boolean.TRUE.equals treats a missing key or a null value as not selected.
            tv.setSelected(Boolean.TRUE.equals(selected.get(i)));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(position);
                    }
                }
            });
            addView(tv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, every chip stays on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Chips are capped at the content width, so an over-long label wraps inside its chip
            // instead of overflowing.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
                    maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The first chip of a row is always placed there, even when it is too wide. Example
            // with maxWidth 300, spacing 20 and chips 120, 120 and 100: x goes 140, then 280, then
            // 280 + 100 > 300, so the third chip wraps.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // Drops the trailing spacing: in the example, width is 280 − 20 = 260.
            width = Math.max(width, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // resolveSize fits the content size to the parent's EXACTLY or AT_MOST limits.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are relative to this view. The right padding edge plays the role of
        // onMeasure's maxWidth, with x offset by the left padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
