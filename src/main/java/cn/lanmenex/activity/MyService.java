/*
 * Exposes GaoDuanOfferHelpService as an app class, adding and overriding nothing.
 */
package cn.lanmenex.activity;

import com.dianzhuan.GaoDuanOfferHelpService;

public class MyService extends GaoDuanOfferHelpService {
}
