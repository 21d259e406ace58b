/*
 * Acts as the app's launch gate: it refuses to continue without a SIM IMSI or on an emulator,
 * binds IMEI, model and MAC on the first run and ends any later run whose values differ, then
 * sends a login request from a background AsyncTask. The login reply is parsed on the UI thread
 * into this activity's fields and into AppPreferences, after which MSG_LOGIN_DONE is posted to the
 * handler. startNextActivity passes that data as Intent extras to LoadingActivity on the first
 * launch or to FragmentManagerActivity otherwise, then finishes. Every failure path shows a toast,
 * closes the offer wall where it applies and finishes the activity.
 */
package cn.lanmenex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.lanmenex.bean.BankCard;
import cn.lanmenex.bean.CouponInfo;
import cn.lanmenex.bean.ContactInfo;
import cn.lanmenex.bean.DetailInfo;
import cn.lanmenex.bean.ItemGroup;
import cn.lanmenex.bean.RecordsSummary;
import cn.lanmenex.bean.ExchangePrize;
import cn.lanmenex.config.ApiConfig;
import cn.lanmenex.model.LevelInfo;
import cn.lanmenex.offers.OfferWallHelper;
import cn.lanmenex.util.AppPreferences;
import cn.lanmenex.util.CommonUtils;
import cn.lanmenex.util.CrashReporter;
import cn.lanmenex.util.DeviceInfo;
import cn.lanmenex.util.DialogUtil;
import cn.lanmenex.util.HttpUtil;
import cn.lanmenex.util.Logger;
import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements ApiConfig {
	/**
	 * The Message.what value that handleResponse posts to handler once a status "1" reply has been
	 * fully parsed.
	 */
	public static final int MSG_LOGIN_DONE = 16;// 登录完成的Message
	public static final int MSG_NEXT = 17;// 延时跳转
	private static final String TAG = SplashActivity.class.getSimpleName();
	/**
	 * Assigned in onCreate before the LoginTask is started, so handleResponse can write to it
	 * without a null check.
	 */
	AppPreferences prefs = null;
	// 登录接口返回的
	String userId = "";// 用户ID
	String totalMoney = "";
	String exchangeInfo = "";
	/**
	 * offerItems, exchangeTypes, shareTexts and bankCards are replaced by freshly built lists at
	 * the end of the parse, while levelItems and juanItems are appended to in place as the parse
	 * goes.
	 */
	ArrayList<DetailInfo> offerItems = new ArrayList<DetailInfo>();
	ContactInfo extraInfo = null;
	ArrayList<LevelInfo> levelItems = new ArrayList<LevelInfo>(); 
	ArrayList<CouponInfo> juanItems = new ArrayList<CouponInfo>();
	RecordsSummary recordsSummary = null;
	ArrayList<ItemGroup> exchangeTypes = new ArrayList<ItemGroup>();
	ArrayList<String> shareTexts = new ArrayList<String>();
	ArrayList<BankCard> bankCards = new ArrayList<BankCard>();

	/**
	 * startTime is set in onCreate and endTime in startNextActivity, and their difference decides
	 * how long to pause before opening FragmentManagerActivity.
	 */
	long startTime ;
	long endTime ;
	
	/**
	 * handleResponse posts MSG_LOGIN_DONE to this handler, which is built around this activity.
	 */
	Handler handler = new SplashHandler(SplashActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns off the analytics library's automatic per-activity page tracking, while onResume
		// and onPause still report the session.
		MobclickAgent.openActivityDurationTrack(false);
		setContentView(R.layout.splash);


		startTime = System.currentTimeMillis();
		prefs = AppPreferences.getMySharedPreferences(SplashActivity.this);
		// Without a usable IMSI the activity ends at once, and the return keeps the login request
		// and offer-wall setup from running.
		String simIMSI = DeviceInfo.getIMSI(this);
		if (!CommonUtils.isAvailable(simIMSI)) {
			Toast.makeText(SplashActivity.this, "请插入sim卡", Toast.LENGTH_LONG)
					.show();
			SplashActivity.this.finish();
			return;
		} else if (CommonUtils.isEmulator(this)) {
			Toast.makeText(SplashActivity.this, "您的设备异常", Toast.LENGTH_LONG)
			.show();
			SplashActivity.this.finish();
			return;
		} else {
			// The default "is_first_mark" is returned when the key was never written, which marks
			// the very first launch.
			String firstMark = prefs.getValue("sp_key_is_first_mark",
					"is_first_mark");
			if ("is_first_mark".equals(firstMark)) {
				// The device identity is stored once, and the flag then becomes "not_frst_mark",
				// so every later launch goes to the comparison branch.
				prefs.setValue("imei", DeviceInfo.getIMEI(SplashActivity.this));
				prefs.setValue("model", DeviceInfo.getDeviceModel());
				prefs.setValue("mac",
						DeviceInfo.getLocalMacAddress(SplashActivity.this));
				prefs.setValue("sp_key_is_first_mark", "not_frst_mark");
			} else {
				String key_imei = prefs.getValue("imei", "");
				String key_model = prefs.getValue("model", "");
				String key_mac = prefs.getValue("mac", "");
				// On later launches a missing stored value or a mismatch with the live value ends
				// the activity; for example, a stored model "A" against a current model "B" fails
				// here.
				if (!CommonUtils.isAvailable(key_imei)
						|| !CommonUtils.isAvailable(key_model)
						|| !CommonUtils.isAvailable(key_mac)
						|| !key_imei.equals(DeviceInfo.getIMEI(this))
						|| !key_model.equals(DeviceInfo.getDeviceModel())
						|| !key_mac.equals(DeviceInfo
								.getLocalMacAddress(SplashActivity.this))) {
					Toast.makeText(SplashActivity.this, "设备参数异常",
							Toast.LENGTH_LONG).show();
					SplashActivity.this.finish();
					return;
				}
			}
			// Any exception from the crash report upload is swallowed so that it cannot keep the
			// login from starting.
			try {
				new CrashReporter().doPost(this);
			} catch (Exception e) {
			}
			// LinkedHashMap keeps insertion order, so "type" comes before the device fields that
			// generateDeviceInfoParam adds, and generateGetParameter sees them in that order.
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("type", "android");
			DeviceInfo.generateDeviceInfoParam(SplashActivity.this, map);
			// LOGIN_BASE comes from the ApiConfig interface this class implements; the request
			// body is built from params, not from the string passed to execute.
			LoginTask loginTask = new LoginTask(LOGIN_BASE + "login.php", map);
			loginTask.execute("");

			// 初始化
			OfferWallHelper.initByType(this, 19);
		}
	

	}

	/**
	 * 获取主页面数据异步Task
	 * 
	 */
	class LoginTask extends AsyncTask<String, String, String> {
		/**
		 * Both values are fixed at construction and are read on the worker thread in request.
		 */
		private LinkedHashMap<String, String> params = null;
		private String url = null;

		public LoginTask(String url, LinkedHashMap<String, String> params) {
			this.params = params;
			this.url = url;
		}

		@Override
		protected String doInBackground(String... args) {
			Logger.v(TAG, "请求的参数：");
			Logger.v(TAG, "请求链接：" + url);
			Logger.v(TAG, "加密后的数据：");
			return request(args);
		}

		/**
		 * Returns null when there is no network connection, and handleResponse treats null as a
		 * network error; otherwise it returns whatever HttpUtil gives back for a POST to url with
		 * the encoded parameters.
		 */
		protected String request(String... args) {
			// 检测网络
			if (!CommonUtils.isNetworkConnected(SplashActivity.this)) {
				return null;
			}
			return HttpUtil.connectToURLPost(url, "",
					CommonUtils.generateGetParameter(params, SplashActivity.this));
		}

		@Override
		protected void onPostExecute(String string) {
			handleResponse(string);
		}

		/**
		 * Parses the login reply, stores some values in preferences and some in fields, and then
		 * either posts MSG_LOGIN_DONE or shows an error and finishes.
		 */
		protected void handleResponse(String string) {
			super.onPostExecute(string);
			// A null reply ends the activity with the network error text.
			if (string == null) {
				DialogUtil.showToast(SplashActivity.this, R.string.error_network);
				OfferWallHelper.close(SplashActivity.this);
				SplashActivity.this.finish();
				return;
			}
			try {
				// Strips a leading byte-order mark (U+FEFF), because JSONObject would reject a
				// reply that starts with one.
				if (string != null && string.startsWith("\ufeff")) {
					string = string.substring(1);
				}
				// The raw reply is stored under "aaa" before parsing, so even a reply that fails
				// to parse is kept.
				AppPreferences.getMySharedPreferences(SplashActivity.this)
						.setValue("aaa", string);
				JSONObject json = new JSONObject(string);
				// A missing "status" key throws JSONException and leads to the error_data path,
				// and any value other than "1" goes to the error branch.
				String status = json.getString("status");
				if ("1".equals(status)) {

					// Keys read with getString or getJSONArray without a has() check are required;
					// if any is absent, the JSONException aborts the whole parse and ends the
					// activity.
					String user_id = json.getString("user_id");
					prefs.setValue("user_id", user_id);
	
					String total_money = json.getString("total_money");
					JSONArray exchangeArray = json
							.getJSONArray("exchange_info");
					// Each entry adds num, two spaces, item and six spaces; for example, num
					// "130000****0" and item "兑换了0个Q币" add "130000****0  兑换了0个Q币      ".
					StringBuffer buffer = new StringBuffer();
					for (int k = 0; k < exchangeArray.length(); k++) {
						JSONObject exchangeObj = (JSONObject) exchangeArray
								.get(k);
						buffer.append(exchangeObj.getString("num"));
						buffer.append("  "
								+ exchangeObj.getString("item") + "      ");
					}

					// parse offer info
					JSONArray offers = new JSONArray();
					offers = json.getJSONArray("offer_item");
					// These local lists shadow the fields of the same name and are copied into
					// them only at the end, so a parse error leaves those fields as they were.
					ArrayList<DetailInfo> offerItems = new ArrayList<DetailInfo>();
					for (int i = 0; i < offers.length(); i++) {
						DetailInfo offerItem = new DetailInfo();
						JSONObject offerObj = (JSONObject) offers.get(i);
						// The mapping is name to label, tips to extra, task_count to note and id
						// to key.
						offerItem.label = offerObj.getString("name");
						offerItem.extra = offerObj.getString("tips");
						offerItem.note = offerObj
								.getString("task_count");
						offerItem.key = offerObj.getString("id");
						offerItems.add(offerItem);
					}
					// parse exchange type info
					ArrayList<ItemGroup> exchangeTypes = new ArrayList<ItemGroup>();
					JSONArray exchangeTypeArray = json
							.getJSONArray("exchange_type");
					for (int i = 0; i < exchangeTypeArray.length(); i++) {
						ItemGroup exType = new ItemGroup();
						JSONObject exObj = exchangeTypeArray.getJSONObject(i);
						// The mapping is icon to key, name to value, tips to label and type to
						// extra; "items" is optional, and each item becomes an ExchangePrize with
						// id, des, cost and rate.
						exType.key = exObj.getString("icon");
						exType.value = exObj.getString("name");
						exType.label = exObj.getString("tips");
						exType.extra = exObj.getString("type");
						if(exObj.has("items")){
							JSONArray items = exObj.getJSONArray("items");
							for (int j = 0; j < items.length(); j++) {
								JSONObject item = items.getJSONObject(j);
								ExchangePrize exItem = new ExchangePrize();
								exItem.key = item.getString("id");
								exItem.title = item.getString("des");
								exItem.cost = item.getString("cost");
								exItem.tip = item.getString("rate");
								exType.prizes.add(exItem);
							}
						}
						exchangeTypes.add(exType);
					}
					
					// parse bankcard info
					ArrayList<BankCard> bankCards = new ArrayList<BankCard>();
					// When "bankcardJson" is absent, an empty list is passed on rather than null.
					if(json.has("bankcardJson")){
						JSONArray bankcardsArray = json
								.getJSONArray("bankcardJson");
						for (int i = 0; i < bankcardsArray.length(); i++) {
							JSONObject obj = bankcardsArray.getJSONObject(i);
							BankCard card = new BankCard();
							card.key = obj.getString("bankId");
							card.name = obj.getString("bankName");
							bankCards.add(card);
						}
					}
					

					// The exchange URL, inviter id and the four account_info values are required
					// and are persisted to preferences.
					String exchangeUrl = json.getString("exchange_url");
					prefs.setValue("exchange_url", exchangeUrl);

					String inviterId = json.getString("inviter_id");
					prefs.setValue("inviter_id", inviterId);

					JSONObject accountInfo = json.getJSONObject("account_info");
					prefs.setValue("account_qq", accountInfo.getString("qq"));
					prefs.setValue("account_phone",
							accountInfo.getString("phone"));
					prefs.setValue("account_alipay",
							accountInfo.getString("alipay"));
					prefs.setValue("account_tenpay",
							accountInfo.getString("tenpay"));

					// extra_info arrives as a JSON string that is parsed a second time; when it is
					// unavailable, contact stays null and the next screen receives null.
					String extraInfo = json.getString("extra_info");
					ContactInfo contact = null;
					if (CommonUtils.isAvailable(extraInfo)) {
						JSONObject obj = new JSONObject(extraInfo);
						String msg = obj.getString("msg");
						String msgType = obj.getString("msg_type");
						String msgUrl = obj.getString("url");
						contact = new ContactInfo();
						contact.msg = msg;
						contact.type = msgType;
						contact.note = msgUrl;
					}
					// check_in_status and js_ad are required; the four optional keys after them
					// overwrite stored values only when present, so earlier stored values
					// otherwise remain.
					prefs.setValue("check_in_status",
							json.getString("check_in_status"));
					prefs.setValue("js_ad", json.getString("js_ad"));
					if(json.has("red_pack")) {
						prefs.setValue("red_pack", json.getString("red_pack"));
					}
					if(json.has("modify_cost")) {
						prefs.setValue("modify_cost", json.getString("modify_cost"));
					}
					if(json.has("ex_ru")) {
						prefs.setValue("ex_ru", json.getString("ex_ru"));
					}
					if(json.has("history_total_money")) {
						prefs.setValue("history_total_money", json.getString("history_total_money"));
					}
						
					// Coupons are added straight into the juanItems field, so they are kept even
					// if a later key fails to parse.
					if(json.has("juan")) {
						JSONArray juanItemsArray = json
								.getJSONArray("juan");
						for (int i = 0; i < juanItemsArray.length(); i++) {
							JSONObject obj = juanItemsArray.getJSONObject(i);
							CouponInfo juanItem = new CouponInfo();
							juanItem.id = obj.getString("id");
							juanItem.value = obj.getString("value");
							juanItem.num = obj.getString("num");
							juanItems.add(juanItem);
						}
						
					}
					
					//等级
					if(json.has("level_items")) {
						// The mapping is rank to key, need_yuanbao to value and give_yuanbao to
						// note, and items are added to the levelItems field.
						JSONArray levelItemsarray = json.getJSONArray("level_items");
						for (int i = 0; i < levelItemsarray.length(); i++) {
							JSONObject obj =  levelItemsarray.getJSONObject(i);
							LevelInfo levelItem = new LevelInfo();
							levelItem.key = obj.getString("rank");
							levelItem.value = obj.getString("need_yuanbao");
							levelItem.note = obj.getString("give_yuanbao");
							levelItems.add(levelItem);

						}	
					}
					
		
					//我的记录汇总
					if(json.has("records_summarize")) {
						// When "records_summarize" is absent, recordsSummary keeps its earlier
						// value, which is null on a fresh activity.
						JSONObject obj = json.getJSONObject("records_summarize");
						
						recordsSummary = new RecordsSummary();
						recordsSummary.wabaoReward = obj.getString("wabao_sum");
						recordsSummary.wabaoCount = obj.getString("wabao_count");
						recordsSummary.referReward = obj.getString("tuijian_sum");
						recordsSummary.referCount = obj.getString("tuijian_count");
						recordsSummary.exchangeReward = obj.getString("duihuan_sum");
						recordsSummary.exchangeCount = obj.getString("duihuan_count");
						recordsSummary.otherReward = obj.getString("other_sum");
					}
					
					
					//问答消息
					if(json.has("qa")) {	
						// Only the first question is examined, and an empty array leaves
						// isneedtoshowmessage unchanged.
						JSONArray jsonArray = json.getJSONArray("qa");
						if(jsonArray.length()>0){
					        JSONObject obj = jsonArray.getJSONObject(0);
					        if(obj.has("ans_id")) {
					        	
					        	//服务器返回的ID
						       String servAnswerId = obj.getString("ans_id");
	
						       if(CommonUtils.isAvailable(servAnswerId)){
			
						        //原来的id
						        String storedAnswerId = prefs.getValue("ans_id", "0");
						       // Both ids are compared as integers, and the stored id defaults to
						       // "0" so that any positive server id counts as newer on the first
						       // run.
						       int servId = Integer.valueOf(servAnswerId);
						       int storedId = Integer.valueOf(storedAnswerId);
						        // With the same id, the answer is refreshed, and the message is
						        // flagged for display only when the answer is non-empty and
						        // isreadanser is not "1".
						        if(servId == storedId){
						        	if(obj.has("ans")){
						        		String ans = obj.getString("ans");	
						        		if(ans != null && !"".equals(ans)){
							        	prefs.setValue("ans",obj.getString("ans"));
								        	String isreadanser = prefs.getValue("isreadanser", "0");
								        	if("1".equals(isreadanser)){//已读过答案则不显示
								        		  prefs.setValue("isneedtoshowmessage", "0");
								        	}else{
								        		 prefs.setValue("isneedtoshowmessage", "1");
								        	}				        			
						        		}
						        		else{//答案为空则不显示
						        			 prefs.setValue("isneedtoshowmessage", "0");
						        		}
						        	}else {
						        		 prefs.setValue("isneedtoshowmessage", "0");
						        	}
						        	
							        
						        }else if(servId > storedId){
							        prefs.setValue("ans_id", servAnswerId);
							        prefs.setValue("isreadanser", "0");//更新答案Id后 就不是已读的
							        if(obj.has("qu"))
							        	prefs.setValue("qu", obj.getString("qu"));
							        if(obj.has("ans")){
							        	String ans = obj.getString("ans");	
							        	
						        		if(ans != null && !"".equals(ans)){
							        	      prefs.setValue("ans",ans);
							        	      String isreadanser = prefs.getValue("isreadanser", "0");
							        	        if("1".equals(isreadanser)){//已读过答案则不显示
							        	        	prefs.setValue("isneedtoshowmessage", "0");
							        	        }else{
									        		 prefs.setValue("isneedtoshowmessage", "1");
									        	}
						        		}
						        		else{//答案为空则不显示
						        			prefs.setValue("isneedtoshowmessage", "0");
						        		}
								        	
								        }else{
								        	 prefs.setValue("isneedtoshowmessage", "0");
								        }
								        
							        
						        }
					        }
						        

					        
					        }
					        
						}
				
					}else {
						// Without a "qa" key, the message is never flagged for display.
						prefs.setValue("isneedtoshowmessage", "0");  
					}
					
									
					// 分享

						ArrayList<String> shareTexts = new ArrayList<String>();
					// An absent "share_text" key or an empty array both yield a single default
					// text; otherwise each element's "text" is added in order.
					if(json.has("share_text")) {
				
						JSONArray shareArray = json.getJSONArray("share_text");
						if(shareArray.length() == 0)
						{
							String defaultShareText = "报告队长：前方发现大波Q币、话费、支付宝充值！急寻赚钱合伙人！快来和我一起赚钱吧！下载地址：http://www.appsite.example";
							shareTexts.add(defaultShareText);
						}
						else {
					        for(int i=0;i<shareArray.length();i++){
						     JSONObject obj = shareArray.getJSONObject(i);
						     shareTexts.add(obj.getString("text"));
					        }
					
						}		
					}else {
						String defaultShareText = "报告队长：前方发现大波Q币、话费、支付宝充值！急寻赚钱合伙人！快来和我一起赚钱吧！下载地址：http://www.appsite.example";
						shareTexts.add(defaultShareText);
					}
					// These fields are assigned together only after every required key has parsed.
					SplashActivity.this.userId = user_id;
					SplashActivity.this.totalMoney = total_money;
					SplashActivity.this.exchangeInfo = buffer.toString();
					SplashActivity.this.offerItems = offerItems;
					SplashActivity.this.extraInfo = contact;
					SplashActivity.this.exchangeTypes = exchangeTypes;
					SplashActivity.this.shareTexts = shareTexts;
					SplashActivity.this.bankCards = bankCards;
					// MSG_LOGIN_DONE tells handler that the fields now hold the login data.
					Message msg = new Message();
					msg.what = SplashActivity.MSG_LOGIN_DONE;
					handler.sendMessage(msg);
					
				} else {
					// 错误提示
					if (json.has("des")) {
						String des = json.getString("des");
						DialogUtil.showToast(SplashActivity.this, des);
					} else {
						DialogUtil.showToast(SplashActivity.this,
								R.string.error_invalid);
					}
					OfferWallHelper.close(SplashActivity.this);
					SplashActivity.this.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();

				// 错误提示
				DialogUtil.showToast(SplashActivity.this, R.string.error_data);
				OfferWallHelper.close(SplashActivity.this);
				SplashActivity.this.finish();
			}
		}

	}
	
	/**
	 * Builds a canned login reply as a JSON string with status "1", sample user, exchange, offer
	 * and account data, and check_in_status "0".
	 */
	private String buildMockResponse(String mockType) {
		JSONObject json = new JSONObject();
		try {
			json.put("status", "1");
			json.put("user_id", "1000000");
			json.put("total_money", "18988");
			
			// exchange info
			JSONArray exchangeArray = new JSONArray();
			// Ten sample exchange entries, numbered 0 to 9 in both num and item.
			for(int i=0;i<10;i++)
			{
				JSONObject obj = new JSONObject();
				obj.put("num", "130000****" + i);
				obj.put("item", "兑换了" + i + "个Q币");
				exchangeArray.put(obj);
			}
			json.put("exchange_info", exchangeArray);
			
			//extra_info
			JSONObject extraInfo = new JSONObject();
			// The constant 4 always selects the web-page case, so extra_info gets msg_type "4" and
			// a URL.
			switch(4)
			{
			case 1:
				extraInfo.put("msg_type", "1");
				extraInfo.put("msg", "这是纯文本展示");
				extraInfo.put("url", "");
				break;
			case 2:
				extraInfo.put("msg_type", "2");
				extraInfo.put("msg", "这是跳转到抽奖界面");
				extraInfo.put("url", "");
				break;
			case 3:
				extraInfo.put("msg_type", "3");
				extraInfo.put("msg", "这是跳转到某个墙");
				extraInfo.put("url", "id:");
				break;
			case 4:
				extraInfo.put("msg_type", "4");
				extraInfo.put("msg", "这是跳转到网页上");
				extraInfo.put("url", "http://www.baidu.com");
				break;
			default:
				break;
			}
			// Here extra_info is put as a nested object, and its toString form is what appears in
			// the output.
			json.put("extra_info", extraInfo);
			
			// offer_item
			JSONArray offerItems = new JSONArray();
			// Ten sample offers, each with id "1" and task_count equal to its index.
			for(int i=0;i<10;i++)
			{
				JSONObject obj = new JSONObject();
				obj.put("icon", "http://www.baidu.com");
				obj.put("name", "挖宝" + i + "区");
				obj.put("tips", "结算快，积分高");
				obj.put("task_count", i+"");
				obj.put("id", "1");
				offerItems.put(obj);
			}
			json.put("offer_item", offerItems);
			
			// exchange_type
			JSONObject exTypeItem = new JSONObject();
			exTypeItem.put("qq", "1");
			exTypeItem.put("phone", "1");
			exTypeItem.put("alipay", "0");
			exTypeItem.put("tenpay", "1");
			// Here exchange_type is a flat object of flags rather than an array.
			json.put("exchange_type", exTypeItem);
			
			// inviter_id
			json.put("inviter_id", "123465");
			
			// acccount_info
			JSONObject accountInfo = new JSONObject();
			accountInfo.put("qq", "10000000");
			accountInfo.put("phone", "13800138000");
			accountInfo.put("alipay", "alipay@appsite.example");
			accountInfo.put("tenpay", "tenpay@appsite.example");
			json.put("account_info", accountInfo);
			
			// exchange qq
			JSONArray exQQ = new JSONArray();
			JSONObject exQQ1 = new JSONObject();
			exQQ1.put("id", "1");
			exQQ1.put("des", "1个Q币需要消耗100个元宝");
			JSONObject exQQ2 = new JSONObject();
			exQQ2.put("id", "2");
			exQQ2.put("des", "5个Q币需要消耗500个元宝");
			JSONObject exQQ3 = new JSONObject();
			exQQ3.put("id", "3");
			exQQ3.put("des", "10个Q币需要消耗1000个元宝");
			JSONObject exQQ4 = new JSONObject();
			exQQ4.put("id", "4");
			exQQ4.put("des", "15个Q币需要消耗1500个元宝");
			JSONObject exQQ5 = new JSONObject();
			exQQ5.put("id", "5");
			exQQ5.put("des", "20个Q币需要消耗2000个元宝");
			exQQ.put(exQQ1);
			exQQ.put(exQQ2);
			exQQ.put(exQQ3);
			exQQ.put(exQQ4);
			exQQ.put(exQQ5);
			
			// exchange phone
			JSONArray exPhone = new JSONArray();
			JSONObject exPhone1 = new JSONObject();
			exPhone1.put("id", "6");
			exPhone1.put("des", "10元话费需要消耗1000个元宝");
			JSONObject exPhone2 = new JSONObject();
			exPhone2.put("id", "7");
			exPhone2.put("des", "20元话费需要消耗5000个元宝");
			JSONObject exPhone3 = new JSONObject();
			exPhone3.put("id", "8");
			exPhone3.put("des", "30元话费需要消耗10000个元宝");
			JSONObject exPhone4 = new JSONObject();
			exPhone4.put("id", "9");
			exPhone4.put("des", "50元话费需要消耗15000个元宝");
			JSONObject exPhone5 = new JSONObject();
			exPhone5.put("id", "10");
			exPhone5.put("des", "100元话费需要消耗20000个元宝");
			exPhone.put(exPhone1);
			exPhone.put(exPhone2);
			exPhone.put(exPhone3);
			exPhone.put(exPhone4);
			exPhone.put(exPhone5);
			
			// The same exPhone array is reused for the phone, alipay and tenpay item lists.
			json.put("exchange_qq_items", exQQ);
			json.put("exchange_phone_items", exPhone);
			json.put("exchange_alipay_items", exPhone);
			json.put("exchange_tenpay_items", exPhone);
			
			// check in status
			json.put("check_in_status", "0");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Extra names match the JSON keys they came from. The ArrayLists travel as Serializable, so
	 * their element types must be Serializable at runtime. ContactInfo and RecordsSummary must be
	 * Serializable or Parcelable for these putExtra calls.
	 */
	final void startNextActivity(String userId, String totalMoney,
			String exchangeInfo, ArrayList<DetailInfo> offerItems,
			ContactInfo extraInfo, ArrayList<ItemGroup> exchangeTypes,ArrayList<String> shareTexts,ArrayList<LevelInfo> levelItems,RecordsSummary recordsSummary,ArrayList<CouponInfo> juanItems,ArrayList<BankCard> bankCards) {
		// The default "is_first_loading" is returned when the key was never written, and that case
		// routes to LoadingActivity; this method does not write the key.
		String firstLoadingKey = prefs.getValue("sp_key_is_firstloading",
				"is_first_loading");
		if ("is_first_loading".equals(firstLoadingKey)) {
			// 第一次启动，跳转到引导页
			Intent intent = new Intent(SplashActivity.this,
					LoadingActivity.class);
			intent.putExtra("user_id", userId);
			intent.putExtra("total_money", totalMoney);
			intent.putExtra("exchange_info", exchangeInfo);
			intent.putExtra("offer_item", offerItems);
			intent.putExtra("extra_info", extraInfo);
			intent.putExtra("exchange_type", exchangeTypes);
			intent.putExtra("share_text", shareTexts);
			intent.putExtra("level_items", levelItems);
			intent.putExtra("records_summarize", recordsSummary);
			intent.putExtra("juan", juanItems);
			intent.putExtra("bankcardJson", bankCards);	
			// Finishing after startActivity removes the splash screen from the back stack.
			startActivity(intent);
			this.finish();
		} else {
			Intent intent = new Intent(SplashActivity.this,
					FragmentManagerActivity.class);
			intent.putExtra("user_id", userId);
			intent.putExtra("total_money", totalMoney);
			intent.putExtra("exchange_info", exchangeInfo);
			intent.putExtra("offer_item", offerItems);
			intent.putExtra("extra_info", extraInfo);
			intent.putExtra("exchange_type", exchangeTypes);
			intent.putExtra("share_text", shareTexts);
			intent.putExtra("level_items", levelItems);	
			intent.putExtra("records_summarize", recordsSummary);
			intent.putExtra("juan", juanItems);
			intent.putExtra("bankcardJson", bankCards);	
			
			// Keeps the splash screen on for at least 500 ms counted from onCreate; for example,
			// an elapsed time of 320 ms sleeps for 180 ms, and 700 ms does not sleep.
			endTime = System.currentTimeMillis();
			//计算时间差
			long elapsed = endTime - startTime;
			if(elapsed < 500 && 500 - elapsed > 0)
			{					
				try {
					// Thread.sleep blocks the thread that calls startNextActivity for the
					// remaining time.
					Thread.sleep(500 - elapsed);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}			
			startActivity(intent);
			// The slide transition is applied only on this branch, not on the LoadingActivity
			// branch.
			overridePendingTransition(	android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			this.finish();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The analytics and push calls are paired here and in onPause so each library can track
		// the foreground session.
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
