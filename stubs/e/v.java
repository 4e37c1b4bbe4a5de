// Stand-in for the shortened HTTP client (handing on to okhttp): a media type.
package e;

import okhttp3.MediaType;

public final class v {
    final MediaType mediaType;

    private v(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** Parses the media type; throws IllegalArgumentException when malformed. */
    public static v a(String type) {
        return new v(MediaType.get(type));
    }
}
