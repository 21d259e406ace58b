package cn.lanmenex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An exchange type from the login's exchange_type (key the icon, value the name, label the tips, extra the type, prizes its items), or a row of the account menu (key, value, label).
 */
public class ItemGroup implements Serializable {
	private static final long serialVersionUID = 1L;
	public String key;
	public String value;
	public String label;
	public String extra;
	public ArrayList<ExchangePrize> prizes = new ArrayList<ExchangePrize>();
}
