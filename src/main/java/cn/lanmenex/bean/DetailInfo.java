package cn.lanmenex.bean;

import java.io.Serializable;

/**
 * An offer area from the login's offer_item: key the server id ("12" is the share area), label the name, extra the tips, note the tasks left today.
 */
public class DetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String key;
	public String label;
	public String extra;
	public String note;
}
