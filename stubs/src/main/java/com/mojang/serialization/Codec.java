// Stand-in for DataFixerUpper's Codec: plain holders for the primitive codecs the mod names; the stand-ins encode and decode nothing with them.
package com.mojang.serialization;

public interface Codec<A> {
    Codec<Boolean> BOOL = new Codec<>() { };
    Codec<Integer> INT = new Codec<>() { };
    Codec<Long> LONG = new Codec<>() { };
    Codec<String> STRING = new Codec<>() { };
}
