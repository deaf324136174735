// Stand-in for Distant Horizons' DhApiBeforeRenderEvent: fired before DH draws a frame.
package com.seibel.distanthorizons.api.methods.events.abstractEvents;

import com.seibel.distanthorizons.api.methods.events.interfaces.IDhApiEvent;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiCancelableEventParam;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiRenderParam;

public abstract class DhApiBeforeRenderEvent implements IDhApiEvent<DhApiCancelableEventParam<DhApiRenderParam>> {
    public abstract void beforeRender(DhApiCancelableEventParam<DhApiRenderParam> input);

    @Override
    public final void fireEvent(DhApiCancelableEventParam<DhApiRenderParam> input) {
        beforeRender(input);
    }
}
