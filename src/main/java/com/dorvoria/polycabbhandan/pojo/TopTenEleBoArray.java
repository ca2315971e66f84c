/*
 * Wraps an array of TopTenEleBO under the field name topTenEle.
 */
package com.dorvoria.polycabbhandan.pojo;

public class TopTenEleBoArray 
{
	public TopTenEleBO[] topTenEle;
}
