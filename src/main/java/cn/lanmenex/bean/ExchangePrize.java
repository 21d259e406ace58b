package cn.lanmenex.bean;

import java.io.Serializable;

/**
 * A prize of an exchange type: key the prize id, title the tab label, tip the rate text, cost in yuanbao.
 */
public class ExchangePrize implements Serializable {
	private static final long serialVersionUID = 1L;
	public String key;
	public String title;
	public String tip;
	public String cost;
}
