package cn.lanmenex.callback;

/**
 * Marks a screen that takes server answers. The answers arrive through ApiFragment.onResult, so
 * this declares nothing.
 */
public interface ApiCallback {
}
