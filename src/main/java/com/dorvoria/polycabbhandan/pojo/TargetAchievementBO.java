/*
 * Holds one state's target and actual figures for electricians and retailers, as strings.
 */
package com.dorvoria.polycabbhandan.pojo;

public class TargetAchievementBO 
{
	public String state_pk_id;
	public String statename;
	public String electrician_target;
	public String actual_electriciantarget;
	public String retailer_target;
	public String actual_retailertarget;
}
