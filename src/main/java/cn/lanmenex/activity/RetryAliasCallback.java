/*
 * Result handler for a retried alias request, working like AliasCallback but reaching the activity
 * through the handler that made the retry. Code 6002 posts message 17 to the activity's handler
 * again after 15000 ms. Any other code, success or error, marks JPush as registered.
 */
package cn.lanmenex.activity;

import android.os.Message;

import cn.lanmenex.util.Logger;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class RetryAliasCallback implements TagAliasCallback {
    final PushAliasHandler handler;

    RetryAliasCallback(PushAliasHandler handler) {
        this.handler = handler;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        Logger.v(FragmentManagerActivity.TAG, "gotResult:responseCode:" + responseCode + "    原设置的别名:" + alias);
        if (responseCode == 6002) {
            Logger.v(FragmentManagerActivity.TAG, "连接push服务器失败，重新请求连接");
            // retry setting the alias later
            Message message = new Message();
            message.what = 17;
            handler.activity.handler.sendMessageDelayed(message, 15000);
        } else {
            handler.activity.markJpushRegistered();
        }
    }
}
