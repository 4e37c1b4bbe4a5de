/*
 * Records one network's path through a zone's waterfall in two phases of flag-and-timestamp pairs:
 * request (tried, request error, fill) and show (tried, show error, win). It is plain mutable
 * state with no checks between fields. Any mix of flags can be set, and setting a flag never
 * touches its timestamp or error fields, so callers must set each related field themselves. Only
 * the network is fixed, by the constructor; the flags start false and the error texts null.
 */
package ir.tapsell.plus.model;

/**
 * Progress of one network in a zone's waterfall: what was tried, what happened and when
 * (timestamps in milliseconds, 0 until set).
 */
public class ZoneModelTracker {
    /**
     * Final and set only in the constructor, so a tracker stays tied to one network for its whole
     * life.
     */
    private final AdNetworkEnum adNetworkEnum;

    /**
     * Request phase. An error and a fill are kept as separate flags, so both can be true together
     * if a caller sets both; nothing here rules that out.
     */
    private boolean hasTriedToRequest;
    private long requestTimestamp;
    private boolean hasErrorInRequest;
    private String requestErrorMessage;
    private String requestErrorCode;
    private long requestErrorTimestamp;
    private boolean hasFilled;
    private long fillTimestamp;

    /**
     * Show phase, laid out like the request phase: tried, then error or win, each with its own
     * timestamp. None of these fields depends on the request fields, so a show can be recorded
     * even when hasFilled is false.
     */
    private boolean hasTriedToShow;
    private long showTimestamp;
    private boolean hasErrorInShow;
    private String showErrorMessage;
    private String showErrorCode;
    private long showErrorTimestamp;
    private boolean hasWin;
    private long winTimestamp;

    /**
     * Every other field starts at its language default: false for the flags, 0 for the timestamps
     * and null for the error message and code.
     */
    public ZoneModelTracker(AdNetworkEnum adNetworkEnum) {
        this.adNetworkEnum = adNetworkEnum;
    }

    public AdNetworkEnum getAdNetworkEnum() {
        return adNetworkEnum;
    }

    public boolean hasTriedToRequest() {
        return hasTriedToRequest;
    }

    /**
     * Sets only the flag. The matching request timestamp keeps its old value, 0 if never set,
     * until setRequestTimestamp is called.
     */
    public void setHasTriedToRequest(boolean hasTriedToRequest) {
        this.hasTriedToRequest = hasTriedToRequest;
    }

    public long getRequestTimestamp() {
        return requestTimestamp;
    }

    public void setRequestTimestamp(long requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
    }

    /**
     * A true result does not mean the error message or code are non-null, because those have
     * separate setters.
     */
    public boolean hasErrorInRequest() {
        return hasErrorInRequest;
    }

    public void setHasErrorInRequest(boolean hasErrorInRequest) {
        this.hasErrorInRequest = hasErrorInRequest;
    }

    public String getRequestErrorMessage() {
        return requestErrorMessage;
    }

    public void setRequestErrorMessage(String requestErrorMessage) {
        this.requestErrorMessage = requestErrorMessage;
    }

    public String getRequestErrorCode() {
        return requestErrorCode;
    }

    public void setRequestErrorCode(String requestErrorCode) {
        this.requestErrorCode = requestErrorCode;
    }

    public long getRequestErrorTimestamp() {
        return requestErrorTimestamp;
    }

    public void setRequestErrorTimestamp(long requestErrorTimestamp) {
        this.requestErrorTimestamp = requestErrorTimestamp;
    }

    public boolean hasFilled() {
        return hasFilled;
    }

    public void setHasFilled(boolean hasFilled) {
        this.hasFilled = hasFilled;
    }

    public long getFillTimestamp() {
        return fillTimestamp;
    }

    public void setFillTimestamp(long fillTimestamp) {
        this.fillTimestamp = fillTimestamp;
    }

    public boolean hasTriedToShow() {
        return hasTriedToShow;
    }

    public void setHasTriedToShow(boolean hasTriedToShow) {
        this.hasTriedToShow = hasTriedToShow;
    }

    public long getShowTimestamp() {
        return showTimestamp;
    }

    public void setShowTimestamp(long showTimestamp) {
        this.showTimestamp = showTimestamp;
    }

    public boolean hasErrorInShow() {
        return hasErrorInShow;
    }

    public void setHasErrorInShow(boolean hasErrorInShow) {
        this.hasErrorInShow = hasErrorInShow;
    }

    public String getShowErrorMessage() {
        return showErrorMessage;
    }

    public void setShowErrorMessage(String showErrorMessage) {
        this.showErrorMessage = showErrorMessage;
    }

    public String getShowErrorCode() {
        return showErrorCode;
    }

    public void setShowErrorCode(String showErrorCode) {
        this.showErrorCode = showErrorCode;
    }

    public long getShowErrorTimestamp() {
        return showErrorTimestamp;
    }

    public void setShowErrorTimestamp(long showErrorTimestamp) {
        this.showErrorTimestamp = showErrorTimestamp;
    }

    public boolean hasWin() {
        return hasWin;
    }

    public void setHasWin(boolean hasWin) {
        this.hasWin = hasWin;
    }

    public long getWinTimestamp() {
        return winTimestamp;
    }

    public void setWinTimestamp(long winTimestamp) {
        this.winTimestamp = winTimestamp;
    }
}
