/*
 * Fieldless signal packet whose codec works over a plain ByteBuf and is built from one shared
 * instance; because the record has no components, all instances are equal, so handing back that
 * one instance loses nothing.
 */
package daot.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Signals a prototype ODM overheat; carries no data. */
public record PrototypeOdmOverheatPayload() implements class_8710 {
	public static final class_8710.class_9154<PrototypeOdmOverheatPayload> TYPE =
			new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "prototype_odm_overheat"));

	public static final class_9139<ByteBuf, PrototypeOdmOverheatPayload> STREAM_CODEC =
			class_9139.method_56431(new PrototypeOdmOverheatPayload());

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
