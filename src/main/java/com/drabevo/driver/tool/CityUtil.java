/*
 * Declares an empty class that has no fields or methods.
 */
package com.drabevo.driver.tool;

public class CityUtil {
}
