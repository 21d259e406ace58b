package cn.lanmenex.model;

import java.io.Serializable;

/**
 * A level row (level_items): key the rank, value the yuanbao it needs, note the yuanbao it gives.
 */
public class LevelInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String key;
	public String value;
	public String note;
}
