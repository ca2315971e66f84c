/*
 * Holds a rank number, a name and points, all as strings.
 */
package com.dorvoria.polycabbhandan.pojo;

public class TopTenEleBO 
{
	public String number;
	public String name;
	public String points;
}
