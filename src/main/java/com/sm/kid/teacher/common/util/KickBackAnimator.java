/*
 * Float evaluator following a back ease-out curve: the value passes the end value, then settles on
 * it.
 */
package com.sm.kid.teacher.common.util;

import android.animation.TypeEvaluator;

/**
 * description: 回弹动画的估值器：越过终点一点再退回终点（back ease-out）
 */
public class KickBackAnimator implements TypeEvaluator<Float> {

    /** 越过终点的幅度，越大回弹越明显 */
    private static final float OVERSHOOT = 1.70158f;

    private float mDuration = 0f;

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        // With a non-zero duration, t / d inside calculate equals fraction, so the duration
        // cancels and only fraction shapes the curve.
        float t = mDuration * fraction;
        float b = startValue;
        float c = endValue - startValue;
        float d = mDuration;
        return calculate(t, b, c, d);
    }

    /**
     * @param t 已过时间
     * @param b 起点
     * @param c 起点到终点的变化量
     * @param d 总时间
     */
    private float calculate(float t, float b, float c, float d) {
        // p runs from -1 to 0. At fraction 0, p = -1 and the bracket is (-(OVERSHOOT+1) +
        // OVERSHOOT) + 1 = 0, giving b. At fraction 1, p = 0, giving b + c.
        float p = t / d - 1;
        return c * (p * p * ((OVERSHOOT + 1) * p + OVERSHOOT) + 1) + b;
    }
}
