/*
 * Callers still build their argument strings, such as concatenations, before each ignored call.
 */
package com.belrolin.util;

/**
 * Logger whose calls do nothing
 */
public final class Logger {

    public static void debug(String tag, String message) {
    }

    public static void info(String tag, String message) {
    }

    public static void error(String tag, String message) {
    }

}
