// Stand-in for Distant Horizons' API masthead (DhApi): the event registry and the render proxy.
package com.seibel.distanthorizons.api;

import com.seibel.distanthorizons.api.interfaces.events.IDhApiEventInjector;
import com.seibel.distanthorizons.api.interfaces.render.IDhApiRenderProxy;
import com.seibel.distanthorizons.coreapi.StandInDh;

public class DhApi {
    public static final IDhApiEventInjector events = StandInDh.EVENTS;

    public static class Delayed {
        public static IDhApiRenderProxy renderProxy = StandInDh.RENDER;
    }
}
