/*
 * Wraps an array of TargetAchievementBO under the field name Report.
 */
package com.dorvoria.polycabbhandan.pojo;

public class TargetAchievementArrayBO 
{
	public TargetAchievementBO[] Report;
}
