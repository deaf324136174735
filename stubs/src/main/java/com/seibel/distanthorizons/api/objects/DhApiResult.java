// Stand-in for Distant Horizons' DhApiResult: whether a call succeeded, and its value.
package com.seibel.distanthorizons.api.objects;

public class DhApiResult<T> {
    public final boolean success;
    public final T payload;

    public DhApiResult(boolean success, T payload) {
        this.success = success;
        this.payload = payload;
    }
}
