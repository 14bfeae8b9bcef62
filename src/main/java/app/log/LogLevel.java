/*
 * Ordered severities from NONE (ordinal 0) to VERBOSE (6); fromInt hands the ordinal lookup to the
 * companion.
 */
package app.log;

public enum LogLevel {

    NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE;

    public static final LogLevelCompanion Companion = new LogLevelCompanion();
    public static final LogLevel fromInt(int i) {
        return Companion.fromInt(i);
    }
}
