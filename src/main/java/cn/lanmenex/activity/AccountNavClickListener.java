package cn.lanmenex.activity;

import android.view.View;
import android.widget.AdapterView;

//账户导航列表的点击事件
class AccountNavClickListener implements AdapterView.OnItemClickListener {
    final AccountNavFragment fragment;
    AccountNavClickListener(AccountNavFragment navFragment) {
		fragment = navFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions must follow the row order of AccountNavAdapter. Each click builds a new
		// fragment and passes its own index to changeFragment, with 2 as the last argument in
		// every case. Other positions do nothing.
		switch (position) {
		case 0: {
        	InviterFragment inviterFragment = new InviterFragment(fragment.activity);
        	fragment.activity.changeFragment(inviterFragment,
        	false, 15, 2);
			break;
		}
		case 1: {//等级
        	LevelFragment levelFragment = new LevelFragment(fragment.activity);
        	fragment.activity.changeFragment(levelFragment,
        			false, 16, 2);			
			break;
		}
		case 2: {//财富记录
        	RecordsFragment recordsFragment = new RecordsFragment(fragment.activity);
        	fragment.activity.changeFragment(recordsFragment,
        			false, 17, 2);			
			break;
		}
		case 3: {//用户建议
        	AdviceFragment adviceFragment = new AdviceFragment(fragment.activity);
        	fragment.activity.changeFragment(adviceFragment,
        	false, 12, 2);
			break;
		}
		case 4: {//优惠券
        	QuanFragment quanFragment = new QuanFragment(fragment.activity);
        	fragment.activity.changeFragment(quanFragment,
        			false, 18, 2);
			break;
		}
		default:
			break;
		};
	}
}
