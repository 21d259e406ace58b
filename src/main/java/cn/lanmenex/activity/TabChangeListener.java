/*
 * Rebuilds the fragment layout in one transaction when the user switches tabs. It looks up the
 * four tab fragments by tag, clears the "offerlist" back stack, resets back navigation, and
 * detaches every fragment it knows. It then has the activity set up the chosen tab and records
 * that tab's title index. The fragment manager, the transaction, the current fragment and the
 * title index are static on FragmentManagerActivity and shared with other code, so this method
 * reassigns the manager and transaction before using them.
 */
package cn.lanmenex.activity;

import android.support.v4.app.FragmentManager;
import android.widget.TabHost;

import cn.lanmenex.util.Logger;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final FragmentManagerActivity activity;

    TabChangeListener(FragmentManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {

        Logger.v(FragmentManagerActivity.TAG, "onTabChanged");

        // Tab fragments are fetched by tag on every change, so each lookup returns null for a tab
        // that has not been added yet; the null checks below depend on this.
        FragmentManagerActivity.fragmentManager = activity.getSupportFragmentManager();
        FragmentManagerActivity.homeFragment=(HomeFragment) FragmentManagerActivity.fragmentManager.findFragmentByTag("home");
        activity.exchangeFragment = (ExchangeTypeFragment) FragmentManagerActivity.fragmentManager.findFragmentByTag("exchange");
        activity.accountFragment = (AccountNavFragment) FragmentManagerActivity.fragmentManager.findFragmentByTag("account");
        activity.aboutFragment = (AboutFragment) FragmentManagerActivity.fragmentManager.findFragmentByTag("about");
        FragmentManagerActivity.fragmentTransaction = FragmentManagerActivity.fragmentManager.beginTransaction();
        // An inclusive pop removes the "offerlist" entry and everything above it, so an open offer
        // list is closed on every tab change; the back button is hidden and backStackLevel returns
        // to 1 to match.
        FragmentManagerActivity.fragmentManager.popBackStack("offerlist", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentManagerActivity.hideBackBtn();
        FragmentManagerActivity.backStackLevel = 1;
        activity.isOfferListShown = false;

        // Every known fragment is detached first. The isTab call for the chosen tab then runs
        // while this transaction is still open, so its changes are committed together with the
        // detaches.
        if(FragmentManagerActivity.currentFragment != null) {
            FragmentManagerActivity.fragmentTransaction.detach(FragmentManagerActivity.currentFragment);
        }
        if(FragmentManagerActivity.homeFragment != null){
            FragmentManagerActivity.fragmentTransaction.detach(FragmentManagerActivity.homeFragment);
        }
        if(activity.exchangeFragment != null){
            FragmentManagerActivity.fragmentTransaction.detach(activity.exchangeFragment);
        }
        if(activity.accountFragment != null){
            FragmentManagerActivity.fragmentTransaction.detach(activity.accountFragment);
        }
        if(activity.aboutFragment != null){
            FragmentManagerActivity.fragmentTransaction.detach(activity.aboutFragment);
        }

        if(tabId.equalsIgnoreCase("home")) {
            activity.isTabHome();
            FragmentManagerActivity.rootTitleIndex = 1;
        } else if (tabId.equalsIgnoreCase("exchange")) {
            activity.isTabExchange();
            FragmentManagerActivity.rootTitleIndex = 2;
        } else if (tabId.equalsIgnoreCase("account")) {
            activity.isTabAccount();
            FragmentManagerActivity.rootTitleIndex = 3;
        } else if (tabId.equalsIgnoreCase("about")) {
            activity.isTabAbout();
            FragmentManagerActivity.rootTitleIndex = 4;
        } else{
            // An unrecognised tab id reuses the last recorded rootTitleIndex. Index 5 only changes
            // the title, and any value outside 1 to 5 falls back to the home tab.
            switch (FragmentManagerActivity.rootTitleIndex) {
                case 1: {
                    activity.isTabHome();
                    break;
                }
                case 2: {
                    activity.isTabExchange();
                    break;
                }
                case 3: {
                    activity.isTabAccount();
                    break;
                }
                case 4: {
                    activity.isTabAbout();
                    break;
                }
                case 5: {
                    FragmentManagerActivity.changeTitle(5);
                    break;
                }
                default:{
                    activity.isTabHome();
                    break;
                }
            }
        }

        FragmentManagerActivity.fragmentTransaction.commit();
    }
}
