/*
 * Holds shared key strings for results and errors, plus mutable static coordinates starting at
 * "0".
 */
package com.raldenex.chronocloudprojectlibs.base;

public class LibsKey {
    public static final String RESULT_CODE = "1";
    public static final String RESULT = "result";
    public static final String ERROR_MSG = "errorMsg";

    public static String Longitude = "0";
    public static String Latitude = "0";
}
