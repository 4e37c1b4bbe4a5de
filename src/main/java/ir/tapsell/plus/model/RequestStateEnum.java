package ir.tapsell.plus.model;

/**
 * Request state of one local zone; UNKNOWN stands for a zone that has no state yet.
 */
public enum RequestStateEnum {
    /**
     * Declaration order sets the ordinals, so reordering changes any stored or compared ordinal.
     */
    UNKNOWN,
    SEND_REQUEST,
    IN_REQUEST,
    IS_READY,
    DELIVERED,
    FINISHED
}
