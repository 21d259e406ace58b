/*
 * Exposes GaoDuanNativeActivity as an app class, adding and overriding nothing.
 */
package cn.lanmenex.activity;

import com.dianzhuan.GaoDuanNativeActivity;

public class MyNativeView extends GaoDuanNativeActivity {
}
