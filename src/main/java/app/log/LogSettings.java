package app.log;

/**
 * Contains settings which control logging at different logging levels / alerting channels.
 */
public interface LogSettings {
    /**
     * The current logging level, which controls which messages will be logged.
     * @return The current logging level.
     */
    abstract LogLevel getLogLevel();
    /**
     * Sets the level that getLogLevel returns.
     */
    abstract void setLogLevel(LogLevel logLevel);
    /**
     * The current alert level, which controls which messages will be sent to the
     * alert handlers.
     * @return The current alert level.
     */
    abstract LogLevel getAlertLevel();
    /**
     * Sets the level that getAlertLevel returns.
     */
    abstract void setAlertLevel(LogLevel logLevel);
}
