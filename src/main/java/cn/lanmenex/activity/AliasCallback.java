/*
 * Receives the JPush result of setting the user alias for the activity. On response code 6002 it
 * logs the failure and posts message 17 to the activity's handler, 15 seconds later, to try again.
 * Any other code marks JPush as registered on the activity.
 */
package cn.lanmenex.activity;

import android.os.Message;

import cn.lanmenex.util.Logger;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasCallback implements TagAliasCallback {
    final FragmentManagerActivity activity;

    AliasCallback(FragmentManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        Logger.v(FragmentManagerActivity.TAG, "gotResult:responseCode:" + responseCode + "    原设置的别名:" + alias);
        if (responseCode == 6002) {
            Logger.v(FragmentManagerActivity.TAG, "连接push服务器失败，重新请求连接");
            // retry setting the alias later
            Message message = new Message();
            message.what = 17;
            activity.handler.sendMessageDelayed(message, 15000);
        } else {
            activity.markJpushRegistered();
        }
    }
}
