/*
 * Background task that fetches a PointsHub's points balance, falling back on stored history points
 * when the owner opts into them. Offline with valid history, it reports that balance at once.
 * Otherwise, if no query ran in the last 20 seconds, it either sends a pending award, whose reply
 * doubles as the balance reply, or asks for the balance directly. Success and failure are reported
 * to both the global pointsListener and the owner.
 */
package cn.lanmenex.activity;

import android.os.AsyncTask;

class QueryPointsTask extends AsyncTask<Void, Void, Boolean> {
    final PointsHub owner;

    /**
     * Returns true only when a balance was reported, whether from the server or from history.
     */
    protected Boolean queryPoints(Void... params) {
        boolean result = false;
        long prevTime = PointsHub.preferences.getLong("GetPointsTime", 0);
        long currTime = System.currentTimeMillis();
        String name = null;
        int balance = 0;
        if (this.owner.useHistoryPoints()) {
            balance = PointsHub.getHistoryPoints(this.owner.context);
            name = PointsHub.getHistoryPointsName(this.owner.context);
            // History counts as valid only when the balance is at least 0 and the name is set, so
            // a negative balance is treated as absent.
            if (!new NetworkChecker(this.owner.context).isConnect() && balance >= 0 && name != null) {
                if (PointsHub.pointsListener != null) {
                    PointsHub.pointsListener.getUpdatePoints(name, balance);
                }
                this.owner.onPointsUpdated(name, balance);
                return true;
            }
        }
        // Query the server only if the last query is at least 20 seconds old
        if (prevTime == 0 || (prevTime != 0 && currTime - prevTime >= 20000)) {
            String response;
            // A NumberFormatException while sending the pending award falls back to a plain
            // balance query.
            int type = PointsHub.getPendingAwardType(this.owner, PointsHub.preferences, "U_P");
            try {
                if (type != 0) {
                    response = PointsHub.sendPendingAward(this.owner, type, PointsHub.preferences);
                } else {
                    response = PointsHub.httpClient.request(UrlPaths.pointsBase() + UrlPaths.getPointsPath(), PointsHub.baseParams);
                }
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
                response = PointsHub.httpClient.request(UrlPaths.pointsBase() + UrlPaths.getPointsPath(), PointsHub.baseParams);
            }
            // With an empty reply, history enabled but invalid history, neither inner branch
            // returns. result then stays false and the failure below is reported.
            if (StringUtils.isEmpty(response)) {
                if (this.owner.useHistoryPoints()) {
                    if (balance >= 0 && name != null) {
                        if (PointsHub.pointsListener != null) {
                            PointsHub.pointsListener.getUpdatePoints(name, balance);
                        }
                        this.owner.onPointsUpdated(name, balance);
                        return true;
                    }
                } else {
                    if (PointsHub.pointsListener != null) {
                        PointsHub.pointsListener.getUpdatePointsFailed(PointsHub.messages.get("failed_to_update_points"));
                    }
                    this.owner.onPointsFailed(PointsHub.messages.get("failed_to_update_points"));
                    return false;
                }
            } else {
                result = PointsHub.handlePointsResponse(this.owner, response);
            }
            if (!result) {
                if (PointsHub.pointsListener != null) {
                    PointsHub.pointsListener.getUpdatePointsFailed(PointsHub.messages.get("failed_to_update_points"));
                }
                this.owner.onPointsFailed(PointsHub.messages.get("failed_to_update_points"));
            }
            return Boolean.valueOf(result);
        } else if (!this.owner.useHistoryPoints()) {
            return false;
        } else {
            if (balance < 0 || name == null) {
                return false;
            }
            if (PointsHub.pointsListener != null) {
                PointsHub.pointsListener.getUpdatePoints(name, balance);
            }
            this.owner.onPointsUpdated(name, balance);
            return true;
        }
    }

    @Override
    protected Boolean doInBackground(Void[] params) {
        return queryPoints(params);
    }

    QueryPointsTask(PointsHub owner) {
        this.owner = owner;
    }
}
