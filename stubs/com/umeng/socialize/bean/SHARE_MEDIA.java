// Stand-in for the sharing SDK: the platforms the app can post a share to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN_CIRCLE,
	QZONE,
	SINA,
	TENCENT
}
