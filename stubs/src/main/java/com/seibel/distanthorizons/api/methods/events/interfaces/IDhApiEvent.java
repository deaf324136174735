// Stand-in for Distant Horizons' IDhApiEvent: what DH calls when the event happens.
package com.seibel.distanthorizons.api.methods.events.interfaces;

public interface IDhApiEvent<T> {
    void fireEvent(T input);
}
