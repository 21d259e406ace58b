/*
 * Opens the exchange page for the tapped exchange-type row.
 */
package cn.lanmenex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ExchangeTypeClickListener implements AdapterView.OnItemClickListener {
    final ExchangeTypeFragment exchangeFragment;

    ExchangeTypeClickListener(ExchangeTypeFragment exchangeFragment) {
        this.exchangeFragment = exchangeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExchangeFragment exchange = new ExchangeFragment(exchangeFragment.activity);
        Bundle bundle=new Bundle();
        // The tapped position is passed to the new fragment as "type_index". The same position
        // picks the title value from the activity's exchangeTypes list, so that list must be in
        // the same order as the rows; for example, tapping row 2 uses exchangeTypes.get(2).value.
        bundle.putInt("type_index", position);
        exchange.setArguments(bundle);
        exchangeFragment.activity.changeFragment(exchange, false, 1, 2, exchangeFragment.activity.exchangeTypes.get(position).value);
    }
}
