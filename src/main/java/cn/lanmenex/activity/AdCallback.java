/*
 * Base callback with empty default handlers for popup, banner and offer events, config delivery
 * and errors, so subclasses override only what they need.
 */
package cn.lanmenex.activity;

public class AdCallback {
    public void onPopClose() {
    }

    public void onBannerClose() {
    }

    public void onOffersClose() {
    }

    public void onGetConfig(String config) {
    }

    public void onPopNoData() {
    }

    public void onBannerNoData() {
    }

    protected void notifyError(int code, String caller, String info) {
    }
}
