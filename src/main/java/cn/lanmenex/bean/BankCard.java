package cn.lanmenex.bean;

import java.io.Serializable;

/**
 * A bank of the bank-card exchange: key the bank id, name the bank name.
 */
public class BankCard implements Serializable {
	private static final long serialVersionUID = 1L;
	public String key;
	public String name;
}
