/*
 * Holds earned, redeemed and balance figures plus status fields, as strings.
 */
package com.dorvoria.polycabbhandan.pojo;

public class PointSummaryBO 
{
	public String earned;
	public String redeemed;
	public String call_status_name;
	public String lcc;
	public String fcc;
	public String balance;
}
