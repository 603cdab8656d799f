/*
 * Supplies three stateless easing curves as shared instances, each mapping animation progress in
 * 0..1 to an eased fraction. One curve eases in and out symmetrically with a cubic shape, one
 * bounces at the end, and one bounces at the start. BounceIn is BounceOut mirrored in both time
 * and value, so the two always agree point for point.
 */
package animation;

import android.animation.TimeInterpolator;

public final class Interpolators {

    /**
     * Each instance keeps no fields, so one shared object can be handed to any number of
     * animators.
     */
    public static final CubicInOut cubicInOut = new CubicInOut();

    public static final BounceIn bounceIn = new BounceIn();

    public static final BounceOut bounceOut = new BounceOut();

    public static final class CubicInOut implements TimeInterpolator {
        @Override
        public final float getInterpolation(float input) {
            // Doubling maps the first half of progress to 0..1 and the second half to 1..2. For
            // example, 0.25 becomes 0.5, and 0.5 * 0.5^3 = 0.0625.
            input *= 2.0F;
            // At input 0.75 the doubled value is 1.5, giving 0.5 * ((-0.5)^3 + 2) = 0.9375. Input
            // 0.5 reaches this branch as exactly 1 and returns 0.5.
            return input < 1.0F ? (float) 0.5D * (float) Math.pow((double) input, (double) 3) : (float) 0.5D * ((float) Math.pow((double) (input - 2.0F), (double) 3) + 2.0F);
        }
    }

    public static final class BounceIn implements TimeInterpolator {
        @Override
        public final float getInterpolation(float input) {
            // Runs the BounceOut segments on reversed time and flips the result at the end, so
            // input 0 gives 0 and input 1 gives 1.
            float t = 1.0F - input;
            float result;
            float curve;
            float shifted;
            float offset;
            // The thresholds split time into four parabolic arcs, each shorter and lower than the
            // one before. The first arc rises from 0 to about 1 at the first threshold.
            if (t < 0.36363637F) {
                result = 7.5625F * t * t;
            } else if (t < 0.72727275F) {
                shifted = t - 0.54545456F;
                curve = 7.5625F * shifted * shifted;
                offset = 0.75F;
                result = curve + offset;
            } else if (t < 0.90909094F) {
                shifted = t - 0.8181818F;
                curve = 7.5625F * shifted * shifted;
                offset = 0.9375F;
                result = curve + offset;
            } else {
                shifted = t - 0.95454544F;
                curve = 7.5625F * shifted * shifted;
                offset = 0.984375F;
                result = curve + offset;
            }

            return 1.0F - result;
        }
    }

    public static final class BounceOut implements TimeInterpolator {
        @Override
        public final float getInterpolation(float input) {
            // The first arc climbs from 0 at input 0 to 1 at input 0.36363637, since 7.5625 *
            // 0.1322 ≈ 1.
            if (input < 0.36363637F) {
                return 7.5625F * input * input;
            } else {
                float shifted;
                float curve;
                float offset;
                float result;
                // The second arc starts at 1, dips to 0.75 at input 0.54545456, and climbs back to
                // 1 at 0.72727275.
                if (input < 0.72727275F) {
                    shifted = input - 0.54545456F;
                    curve = 7.5625F * shifted * shifted;
                    offset = 0.75F;
                    result = curve + offset;
                } else if (input < 0.90909094F) {
                    shifted = input - 0.8181818F;
                    curve = 7.5625F * shifted * shifted;
                    offset = 0.9375F;
                    result = curve + offset;
                } else {
                    // The last arc ends exactly at 1 for input 1: 7.5625 * 0.04545456^2 =
                    // 0.015625, plus 0.984375.
                    shifted = input - 0.95454544F;
                    curve = 7.5625F * shifted * shifted;
                    offset = 0.984375F;
                    result = curve + offset;
                }

                return result;
            }
        }
    }
}
