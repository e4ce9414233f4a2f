/*
 * Field annotation kept at runtime that carries a parameter name in pName, for reading through
 * reflection.
 */
package com.drabevo.driver.tool;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamsField {
	/**
	 * 参数名称
	 * @return
	 */
	String pName();
}
