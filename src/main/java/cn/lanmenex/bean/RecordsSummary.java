/*
 * Holds the login's records summary as text: a reward and a count for each of three record kinds,
 * plus one other reward without a count.
 */
package cn.lanmenex.bean;

import java.io.Serializable;

/**
 * The records summary (records_summarize) of the login.
 */
public class RecordsSummary implements Serializable {
	private static final long serialVersionUID = 1L;
	public String wabaoReward;
	public String wabaoCount;
	public String referReward;
	public String referCount;
	public String exchangeReward;
	public String exchangeCount;
	public String otherReward;
}
