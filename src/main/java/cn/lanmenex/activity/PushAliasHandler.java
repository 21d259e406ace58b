/*
 * Handles the delayed alias-retry message. For what 17 it initialises JPush again with the
 * application context and sets FragmentManagerActivity.userId as the alias, reporting to a
 * RetryAliasCallback. That callback can post another 17, so retries repeat until a code other than
 * 6002 comes back.
 */
package cn.lanmenex.activity;

import android.os.Handler;
import android.os.Message;

class PushAliasHandler extends Handler {
    final FragmentManagerActivity activity;

    PushAliasHandler(FragmentManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 17: {
                cn.jpush.android.api.JPushInterface.init(activity.getApplicationContext());
                cn.jpush.android.api.JPushInterface.setAlias(activity.getApplicationContext(), FragmentManagerActivity.userId, new RetryAliasCallback(this));
                break;
            }
        }
    }
}
