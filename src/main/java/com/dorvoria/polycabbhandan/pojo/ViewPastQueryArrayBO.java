/*
 * Wraps an array of ViewPastQueryBO under the field name Queries.
 */
package com.dorvoria.polycabbhandan.pojo;

public class ViewPastQueryArrayBO
{
	public ViewPastQueryBO[] Queries;
}
