/*
 * Writes to android.util.Log using the TAG field and a prefix built from the current stack trace.
 * The prefix names the calling thread, source file, line and method. A level set by setLevel
 * filters info, warn and debug: each prints only when its Log constant is at least that level.
 * Both error methods always print.
 */
package com.lanrenia.sdk.util;

import android.util.Log;

/***
 * 日志工具
 */
public class Logger {

    public static String TAG = "Logger";

    /**
     * Starts at 0, below Log.VERBOSE (2), so info, warn and debug all print until setLevel raises
     * it.
     */
    private static int level;

    public static void setLevel(int i) {
        level = i;
    }

    public static String getLevelName() {
        switch (level) {
            case Log.VERBOSE:
                return "VERBOSE";
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            case Log.ERROR:
                return "ERROR";
            // 8 is above Log.ERROR (6), so info, warn and debug are all filtered; error still
            // prints.
            case 8: // 高于所有级别, info/warn/debug 均不输出
                return "NOTPRINT";
            default:
                return "NULL";
        }
    }

    private static String getLogPrefix() {
        StringBuilder sb = new StringBuilder();
        // The message follows "log:" on a new line after the caller info.
        sb.append(getCallerInfo()).append("\nlog:");
        return sb.toString();
    }

    private static String getCallerInfo() {
        StackTraceElement stack[] = Thread.currentThread().getStackTrace();
        if (stack == null) {
            return "";
        }
        int stackLen = stack.length;

        String currentClassName = "";

        // Skips native frames and frames of Thread or Logger, so the first frame left is the code
        // that called Logger.
        for (int index = 0; index < stackLen; index++) {
            StackTraceElement ele = stack[index];
            String methodName = ele.getMethodName();

            if (ele.isNativeMethod()) {
                continue;
            }
            currentClassName = ele.getClassName();

            if ((currentClassName.equals(Thread.class.getName())) || (currentClassName.equals(Logger.class.getName()))) {
                continue;
            }

            // For example, "main:MainActivity.java 42 onCreate": thread name, file, line and
            // method.
            return Thread.currentThread().getName() + ":" + ele.getFileName() + " " + ele.getLineNumber() + " "
                    + methodName;
        }
        // "" when every frame was skipped.
        return "";
    }

    public static void info(Object info) {
        // The prefix is built before the level check, so the stack walk runs even for messages
        // that are filtered out.
        String prefix = getLogPrefix();
        if (Log.INFO >= level) {
            Log.i(TAG, prefix + info);
        }
    }

    public static void warn(Object info) {
        String prefix = getLogPrefix();
        if (Log.WARN >= level) {
            Log.w(TAG, prefix + info);
        }
    }

    public static void debug(Object info) {
        String prefix = getLogPrefix();
        if (Log.DEBUG >= level) {
            Log.d(TAG, prefix + info);
        }
    }

    public static void error(Object info) {
        String prefix = getLogPrefix();
        Log.e(TAG, prefix + info);
    }

    public static void error(Object info, Throwable tr) {
        // This overload uses the bare caller info with no "\nlog:" marker, and passes the
        // throwable so Log appends its stack trace.
        String prefix = getCallerInfo();
        Log.e(TAG, prefix + "\nThrowable:" + info, tr);
    }

}
