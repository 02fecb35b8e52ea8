/*
 * Replacement for the outside Spotify Web API client (no registry serves it): a failed call, with
 * the Web API's error body ({"error": {"status", "message"}}) when there is one.
 */
package kaaes.spotify.webapi.android;

import kaaes.spotify.webapi.android.models.ErrorDetails;
import kaaes.spotify.webapi.android.models.ErrorResponse;
import retrofit.RetrofitError;

public class SpotifyError extends Exception {

    private final ErrorDetails errorDetails;

    public SpotifyError(RetrofitError cause, ErrorDetails errorDetails) {
        super(errorDetails.message, cause);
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
        ErrorDetails details = body != null && body.error != null ? body.error : new ErrorDetails();
        if (details.message == null) {
            details.message = String.valueOf(error.getMessage());
        }
        return new SpotifyError(error, details);
    }

    public ErrorDetails getErrorDetails() {
        return errorDetails;
    }
}
