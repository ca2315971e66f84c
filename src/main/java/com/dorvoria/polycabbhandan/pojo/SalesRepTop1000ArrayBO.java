/*
 * Wraps an array of SalesRepTop1000BO under the field name SalesRepTop20.
 */
package com.dorvoria.polycabbhandan.pojo;

public class SalesRepTop1000ArrayBO 
{
	public SalesRepTop1000BO[] SalesRepTop20;
}
