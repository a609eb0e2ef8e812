/*
 * CoordinatorLayout behavior that scales its child down to nothing on vertical nested scrolls with
 * zero or positive dy and scales it back up on negative dy. onStartNestedScroll accepts only
 * vertical scrolls, onNestedPreScroll chooses hide or show from the direction and the child's
 * visibility, and the two animation helpers share the isAnimate flag so that no new animation
 * starts while one is running. A cancelled animation at once starts the opposite one.
 */
package com.seldetia.application.wiget;

import android.animation.Animator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class BehaviorDefault extends CoordinatorLayout.Behavior<View> {


    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    /**
     * True from an animation's start until its end; while set, scroll events start nothing.
     */
    private boolean isAnimate;
    private float viewY;

    public BehaviorDefault(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // The visibility checks mean only a visible child is hidden and only a hidden one is
        // shown, so a stream of scroll events in one direction starts at most one animation; a dy
        // of 0 counts as hiding.
        if (dy>=0 && !isAnimate && child.getVisibility() == View.VISIBLE){
            hide(child);
        }else if (dy<0 && !isAnimate && child.getVisibility() != View.VISIBLE){
            show(child);
        }
    }

    /**
     * The view becomes INVISIBLE only after the 200 ms shrink ends, so it keeps its layout space;
     * on cancel, show runs instead and grows it back.
     */
    private void hide(final View v){
        ViewPropertyAnimator animator = v.animate()
                .scaleX(0)
                .scaleY(0)
                .setInterpolator(INTERPOLATOR)
                .setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimate = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.INVISIBLE);
                isAnimate = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                show(v);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Visibility is set to VISIBLE as the grow starts, so the view shows from scale 0 upward;
     * cancelling starts hide.
     */
    private void show(final View v){
        ViewPropertyAnimator animator = v.animate()
                .scaleX(1)
                .scaleY(1)
                .setInterpolator(INTERPOLATOR)
                .setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                v.setVisibility(View.VISIBLE);
                isAnimate = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimate = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hide(v);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Returning false for a non-vertical scroll means this behavior gets no onNestedPreScroll
     * calls for it.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        //返回 ，监听竖直方向的滑动。
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
