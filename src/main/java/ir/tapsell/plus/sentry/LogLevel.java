package ir.tapsell.plus.sentry;

/** Severity of a Sentry event; the value is the level name Sentry's event API expects. */
public enum LogLevel {
    /**
     * ERROR is the only level defined; any new one needs Sentry's level name as its value.
     */
    ERROR("error");

    private final String value;

    LogLevel(String value) { this.value = value; }

    public String getValue() { return value; }
}
