// Stand-in for Distant Horizons' IDhApiEventInjector: binds an event handler to its event type.
package com.seibel.distanthorizons.api.interfaces.events;

import com.seibel.distanthorizons.api.methods.events.interfaces.IDhApiEvent;

public interface IDhApiEventInjector {
    <T extends IDhApiEvent<?>> void bind(Class<T> abstractEvent, T eventImplementation);
}
