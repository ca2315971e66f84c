/*
 * Wraps an array of SalesRepTop10BO under the field name SalesRepTop10.
 */
package com.dorvoria.polycabbhandan.pojo;

public class SalesRepTop10ArrayBO 
{
	public SalesRepTop10BO[] SalesRepTop10;
}
