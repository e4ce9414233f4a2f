/*
 * Static session slots for the login result and customer details; OrderMap reads loginBean.
 */
package com.drabevo.driver.constants;

import com.drabevo.driver.bean.CustomerInfoBean;
import com.drabevo.driver.bean.LoginBean;

public class UserInfo {
	public static LoginBean loginBean;
	public static CustomerInfoBean.Information information;
}
