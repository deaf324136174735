package daot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Titan reach state for one entity: arm flags, overall and per-hand weights, a chain of
 * {@link #CHAIN_FLOATS} floats for each hand, the carried entity id, the hand offset and
 * the attach, to-mouth and crouch values.
 */
public record TitanReachSyncPayload(
	int entityId,
	byte arms,
	float weight,
	float leftWeight,
	float rightWeight,
	float[] leftChain,
	float[] rightChain,
	int carriedId,
	float handOffX,
	float handOffY,
	float handOffZ,
	float attach,
	float toMouth,
	float crouch
) implements class_8710
{
	/**
	 * This id must match on both ends for the payload to be routed to this codec.
	 */
	public static final class_8710.class_9154<TitanReachSyncPayload> TYPE = new class_8710.class_9154<>(
		class_2960.method_60655("dannys-aot", "titan_reach_sync"));

	public static final int CHAIN_FLOATS = 16;

	/**
	 * Decode must read fields in exactly the order encode writes them, since nothing marks field
	 * boundaries and one change on one side shifts every later field.
	 */
	public static final class_9139<class_9129, TitanReachSyncPayload> STREAM_CODEC = new class_9139<>()
	{
		@Override
		public TitanReachSyncPayload decode(class_9129 buf)
		{
			int id = buf.method_10816();
			byte arms = buf.readByte();
			float w = buf.readFloat();
			float lw = buf.readFloat();
			float rw = buf.readFloat();
			float[] left = readChain(buf);
			float[] right = readChain(buf);
			return new TitanReachSyncPayload(id, arms, w, lw, rw, left, right,
				buf.readInt(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
				buf.readFloat(), buf.readFloat(), buf.readFloat());
		}

		@Override
		public void encode(class_9129 buf, TitanReachSyncPayload p)
		{
			buf.method_10804(p.entityId);
			buf.method_52997(p.arms);
			buf.method_52941(p.weight);
			buf.method_52941(p.leftWeight);
			buf.method_52941(p.rightWeight);
			writeChain(buf, p.leftChain);
			writeChain(buf, p.rightChain);
			// carriedId is written with the same call pairing that decode's readInt expects; keep
			// both sides matched if the width changes.
			buf.method_53002(p.carriedId);
			buf.method_52941(p.handOffX);
			buf.method_52941(p.handOffY);
			buf.method_52941(p.handOffZ);
			buf.method_52941(p.attach);
			buf.method_52941(p.toMouth);
			buf.method_52941(p.crouch);
		}

		private float[] readChain(class_9129 buf)
		{
			// The chain length is never sent, so both sides must agree on CHAIN_FLOATS; 16 floats
			// per hand means 32 chain floats per payload.
			float[] out = new float[CHAIN_FLOATS];
			for (int i = 0; i < CHAIN_FLOATS; i++) out[i] = buf.readFloat();
			return out;
		}

		// A missing or wrongly sized chain is sent as zeros with every fourth float set to 1.
		private void writeChain(class_9129 buf, float[] chain)
		{
			for (int i = 0; i < CHAIN_FLOATS; i++)
			{
				// With a null chain or one not exactly 16 long, the sent values are 0,0,0,1
				// repeated four times, so the receiver always gets a full chain.
				buf.method_52941(chain != null && chain.length == CHAIN_FLOATS
					? chain[i] : (i % 4 == 3 ? 1f : 0f));
			}
		}
	};

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479()
	{
		return TYPE;
	}
}
