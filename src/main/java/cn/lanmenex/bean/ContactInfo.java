package cn.lanmenex.bean;

import java.io.Serializable;

/**
 * The start-up message (extra_info): msg the text, type "1" to "4", note the web address (type 4) or the server offer id (type 3).
 */
public class ContactInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String msg;
	public String type;
	public String note;
}
