/*
 * Animates a trailing ellipsis on a TextView. with returns a Builder; build captures the view's
 * current text and starts the dots only if appendJumpingDots was called. startDots appends three
 * dots and gives each its own span and a repeating ValueAnimator that lifts and lowers it,
 * staggered so the dots rise in turn. stopJumping cancels the animators and puts the captured text
 * back.
 */
package com.norvolio.prewedding.couple.photos.views;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Appends three dots to a TextView that jump one after another until stopJumping, which puts the
 * text back as it was.
 */
public class JumpingBeans {

    private static final String DOTS = "...";
    private static final int LOOP_DURATION = 1300;

    private final TextView textView;
    private final CharSequence originalText;
    private final List<ValueAnimator> animators = new ArrayList<>();

    private JumpingBeans(TextView textView) {
        this.textView = textView;
        // Captured once at build, so any text set on the view while the dots run is replaced by
        // stopJumping.
        this.originalText = textView.getText();
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    private void startDots() {
        SpannableStringBuilder text = new SpannableStringBuilder(originalText).append(DOTS);
        // The jump height is a quarter of the text size: 48px text lifts each dot 12px.
        int jump = Math.round(textView.getTextSize() / 4);
        for (int i = 0; i < DOTS.length(); i++) {
            final JumpingSpan span = new JumpingSpan();
            int start = originalText.length() + i;
            text.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Runs 0, -jump, 0 so the dot rises and lands within one 650 ms cycle.
            ValueAnimator animator = ValueAnimator.ofInt(0, -jump, 0);
            animator.setDuration(LOOP_DURATION / 2);
            // Gives delays of 0, 216 and 433 ms (i times 1300, then divided by 6); the delay
            // applies only before the first run, and equal durations keep the offsets afterwards.
            animator.setStartDelay(i * LOOP_DURATION / 6);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    span.shift = (Integer) animation.getAnimatedValue();
                    // The span is changed in place, so the view has to be told to redraw.
                    textView.invalidate();
                }
            });
            animators.add(animator);
        }
        textView.setText(text);
        for (ValueAnimator animator : animators) {
            animator.start();
        }
    }

    public void stopJumping() {
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
        textView.setText(originalText);
    }

    public static class Builder {

        private final TextView textView;
        private boolean jumpingDots;

        private Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder appendJumpingDots() {
            jumpingDots = true;
            return this;
        }

        public JumpingBeans build() {
            JumpingBeans jumpingBeans = new JumpingBeans(textView);
            if (jumpingDots) {
                jumpingBeans.startDots();
            }
            return jumpingBeans;
        }
    }

    /**
     * Moves its character up by shift pixels (a negative shift).
     */
    private static class JumpingSpan extends MetricAffectingSpan {

        int shift;

        @Override
        public void updateMeasureState(TextPaint textPaint) {
            textPaint.baselineShift += shift;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.baselineShift += shift;
        }
    }
}
