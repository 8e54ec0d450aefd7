/*
 * Logs under one fixed tag and filters by a static threshold. A message prints only when the
 * threshold is at or below the message's own level.
 */
package com.pelraren.business.api.utils;

import android.util.Log;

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
        if (sLevel.compareTo(LogLevel.Info) <= 0)
            Log.i(TAG, info);
    }

    public static void d(String method, String input, String output)
    {
        if (sLevel.compareTo(LogLevel.Debug) <= 0)
            Log.d(TAG, "Method:" + method + "," + "Input" + input + "," + "Output:" + output);
    }

    public static void w(String warning)
    {
        if (sLevel.compareTo(LogLevel.Warning) <= 0)
            Log.w(TAG, warning);
    }

    public static void e(String error)
    {
        if (sLevel.compareTo(LogLevel.Error) <= 0)
            Log.e(TAG, error);
    }

    private APILog()
    {
    }

    public enum LogLevel
    {
        /**
         * Declaration order sets the ranking. Close is above every message level, so it silences
         * all output. Info ranks below Debug, so a Debug threshold suppresses info messages.
         */
        Info, Debug, Warning, Error, Close
    }
}
