/*
 * Runnable that, when the given url is non-empty, loads a banner into the config's container by
 * requesting the config url with PointsHub's base parameters appended. Otherwise it tells the
 * owner's banner callback there is no data.
 */
package cn.lanmenex.activity;

class BannerFetchTask implements Runnable {
    final BannerConfig config;
    final String url;

    BannerFetchTask(BannerConfig config, String url) {
        this.config = config;
        this.url = url;
    }

    @Override
    public void run() {
        if (!StringUtils.isEmpty(this.url)) {
            new BannerRequest(this.config.context, this.config.url + PointsHub.baseParams, this.config.container, this.config.listener).load();
            return;
        }
        if (this.config.owner.bannerCallback != null) {
            this.config.owner.bannerCallback.onBannerNoData();
        }
    }
}
