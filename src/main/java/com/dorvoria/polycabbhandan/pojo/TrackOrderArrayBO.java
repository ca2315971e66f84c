/*
 * Wraps an array of TrackOrderBO under the field name Orders.
 */
package com.dorvoria.polycabbhandan.pojo;

public class TrackOrderArrayBO 
{
	public TrackOrderBO[] Orders;
}
