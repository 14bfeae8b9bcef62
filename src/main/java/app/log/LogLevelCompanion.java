/*
 * Maps an ordinal to its LogLevel, e.g. 3 gives WARN; values outside 0 to 6 throw
 * ArrayIndexOutOfBoundsException.
 */
package app.log;

public final class LogLevelCompanion {
    LogLevelCompanion() { }

    public final LogLevel fromInt(int i) {
        return LogLevel.values()[i];
    }
}
