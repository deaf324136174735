// Stand-in for DataFixerUpper's MapCodec: a plain holder, the stand-ins encode and decode nothing with it.
package com.mojang.serialization;

public class MapCodec<A> {
    public MapCodec() {
    }
}
