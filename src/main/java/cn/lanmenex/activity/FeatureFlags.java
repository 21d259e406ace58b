/*
 * Compile-time flag holder; DEBUG_ENABLED is a constant true.
 */
package cn.lanmenex.activity;

public final class FeatureFlags {
    public static final boolean DEBUG_ENABLED = true;
}
