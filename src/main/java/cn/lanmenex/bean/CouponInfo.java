package cn.lanmenex.bean;

import java.io.Serializable;

/**
 * A coupon (juan): id, value in yuanbao and num, the count held.
 */
public class CouponInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String value;
	public String num;
}
