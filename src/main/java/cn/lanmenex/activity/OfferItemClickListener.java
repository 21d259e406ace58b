/*
 * Handles taps on offer rows: key "12" opens ShareFragment through the host activity, and any
 * other key opens OfferWallHelper's wall for the row's local id. Either action runs only while the
 * row's note, read as an integer, is above zero; otherwise a toast says today's tasks are done.
 */
package cn.lanmenex.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.lanmenex.offers.OfferWallHelper;
import cn.lanmenex.util.DialogUtil;

class OfferItemClickListener implements
        AdapterView.OnItemClickListener {
    final OfferListFragment fragment;

    OfferItemClickListener(OfferListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // note must hold an integer string, or Integer.valueOf throws NumberFormatException.
        if ("12".equals(fragment.offers.get(position).key)) {
            if (Integer.valueOf(fragment.offers.get(position).note) > 0)
                fragment.activity.changeFragment(new ShareFragment(fragment.activity), false, 14, 3);
            else//今日挖宝任务完成
                DialogUtil.showToast(fragment.getActivity(), "此挖宝区今日任务已完成，去其他挖宝区看看或者明天再来！");
        } else {
            if (Integer.valueOf(fragment.offers.get(position).note) > 0)//允许挖宝
                OfferWallHelper.showOffers(fragment.getActivity(), fragment.getLocalId(position));
            else//今日挖宝任务完成
                DialogUtil.showToast(fragment.getActivity(), "此挖宝区今日任务已完成，去其他挖宝区看看或者明天再来！");
        }
    }

}
