package ir.tapsell.plus.utils;

public class BannerSizeUtils {

    /**
     * A banner type names its size after the underscore, e.g. BANNER_320x50 gives 320x50.
     */
    public static String getSize(String bannerType) {
        // With no underscore, indexOf gives -1 and the whole type is returned unchanged.
        return bannerType.substring(bannerType.indexOf('_') + 1);
    }
}
