/*
 * Holds one sales representative's name, state, earned value and date as strings.
 */
package com.dorvoria.polycabbhandan.pojo;

public class SalesRepTop10BO 
{
	public String name;
	public String state;
	public String earned;
	public String date;
}
