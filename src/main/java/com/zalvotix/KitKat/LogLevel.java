package com.zalvotix.KitKat;

/**
 * Уровни вывода сообщений SDK, от самого подробного к самому строгому.
 *
 * @see AdManager#setLogLevel(LogLevel)
 */
public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARNING, ERROR
}
