/*
 * Holds one query with its answer, who answered it, the submission and answer dates, and its
 * source.
 */
package com.dorvoria.polycabbhandan.pojo;

public class ViewPastQueryBO
{
	public String User;
	public String query;
	public String queryId;
	public String answer;
	public String answered_by;
	public String sub_date;
	public String answered_on;
	public String source;
}
