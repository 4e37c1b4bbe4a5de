package ir.tapsell.plus.model;

/**
 * Why an ad network failed to initialize, as the network reported it.
 */
public class AdNetworkError {
    private final String errorMessage;
    private final String errorDomain;

    /**
     * Both values are kept as reported, null included.
     */
    public AdNetworkError(String errorMessage, String errorDomain) {
        this.errorMessage = errorMessage;
        this.errorDomain = errorDomain;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorDomain() {
        return errorDomain;
    }
}
