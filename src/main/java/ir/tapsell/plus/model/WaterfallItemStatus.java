package ir.tapsell.plus.model;

/**
 * Status of one network in a waterfall report; sent by its constant name.
 */
public enum WaterfallItemStatus {
    /**
     * A constant is sent by its name, so renaming one changes what the server receives.
     */
    Created,
    Requested,
    RequestError,
    Filled,
    Show,
    ShowError,
    Timeout
}
