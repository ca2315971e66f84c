/*
 * Holds a user's id, name, mobile, email and role fields as strings.
 */
package com.dorvoria.polycabbhandan.pojo;

public class LoginServiceBO 
{
	public String usr_pk_id;
	public String usd_firstname;
	public String usd_lastname;
	public String usd_mobile;
	public String role_name;
	public String usd_email;
	public String roleCode;
}
