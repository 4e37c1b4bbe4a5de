package ir.tapsell.plus.unityModels;

/**
 * Request error sent to Unity as JSON: {"message": ..., "code": ...}.
 */
public class ErrorWrapperModel {
    /**
     * The field names are the JSON keys, and code is sent as a string.
     */
    private final String message;
    private final String code;

    public ErrorWrapperModel(String message, String code) {
        this.message = message;
        this.code = code;
    }
}
