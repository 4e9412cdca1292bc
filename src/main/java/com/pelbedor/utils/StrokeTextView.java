/*
 * Draws outlined text by pairing the view with an inner TextView whose paint only strokes glyph
 * edges; the inner view is drawn first and the normal fill on top. The inner copy is kept in step
 * by copying text in onMeasure and by mirroring layout params, measurement and layout in the
 * overrides; it is never added to a view hierarchy.
 */
package com.pelbedor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 显示有边框的空心文字
 */
public class StrokeTextView extends TextView {
    private TextView innerView = null;

    public StrokeTextView(Context c) {
        super(c);
        innerView = new TextView(c);
        applyStrokePaint();
    }

    public StrokeTextView(Context c, AttributeSet set) {
        super(c, set);
        innerView = new TextView(c, set);
        applyStrokePaint();
    }

    public StrokeTextView(Context c, AttributeSet set, int defStyleAttr) {
        super(c, set, defStyleAttr);
        innerView = new TextView(c, set, defStyleAttr);

        applyStrokePaint();
    }

    private void applyStrokePaint() {
        final TextPaint p = innerView.getPaint();
        // The outline is 4 px wide; gravity is copied only here, so later setGravity calls on this
        // view do not reach the outline.
        p.setStrokeWidth(4);
        p.setStyle(Paint.Style.STROKE);
        innerView.setGravity(getGravity());
    }

    public void setBorderColor(int c) {
        // The inner view's text colour is the outline colour, since its paint only strokes.
        innerView.setTextColor(c);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        innerView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence t = innerView.getText();
        // Text is copied only when it differs, and postInvalidate asks for a redraw so the outline
        // follows text changes.
        if (t == null || !t.equals(getText())) {
            innerView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        innerView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        innerView.layout(l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas c) {
        // Drawn first so the stroke sits under the filled text.
        innerView.draw(c);
        super.onDraw(c);
    }
}
