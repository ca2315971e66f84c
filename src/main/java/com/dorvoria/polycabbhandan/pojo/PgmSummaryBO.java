/*
 * Holds program-wide member, redemption, tier and points totals, each kept as a string.
 */
package com.dorvoria.polycabbhandan.pojo;

public class PgmSummaryBO 
{
	public String total_enroled_members;
	public String total_redemptions;
	public String redemption_percentage;
	public String total_member;
	public String tier1;
	public String tier2;
	public String tier3;
	public String total_points;
}
