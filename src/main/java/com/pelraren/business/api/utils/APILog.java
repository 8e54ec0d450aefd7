package com.pelraren.business.api.utils;

import android.util.Log;

/**
 * Static-only logger. All messages share one tag, so they can be filtered together. The private
 * constructor prevents instances.
 */
public class APILog
{
    private static final String TAG = "PelrarenOpenAPI";
    private static LogLevel sLevel = LogLevel.Info;

    public static void setLogLevel(LogLevel level)
    {
        sLevel = level;
    }

    public static void i(String info)
    {
        Log.i(TAG, info);
    }

    public static void d(String method, String input, String output)
    {
        Log.d(TAG, "Method:" + method + "," + "Input" + input + "," + "Output:" + output);
    }

    public static void w(String warning)
    {
        Log.w(TAG, warning);
    }

    public static void e(String error)
    {
        Log.e(TAG, error);
    }

    private APILog()
    {
    }

    public enum LogLevel
    {
        Info, Debug, Warning, Error, Close
    }
}
