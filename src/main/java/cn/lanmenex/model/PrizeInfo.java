package cn.lanmenex.model;

import java.io.Serializable;

/**
 * A lottery prize: key the prize id, value its image ("local_N" or a URL), note its text.
 */
public class PrizeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String key;
	public String value;
	public String note;
}
