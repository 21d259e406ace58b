/*
 * Lottery screen. On view creation it asks the server for the prize list, shuffles it and shows it
 * in a three-column grid through LotteryAdapter. getView starts each item's animation from the
 * shared state field, so every notifyDataSetChanged call replays the animations for the current
 * state. Tapping the button charges the cost locally, switches to STATE_SPINNING and requests a
 * draw. Listener classes then chain the spin, card-back and blink animations, using spinsDone and
 * fadesDone to wait for nine items. They also read resultStatus, which onResult sets when the draw
 * answer arrives.
 */
package cn.lanmenex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.lanmenex.bean.CouponInfo;
import cn.lanmenex.config.ApiConfig;
import cn.lanmenex.model.PrizeInfo;
import cn.lanmenex.util.DialogUtil;
import cn.lanmenex.view.CustomDialog;

@SuppressLint("ValidFragment")
public class LotteryFragment extends ApiFragment implements ApiConfig {

	static final String TAG = LotteryFragment.class.getSimpleName();
	
	/**
	 * getView picks its animation by state.
	 */
	private static final int STATE_INITIAL = 0;
	static final int STATE_SPINNING = 1;
	static final int STATE_REVEALED = 2;
	private static final int STATE_IDLE = 3;
	
	/**
	 * getView has no branch for this state, the next one or STATE_IDLE, so in them items show
	 * their prize images without animation.
	 */
	public static final int STATE_DONE = 4;
	public static final int STATE_DISMISSED = 5;

	/**
	 * Coins charged per draw, parsed from the cost field of both server answers;
	 * LotteryStartClickListener subtracts it from the user's total.
	 */
	int cost = 0;
	
	/**
	 * Kept from onCreateView because getView inflates every grid item with it.
	 */
	LayoutInflater inflater;

	TextView tipsView;
	
	/**
	 * Prizes in display order after shuffling: key holds the server id, value the image URL or a
	 * local marker, and note the description.
	 */
	ArrayList<PrizeInfo> prizeItems;

	LotteryAdapter adapter;

	/**
	 * spinsDone counts items that finished the spin. fadesDone counts items that finished the
	 * fade cycle. Each is reset to 0 when it reaches 9.
	 */
	int spinsDone, fadesDone;

	int state;

	/**
	 * Shared by all items in STATE_INITIAL. Each starts one parent width or height off to one side
	 * and slides into place over 1000 ms.
	 */
	TranslateAnimation slideFromRight, slideFromLeft, slideFromBottom,
			slideFromTop;

	String goal = null;
	String orderId = null;
	String totalMoney;
	/**
	 * Set by the prize list and again by every draw answer. showResultDialog treats "-1" as having
	 * no task to offer, and OfferGoClickListener answers "-2" with a toast only.
	 */
	String offerId;
	
	/**
	 * 0 while a draw is pending, 1 after a successful draw, -2 when the server answered status -1,
	 * and -1 when it answered any other status, nothing, or an answer that can't be read.
	 */
	int resultStatus = 0;

	TextView lotteryButton;
	GridView gridView;

