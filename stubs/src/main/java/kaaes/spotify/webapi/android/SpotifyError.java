/*
 * Replacement for the outside Spotify Web API client (no registry serves it): a failed call, with
 * the Web API's error body ({"error": {"status", "message"}}) when there is one, else no details.
 */
package kaaes.spotify.webapi.android;

import kaaes.spotify.webapi.android.models.ErrorDetails;
import kaaes.spotify.webapi.android.models.ErrorResponse;
import retrofit.RetrofitError;

public class SpotifyError extends Exception {

    private final ErrorDetails errorDetails;

    public SpotifyError(RetrofitError cause, ErrorDetails errorDetails) {
        super(errorDetails != null ? errorDetails.message : cause.getMessage(), cause);
        this.errorDetails = errorDetails;
    }

    public static SpotifyError fromRetrofitError(RetrofitError error) {
        ErrorResponse body = null;
        try {
            if (error.getResponse() != null) {
                body = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
            }
        } catch (RuntimeException ignored) {
            // not a Web API error body
        }
        return new SpotifyError(error, body != null ? body.error : null);
    }

    public ErrorDetails getErrorDetails() {
        return errorDetails;
    }
}
