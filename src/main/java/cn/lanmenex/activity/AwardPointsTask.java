/*
 * Background task that reports a points award to the server for a PointsHub. When a connection
 * exists, it first sends any pending award stored under the U_P preference. It then posts the
 * shared base parameters plus the owner's award key and amount, and passes the reply to
 * PointsHub.handlePointsResponse. A failure notifies both the global points listener and the
 * owner, and when offline the amount is saved for later.
 */
package cn.lanmenex.activity;

import android.os.AsyncTask;

class AwardPointsTask extends AsyncTask<Void, Void, Boolean> {
    final PointsHub owner;

    protected Boolean awardPoints(Void... params) {
        boolean result = false;
        if (new NetworkChecker(this.owner.context).isConnect()) {
            int type = PointsHub.getPendingAwardType(this.owner, PointsHub.preferences, "U_P");
            // A type of 0 means nothing is pending; any other type is sent before the new award.
            if (type != 0) {
                PointsHub.sendPendingAward(this.owner, type, PointsHub.preferences);
            }
            String url = UrlPaths.pointsBase() + UrlPaths.awardPointsPath();
            String query = PointsHub.baseParams + "&" + this.owner.awardKey + "=" + this.owner.awardAmount;
            String response = PointsHub.httpClient.request(url, query);
            if (StringUtils.isEmpty(response)) {
                result = false;
            } else {
                result = PointsHub.handlePointsResponse(this.owner, response);
            }
            if (!result) {
                if (PointsHub.pointsListener != null) {
                    PointsHub.pointsListener.getUpdatePointsFailed(PointsHub.messages.get("failed_to_award_points"));
                }
                this.owner.onPointsFailed(PointsHub.messages.get("failed_to_award_points"));
            }
        } else {
            // Offline: keep the award to send it later
            this.owner.saveOfflinePoints("award", this.owner.awardAmount);
        }
        return result;
    }

    @Override
    protected Boolean doInBackground(Void[] params) {
        return awardPoints(params);
    }

    AwardPointsTask(PointsHub owner) {
        this.owner = owner;
    }
}
