/*
 * Base fragment that runs numbered API requests off the main thread and hands parsed JSON back to
 * the subclass. A subclass calls startRequest with a request-type constant and parameters. A
 * RequestTask picks the endpoint for that type and posts the parameters encoded by CommonUtils.
 * Back on the main thread it passes a JSONObject, or null on any failure, to onResult along with
 * the same type. Tasks are kept in a list created in onCreate and cancelled in onDestroy, while
 * getTestData supplies canned JSON for several types and the loading helpers show and cancel a
 * dialog through DialogUtil.
 */
package cn.lanmenex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.lanmenex.config.ApiConfig;
import cn.lanmenex.util.CommonUtils;
import cn.lanmenex.util.DialogUtil;
import cn.lanmenex.util.HttpUtil;
import cn.lanmenex.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiFragment extends Fragment implements ApiConfig {
    /**
     * Request-type codes. request() maps each code to a server script under API_BASE, and the same
     * code is passed back to onResult so one handler can tell replies apart. Codes 19, 20, 21 and
     * 34 all post to get_records.php.
     */
    public static final int REQUEST_ADVICE = 25;
    public static final int REQUEST_CHECKIN = 24;
    public static final int REQUEST_EXCHANGE = 18;
    public static final int REQUEST_INVITER = 16;
    public static final int REQUEST_LOTTERY = 22;
    public static final int REQUEST_LOTTERY_PRIZES = 23;
    public static final int REQUEST_MODIFY_INVITER = 35;
    public static final int REQUEST_RECORDS = 19;
    public static final int REQUEST_RECORDS_LOG = 34;
    public static final int REQUEST_RECORDS_NUMBERS = 20;
    public static final int REQUEST_RECORDS_PRODUCTS = 21;
    public static final int REQUEST_RED_PACK = 33;
    public static final int REQUEST_SHARE_TASK = 32;
    public static final int REQUEST_USER_INFO = 17;
    private static final String LOG_TAG = ApiFragment.class.getName();
    /**
     * Host activity given at construction. It is set independently of getActivity(), which is what
     * request() uses for its connectivity check and parameter encoding.
     */
    FragmentManagerActivity activity;
    /**
     * Holds every started task so cancelTasks can stop them. It stays null until onCreate, so
     * startRequest must not be called before then.
     */
    private ArrayList<RequestTask> runningTasks = null;

    /**
     * Called on the main thread once per finished task. The result is null when the fragment had
     * no activity, the device was offline, the type had no endpoint, or the reply was empty or not
     * valid JSON.
     */
    protected abstract void onResult(JSONObject result, int requestType);

    /**
     * One request: the type and parameters are fixed at construction, the network call runs in
     * doInBackground, and the result reaches onResult through onPostExecute.
     */
    private class RequestTask extends AsyncTask<String, Void, String> {
        private LinkedHashMap<String, String> params = null;
        private String response = null;
        private int requestType;

        public RequestTask(int requestType, LinkedHashMap<String, String> params) {
            this.params = params;
            this.requestType = requestType;
        }

        /**
         * Runs on the worker thread. It returns null before any network call when the fragment has
         * no activity or CommonUtils reports no connection. It also returns null for a type with
         * no case, since result keeps its initial null.
         */
        protected String request(String... args) {
            String result = null;
            Logger.v(ApiFragment.LOG_TAG, "请求的参数：");
            Logger.v(ApiFragment.LOG_TAG, "加密后的数据：");
            // getActivity() is checked first because the parameter encoding below also needs the
            // activity as a Context.
            if (ApiFragment.this.getActivity() == null || !CommonUtils.isNetworkConnected(ApiFragment.this.getActivity())) {
                return null;
            }
            // Each case posts the same encoded parameters with an empty second argument; only the
            // script name differs by type.
            switch (this.requestType) {
                case ApiFragment.REQUEST_INVITER /*16*/:
                    result = HttpUtil.connectToURLPost(API_BASE + "post_inviter.php", "", CommonUtils.generateGetParameter(this.params, ApiFragment.this.getActivity()));
                    break;
                case ApiFragment.REQUEST_USER_INFO /*17*/:
                    result = HttpUtil.connectToURLPost(API_BASE + "post_userinfo.php", "", CommonUtils.generateGetParameter(this.params, ApiFragment.this.getActivity()));
                    break;
                case ApiFragment.REQUEST_EXCHANGE /*18*/:
                    result = HttpUtil.connectToURLPost(API_BASE + "exchange.php", "", CommonUtils.generateGetParameter(this.params, ApiFragment.this.getActivity()));
                    break;
                case ApiFragment.REQUEST_RECORDS /*19*/:
                    result = HttpUtil.connectToURLPost(API_BASE + "get_records.php", "", CommonUtils.generateGetParameter(this.params, ApiFragment.this.getActivity()));
                    break;
                case ApiFragment.REQUEST_RECORDS_NUMBERS /*20*/:
                    result = HttpUtil.connectToURLPost(API_BASE + "get_records.php", "", CommonUtils.generateGetParameter(this.params, ApiFragment.this.getActivity()));
                    break;
                case ApiFragment.REQUEST_RECORDS_PRODUCTS /*21*/:
                    result = HttpUtil.connectToURLPost(API_BASE + "get_records.php", "", CommonUtils.generateGetParameter(this.params, ApiFragment.this.getActivity()));
                    break;
                case ApiFragment.REQUEST_LOTTERY /*22*/:
                    result = HttpUtil.connectToURLPost(API_BASE + "get_lottery.php", "", CommonUtils.generateGetParameter(this.params, ApiFragment.this.getActivity()));
                    break;
                case ApiFragment.REQUEST_LOTTERY_PRIZES /*23*/:
                    result = HttpUtil.connectToURLPost(API_BASE + "lottery.php", "", CommonUtils.generateGetParameter(this.params, ApiFragment.this.getActivity()));
                    break;
                case ApiFragment.REQUEST_CHECKIN /*24*/:
                    result = HttpUtil.connectToURLPost(API_BASE + "checkin.php", "", CommonUtils.generateGetParameter(this.params, ApiFragment.this.getActivity()));
                    break;
                case ApiFragment.REQUEST_ADVICE /*25*/:
                    result = HttpUtil.connectToURLPost(API_BASE + "advice.php", "", CommonUtils.generateGetParameter(this.params, ApiFragment.this.getActivity()));
                    break;
                case ApiFragment.REQUEST_SHARE_TASK /*32*/:
                    result = HttpUtil.connectToURLPost(API_BASE + "share_task.php", "", CommonUtils.generateGetParameter(this.params, ApiFragment.this.getActivity()));
                    break;
                case ApiFragment.REQUEST_RED_PACK /*33*/:
                    result = HttpUtil.connectToURLPost(API_BASE + "get_red_pack.php", "", CommonUtils.generateGetParameter(this.params, ApiFragment.this.getActivity()));
                    break;
                case ApiFragment.REQUEST_RECORDS_LOG /*34*/:
                    result = HttpUtil.connectToURLPost(API_BASE + "get_records.php", "", CommonUtils.generateGetParameter(this.params, ApiFragment.this.getActivity()));
                    break;
                case ApiFragment.REQUEST_MODIFY_INVITER /*35*/:
                    result = HttpUtil.connectToURLPost(API_BASE + "modify_inviter.php", "", CommonUtils.generateGetParameter(this.params, ApiFragment.this.getActivity()));
                    break;
            }
            Logger.v(ApiFragment.LOG_TAG, "服务器返回的数据:" + result);
            return result;
        }

        /**
         * A reply that CommonUtils.isAvailable rejects and text that fails to parse as a JSON
         * object both become a null result, so the subclass sees a single failure path.
         */
        protected void onResponse(String result) {
            super.onPostExecute(result);
            if (!CommonUtils.isAvailable(result)) {
                ApiFragment.this.onResult(null, this.requestType);
                return;
            }
            try {
                ApiFragment.this.onResult(new JSONObject(result), this.requestType);
            } catch (JSONException e) {
                e.printStackTrace();
                ApiFragment.this.onResult(null, this.requestType);
            }
        }

        @Override
        protected String doInBackground(String[] args) {
            return request(args);
        }

        /**
         * Runs only if the task was not cancelled, because AsyncTask routes cancelled tasks to
         * onCancelled instead. That is what keeps onResult from firing after onDestroy has
         * cancelled the task.
         */
        @Override
        protected void onPostExecute(String result) {
            onResponse(result);
        }
    }

    /**
     * The activity is passed in directly rather than taken from attachment, so the fragment holds
     * it even before it is added.
     */
    public ApiFragment(FragmentManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.runningTasks = new ArrayList<>();
    }

    /**
     * execute is called before the task is added, so by the time cancelTasks walks the list every
     * entry has already left the PENDING state.
     */
    protected void startRequest(int requestType, LinkedHashMap<String, String> params) {
        RequestTask task = new RequestTask(requestType, params);
        task.execute(new String[]{""});
        this.runningTasks.add(task);
    }

    /**
     * Builds sample reply JSON shaped like the server's for six types; any other type returns
     * null. For example, type 19 yields status 1, total_count 32 and a records array of 20 entries
     * with ids 0 to 19, each stamped with the current time in arg2. A JSONException leaves only
     * the keys already put.
     */
    public String getTestData(int requestType) {
        JSONObject json = new JSONObject();
        String result = null;
        JSONObject obj = null;
        JSONArray array = null;
        switch (requestType) {
            // The inviter and user-info samples consist of a status of 1 plus a description
            // string.
            case ApiFragment.REQUEST_INVITER /*16*/:
                try {
                    json.put("status", "1");
                    json.put("des", "添加成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = json.toString();
                break;
            case ApiFragment.REQUEST_USER_INFO /*17*/:
                try {
                    json.put("status", "1");
                    json.put("des", "成功提交您的信息");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = json.toString();
                break;
            case ApiFragment.REQUEST_EXCHANGE /*18*/:
                try {
                    json.put("status", "-1");
                    json.put("total_money", "999");
                    json.put("offer_type", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = json.toString();
                break;
            case ApiFragment.REQUEST_RECORDS /*19*/:
                try {
                    json.put("status", "1");
                    json.put("total_count", "32");
                    array = new JSONArray();
                    for (int i = 0; i < 20; i++) {
                        obj = new JSONObject();
                        obj.put("id", String.valueOf(i));
                        obj.put("arg1", "任务区" + i);
                        obj.put("arg2", System.currentTimeMillis());
                        obj.put("arg3", "150");
                        array.put(obj);
                    }
                    json.put("records", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = json.toString();
                break;
            case ApiFragment.REQUEST_RECORDS_NUMBERS /*20*/:
                try {
                    json.put("status", "1");
                    json.put("total_count", "32");
                    array = new JSONArray();
                    for (int i = 0; i < 20; i++) {
                        obj = new JSONObject();
                        obj.put("id", String.valueOf(i));
                        obj.put("arg1", "8801254" + i);
                        obj.put("arg2", System.currentTimeMillis());
                        obj.put("arg3", "150");
                        array.put(obj);
                    }
                    json.put("records", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = json.toString();
                break;
            case ApiFragment.REQUEST_RECORDS_PRODUCTS /*21*/:
                try {
                    json.put("status", "1");
                    json.put("total_count", "32");
                    array = new JSONArray();
                    for (int i = 0; i < 20; i++) {
                        obj = new JSONObject();
                        obj.put("id", String.valueOf(i));
                        obj.put("arg1", "IPHONE" + i);
                        obj.put("arg2", System.currentTimeMillis());
                        obj.put("arg3", "150");
                        array.put(obj);
                    }
                    json.put("records", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = json.toString();
                break;
            // The lottery sample carries nine prizes with ids 1 to 9, because the loop starts at
            // 1. It adds goal, order_id, status, offer_id, total_money and cost fields, and JSON
            // errors here are swallowed silently.
            case ApiFragment.REQUEST_LOTTERY /*22*/:
                try {
                    json.put("goal", "4");
                    json.put("order_id", "1000000000");
                    json.put("status", "1");
                    json.put("offer_id", "1");
                    json.put("total_money", "799");
                    json.put("cost", "300");
                    array = new JSONArray();
                    for (int i = 1; i < 10; i++) {
                        obj = new JSONObject();
                        obj.put("id", String.valueOf(i));
                        obj.put("url", "local:" + i);
                        obj.put("des", "恭喜您，中了" + i + "号奖品");
                        array.put(obj);
                    }
                    json.put("lotterys", array);
                } catch (JSONException e) {
                }
                result = json.toString();
                break;
            // The prize-list sample repeats the same nine prizes with cost and offer_id but no
            // status field.
            case ApiFragment.REQUEST_LOTTERY_PRIZES /*23*/:
                try {
                    array = new JSONArray();
                    json.put("cost", "300");
                    json.put("offer_id", "1");
                    for (int i = 1; i < 10; i++) {
                        obj = new JSONObject();
                        obj.put("id", String.valueOf(i));
                        obj.put("url", "local:" + i);
                        obj.put("des", "恭喜您，中了" + i + "号奖品");
                        array.put(obj);
                    }
                    json.put("lotterys", array);
                } catch (JSONException e) {
                }
                result = json.toString();
                break;
        }
        return result;
    }

    /**
     * Cancels, with thread interruption, only the tasks still RUNNING. Finished tasks stay in the
     * list, and their results have already been delivered.
     */
    protected void cancelTasks() {
        if (this.runningTasks != null) {
            Iterator<RequestTask> iterator = this.runningTasks.iterator();
            while (iterator.hasNext()) {
                RequestTask task = iterator.next();
                if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                    task.cancel(true);
                }
            }
        }
    }

    /**
     * Both overloads show the dialog DialogUtil returns for the given context. dismissLoading
     * cancels it through DialogUtil without a context, so showing and dismissing are paired only
     * through that class.
     */
    protected void showLoading(Context context) {
        DialogUtil.getDialog(context).show();
    }

    protected void showLoading(Activity activity) {
        DialogUtil.getDialog(activity).show();
    }

    protected void dismissLoading() {
        DialogUtil.cancelDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Cancelling here stops in-flight requests so that their onResult calls do not run against a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTasks();
    }
}
