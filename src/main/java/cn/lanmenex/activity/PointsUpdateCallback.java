/*
 * Reports earned points together with the local offer id, or a failure message.
 */
package cn.lanmenex.activity;

public interface PointsUpdateCallback {
	public void getUpdatePoints(String earnedPoints, int localOfferId);
	public void getUpdatePointsFailed(String error);
}
