package com.image.browser.utils;

/**
 * Span arithmetic for the neighbour search: a span starts at its position and runs its length.
 */
public class Tool {

    /**
     * Whether the spans [p1, p1 + l1] and [p2, p2 + l2] share more than a point.
     */
    public static boolean checkLine(float p1, float l1, float p2, float l2) {
        return p1 < p2 + l2 && p2 < p1 + l1;
    }

    /**
     * The length the two spans share; 0 or less when they do not overlap.
     */
    public static float lineCloss(float p1, float l1, float p2, float l2) {
        return Math.min(p1 + l1, p2 + l2) - Math.max(p1, p2);
    }
}
