/*
 * Replacement for the outside Spotify Web API client (no registry serves it): a Web API model with
 * the JSON field names of the Web API.
 */
package kaaes.spotify.webapi.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/** Parcels a model as its JSON, so every field crosses a Bundle. */
public abstract class ParcelableModel implements Parcelable {

    private static final Gson GSON = new Gson();

    static <T> Creator<T> creator(final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return GSON.fromJson(source.readString(), type);
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                return (T[]) java.lang.reflect.Array.newInstance(type, size);
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
    }
}
