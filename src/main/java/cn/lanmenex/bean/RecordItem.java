package cn.lanmenex.bean;

import java.io.Serializable;

/**
 * A records row: key the record id, value arg1, label arg2 (time), extra arg3 (yuanbao).
 */
public class RecordItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String key;
	public String value;
	public String label;
	public String extra;
}
