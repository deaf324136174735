// Stand-in for Distant Horizons' own side of its API: the event registry that keeps and fires handlers, and the render proxy's depth texture.
package com.seibel.distanthorizons.coreapi;

import com.seibel.distanthorizons.api.interfaces.events.IDhApiEventInjector;
import com.seibel.distanthorizons.api.interfaces.render.IDhApiRenderProxy;
import com.seibel.distanthorizons.api.methods.events.interfaces.IDhApiEvent;
import com.seibel.distanthorizons.api.objects.DhApiResult;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInDh {
    public static final Events EVENTS = new Events();
    public static final RenderProxy RENDER = new RenderProxy();

    private StandInDh() {
    }

    public static final class Events implements IDhApiEventInjector {
        private final Map<Class<?>, List<IDhApiEvent<?>>> bound = new ConcurrentHashMap<>();

        @Override
        public <T extends IDhApiEvent<?>> void bind(Class<T> abstractEvent, T eventImplementation) {
            bound.computeIfAbsent(abstractEvent, k -> new ArrayList<>()).add(eventImplementation);
        }

        /** What DH does when the event happens: calls each handler bound to that event type. */
        @SuppressWarnings("unchecked")
        public <P> void fire(Class<? extends IDhApiEvent<P>> abstractEvent, P input) {
            for (IDhApiEvent<?> handler : bound.getOrDefault(abstractEvent, List.of())) {
                ((IDhApiEvent<P>) handler).fireEvent(input);
            }
        }
    }

    /** DH's depth texture id; 0 until DH has made its texture. */
    public static final class RenderProxy implements IDhApiRenderProxy {
        public int depthTextureId;

        @Override
        public DhApiResult<Integer> getDhDepthTextureId() {
            return depthTextureId > 0 ? new DhApiResult<>(true, depthTextureId) : new DhApiResult<>(false, -1);
        }
    }
}
