/*
 * Background task that fetches the configuration text with PointsHub's base parameters and parses
 * its UTF-8 bytes with the owner's parseConfig. On the main thread it hands the parsed list and
 * the silent flag to PointsHub.onConfigLoaded.
 */
package cn.lanmenex.activity;

import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

class ConfigLoadTask extends AsyncTask<Void, Void, Boolean> {
    String response = "";
    List items = null;
    final PointsHub owner;
    boolean silent = false;

    ConfigLoadTask(PointsHub owner, boolean silent) {
        this.owner = owner;
        this.silent = silent;
    }

    protected Boolean loadData(Void... params) {
        boolean success = false;
        this.response = PointsHub.httpClient.request(UrlPaths.configBase() + UrlPaths.configPath(), PointsHub.baseParams);
        try {
            if (!StringUtils.isEmpty(this.response)) {
                this.items = this.owner.parseConfig(new ByteArrayInputStream(this.response.getBytes("UTF-8")));
                success = true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * onConfigLoaded runs after every load, including one with an empty reply, in which case items
     * is still null.
     */
    protected void applyResult(Boolean result) {
        PointsHub.onConfigLoaded(this.owner, this.silent, this.items);
    }

    @Override
    protected Boolean doInBackground(Void[] params) {
        return loadData(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        applyResult(result);
    }
}
