/*
 * Holds one order's customer, location, product, quantity, amount, status and date, all as
 * strings.
 */
package com.dorvoria.polycabbhandan.pojo;

public class TrackOrderBO
{
	public String mobile;
	public String name;
	public String state;
	public String city;
	public String product;
	public String quantity;
	public String amount;
	public String order;
	public String status;
	public String date;
}