	public LotteryFragment(FragmentManagerActivity activity) {
		super(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prizeItems = new ArrayList<PrizeInfo>();

		state = STATE_INITIAL;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// onResult dismisses this loading indicator once the prize list has been parsed.
		showLoading(getActivity());

		// The grid gets its adapter only when this answer arrives, so it stays empty until then.
		startRequest(REQUEST_LOTTERY_PRIZES, new LinkedHashMap<String, String>());

		View view = inflater.inflate(R.layout.lottery, container, false);

		initAnimations();

		tipsView = (TextView) view.findViewById(R.id.tv_tips);
		gridView = (GridView) view.findViewById(R.id.gv_game);

		// 保存inflater用于加载子ItemView
		this.inflater = inflater;

		// 加载奖品项
		adapter = new LotteryAdapter();

		// 初化抽奖按钮
		lotteryButton = (TextView) view.findViewById(R.id.tv_lottery);
		lotteryButton.setOnClickListener(new LotteryStartClickListener(this));

		return view;
	}

	private void initAnimations() {
		slideFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		slideFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		slideFromBottom = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		slideFromTop = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		slideFromRight.setDuration(1000);
		slideFromLeft.setDuration(1000);
		slideFromBottom.setDuration(1000);
		slideFromTop.setDuration(1000);
	}

	/**
	 * Linear search that returns the index of the first prize whose key equals id, or -1 when none
	 * does.
	 */
	int indexOfPrizeId(String id) {
		for (int i = 0; i < prizeItems.size(); i++) {
			if (prizeItems.get(i).key.equals(id)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Maps a local image marker to a bundled drawable using the integer after its first six
	 * characters. 2 to 9 pick lottery_02 to lottery_09; any other number, 1 included, keeps
	 * lottery_01.
	 */
	int localImageResource(String name) {
		int resId = R.drawable.lottery_01;
		switch (Integer.valueOf(name.substring(6))) {
		case 2:
			resId = R.drawable.lottery_02;
			break;
		case 3:
			resId = R.drawable.lottery_03;
			break;
		case 4:
			resId = R.drawable.lottery_04;
			break;
		case 5:
			resId = R.drawable.lottery_05;
			break;
		case 6:
			resId = R.drawable.lottery_06;
			break;
		case 7:
			resId = R.drawable.lottery_07;
			break;
		case 8:
			resId = R.drawable.lottery_08;
			break;
		case 9:
			resId = R.drawable.lottery_09;
			break;
		default:
			break;
		}
		return resId;
	}

	/**
	 * Grid with three columns: position 5 is row 1, column 2, and the middle cell is position 4
	 * (row 1, column 1).
	 */
	int rowOf(int position) {
		return position / 3;
	}

	int columnOf(int position) {
		return position % 3;
	}

	/**
	 * The prize list replaces prizeItems, is shuffled and attaches the adapter, which starts the
	 * slide-in. A draw answer sets resultStatus for ItemFadeOutListener; on status "1" it also
	 * stores goal, order, total, cost and coupons, and on "-1" the total and offer id. A null
	 * answer changes resultStatus only for a draw and leaves a prize request untouched.
	 */
	@Override
	protected void onResult(JSONObject result, int id) {
		if (result != null) {
			String status = null;
			JSONArray array = null;
			switch (id) {
			case REQUEST_LOTTERY_PRIZES:
				try {
					array = result.getJSONArray("lotterys");
					cost = Integer.valueOf(result.getString("cost"));
					tipsView.setText("提示：抽奖一次将会消耗您" + cost + "个元宝，100%中奖！");
					// 清空已存在的抽奖项
					if (prizeItems != null && prizeItems.size() != 0) {
						prizeItems.clear();
					}

					// 加入新的抽奖项
					for (int i = 0; i < array.length(); i++) {
						PrizeInfo item = new PrizeInfo();
						item.key = array.getJSONObject(i).getString("id");
						item.value = array.getJSONObject(i).getString("url");
						item.note = array.getJSONObject(i).getString("des");
						prizeItems.add(item);
					}
					offerId = result.getString("offer_id");
					// 对象奖品按随机顺序排列
					randomArray(prizeItems);

					// 对话框消失
					dismissLoading();

					// 显示大转盘
					gridView.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_LOTTERY:
				try {
					status = result.getString("status");
					if ("1".equals(status)) {
						goal = result.getString("goal");
						orderId = result.getString("order_id");
						totalMoney = result.getString("total_money");
						offerId = result.getString("offer_id");
						cost = Integer.valueOf(result.getString("cost"));
						tipsView.setText("提示：抽奖一次将会消耗您" + cost + "个元宝，100%中奖！");
						resultStatus = 1;
						if (result.has("juan")) {
							array = result.getJSONArray("juan");
							ArrayList<CouponInfo> juanItems = new ArrayList<CouponInfo>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject juanRow = array.getJSONObject(i);
								CouponInfo item = new CouponInfo();
								item.id = juanRow.getString("id");
								item.value = juanRow.getString("value");
								item.num = juanRow.getString("num");
								juanItems.add(item);
							}
							// The activity's coupon list is replaced in place; it is created first
							// when it does not exist yet.
							if (activity.juanItems == null) {
								activity.juanItems = new ArrayList<CouponInfo>();
								activity.juanItems.addAll(juanItems);
							} else {
								activity.juanItems.clear();
								activity.juanItems.addAll(juanItems);
							}
						}
					}
					else if ("-1".equals(status)) {
						totalMoney = result.getString("total_money");
						offerId = result.getString("offer_id");
						resultStatus = -2;
					} else {
						DialogUtil.showToast(getActivity(), R.string.error_invalid);
						resultStatus = -1;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					resultStatus = -1;
				}
				break;
			}
		} else if (id == REQUEST_LOTTERY) {
			resultStatus = -1;
		}

	}

	final void setButtonGray() {
		lotteryButton.setBackgroundResource(R.drawable.corners_bg_gray);
	}

	final void setButtonRed() {
		lotteryButton.setBackgroundResource(R.drawable.corners_bg_red);
	}

	/**
	 * An offerId of "-1" gives a dialog whose button only closes it. Any other id relabels the
	 * button to go to the task wall and hands the id to OfferGoClickListener.
	 */
	void showResultDialog(String msg, String offerId) {
		if ("-1".equals(offerId)) {
			// 显示对话框
			CustomDialog dialog = new CustomDialog(getActivity(),
					R.style.MyDialog);
			dialog.setContentView(R.layout.my_lottery_dialog);

			TextView btn = (TextView) dialog.findViewById(R.id.tv_ok);
			btn.setOnClickListener(new LotteryDialogCloseListener(this, dialog));

			TextView dialog_des = (TextView) dialog.findViewById(R.id.iv_des);
			dialog_des.setText(msg);

			dialog.show();

		} else {
			// 显示对话框
			CustomDialog dialog = new CustomDialog(getActivity(),
					R.style.MyDialog);
			dialog.setContentView(R.layout.my_lottery_dialog);
			// 点击去完成按钮时切换到任务墙窗口
			TextView btn = (TextView) dialog.findViewById(R.id.tv_ok);
			btn.setText(R.string.go_to_offer);
			btn.setOnClickListener(new OfferGoClickListener(this, dialog, offerId));

			TextView dialog_des = (TextView) dialog.findViewById(R.id.iv_des);
			dialog_des.setText(msg);

			dialog.show();
		}
	}

	/**
	 * Shuffles in place, so the caller's list itself is reordered.
	 */
	public void randomArray(ArrayList<PrizeInfo> list) {
		Collections.shuffle(list);
	}

	/**
	 * 大转盘的适配器
	 */
	public class LotteryAdapter extends BaseAdapter {

		ArrayList<View> views;

		// 供动画监听器访问所属的Fragment
		final LotteryFragment fragment = LotteryFragment.this;

		public LotteryAdapter() {
			views = new ArrayList<View>();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getCount() {
			// One grid cell per prize; the count is 0 before the prize list arrives.
			return prizeItems.size();
		}

		/**
		 * Inflates a fresh item on every call, so each notifyDataSetChanged builds new views and
		 * starts their animations again for the current state.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout layout = (RelativeLayout) LotteryFragment.this.inflater
					.inflate(R.layout.lottery_item, null);
			NetworkImageView item = (NetworkImageView) layout
					.findViewById(R.id.niv_prize);
			String url = prizeItems.get(position).value;
			// URLs containing "local" use a bundled drawable from localImageResource; an empty URL
			// with no loader shows that default image.
			if (url.contains("local")) {
				item.setDefaultImageResId(localImageResource(url));
				item.setImageUrl("", null);
			} else {
				item.setDefaultImageResId(R.drawable.default_gray_background);
				item.setErrorImageResId(R.drawable.default_gray_background);
				// Network images load through the activity's request queue and cache, with a gray
				// background shown while loading and on error.
				item.setImageUrl(prizeItems.get(position).value, new ImageLoader(activity.requestQueue, activity.dataCache));
			}

			if (state == STATE_SPINNING) {
				int row = rowOf(position);
				int column = columnOf(position);
				// Moves the item by (1 - column) of its own width and (1 - row) of its own height.
				// For example, position 0 goes one width right and one height down, and position 4
				// stays put. ItemTranslateEndListener takes over when the move ends.
				TranslateAnimation tAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1 - column,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1 - row);
				tAnimation.setDuration(1000);
				tAnimation.setAnimationListener(new ItemTranslateEndListener(this,
						item, column, row, layout));
				layout.startAnimation(tAnimation);

			} else if (state == STATE_INITIAL) {
				// Each item slides in from a random one of the four sides.
				switch (new Random().nextInt(4)) {
				case 0:
					layout.startAnimation(slideFromRight);
					break;
				case 1:
					layout.startAnimation(slideFromLeft);
					break;
				case 2:
					layout.startAnimation(slideFromBottom);
					break;
				case 3:
					layout.startAnimation(slideFromTop);
					break;
				default:
					break;
				}

			} else if (state == STATE_REVEALED) {
				item.setDefaultImageResId(R.drawable.lottery_bg);
				item.setImageUrl("", null);
				// Card-back items fade from full to none, starting 0 to 891 ms late. Repeating 3
				// to 7 times makes each item play 4 to 8 times before ItemFadeInListener fades it
				// back.
				AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
				alphaAnimation.setDuration(500);
				alphaAnimation.setFillAfter(true);
				Random random = new Random();
				alphaAnimation.setStartOffset(random.nextInt(10)
						* random.nextInt(100));
				alphaAnimation.setRepeatCount(random.nextInt(5) + 3);
				alphaAnimation.setAnimationListener(new ItemFadeInListener(this,
						layout, item, position));
				layout.startAnimation(alphaAnimation);
			}

			return layout;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the activity's marquee while this page is shown and starts MobclickAgent page
		// timing under TAG; onPause ends it.
		FragmentManagerActivity.hideMarquee();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
