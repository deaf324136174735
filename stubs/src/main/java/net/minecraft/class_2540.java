// Stand-in for Minecraft's PacketByteBuf (class_2540): a Netty buffer with Minecraft's encodings, only what the mod uses.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * Wraps a Netty buffer, adding varint, string, UUID and list encodings on top of delegated ByteBuf
 * calls. These use the same byte layouts as Minecraft's, but the string checks below are looser.
 */
public class class_2540 extends ByteBuf {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    public int method_10816() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) {
                throw new IllegalStateException("VarInt too big");
            }
        } while ((b & 0x80) != 0);
        return value;
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public String method_19772() {
        int length = method_10816();
        // Minecraft throws a Netty DecoderException here. It also rejects a negative length, a
        // length beyond the readable bytes and a decoded string over 32767 characters. This stub
        // checks only the byte count and throws IllegalStateException.
        if (length > 32767 * 3) {
            throw new IllegalStateException("String too long: " + length);
        }
        byte[] bytes = new byte[length];
        readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public class_2540 method_10814(String value) {
        if (value.length() > 32767) {
            // Minecraft throws a Netty EncoderException here and also limits the encoded byte
            // count; this stub throws IllegalStateException and checks only the character count.
            throw new IllegalStateException("String too big (was " + value.length() + " characters, max 32767)");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public UUID method_10790() {
        return new UUID(readLong(), readLong());
    }

    public class_2540 method_10797(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public <T> void method_34062(Collection<T> collection, class_9142<? super class_2540, T> writer) {
        method_10804(collection.size());
        for (T t : collection) {
            writer.encode(this, t);
        }
    }

    public <T> List<T> method_34066(class_9141<? super class_2540, T> reader) {
        int size = method_10816();
        List<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(reader.decode(this));
        }
        return list;
    }

    public class_2540 method_52964(boolean value) {
        writeBoolean(value);
        return this;
    }

    public class_2540 method_52997(int value) {
        writeByte(value);
        return this;
    }

    public class_2540 method_53002(int value) {
        writeInt(value);
        return this;
    }

    public class_2540 method_52941(float value) {
        writeFloat(value);
        return this;
    }

    public class_2540 method_52940(double value) {
        writeDouble(value);
        return this;
    }

    // Every ByteBuf method below hands the call to the wrapped buffer, as Minecraft's PacketByteBuf does.
    @Override public int refCnt() { return parent.refCnt(); }
    @Override public boolean release() { return parent.release(); }
    @Override public boolean release(int a0) { return parent.release(a0); }
    @Override public int capacity() { return parent.capacity(); }
    @Override public io.netty.buffer.ByteBuf capacity(int a0) { io.netty.buffer.ByteBuf r = parent.capacity(a0); return r == parent ? this : r; }
    @Override public int maxCapacity() { return parent.maxCapacity(); }
    @Override public io.netty.buffer.ByteBufAllocator alloc() { return parent.alloc(); }
    @Override public java.nio.ByteOrder order() { return parent.order(); }
    @Override public io.netty.buffer.ByteBuf order(java.nio.ByteOrder a0) { io.netty.buffer.ByteBuf r = parent.order(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf unwrap() { io.netty.buffer.ByteBuf r = parent.unwrap(); return r == parent ? this : r; }
    @Override public boolean isDirect() { return parent.isDirect(); }
    @Override public boolean isReadOnly() { return parent.isReadOnly(); }
    @Override public io.netty.buffer.ByteBuf asReadOnly() { io.netty.buffer.ByteBuf r = parent.asReadOnly(); return r == parent ? this : r; }
    @Override public int readerIndex() { return parent.readerIndex(); }
    @Override public io.netty.buffer.ByteBuf readerIndex(int a0) { io.netty.buffer.ByteBuf r = parent.readerIndex(a0); return r == parent ? this : r; }
    @Override public int writerIndex() { return parent.writerIndex(); }
    @Override public io.netty.buffer.ByteBuf writerIndex(int a0) { io.netty.buffer.ByteBuf r = parent.writerIndex(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setIndex(int a0, int a1) { io.netty.buffer.ByteBuf r = parent.setIndex(a0, a1); return r == parent ? this : r; }
    @Override public int readableBytes() { return parent.readableBytes(); }
    @Override public int writableBytes() { return parent.writableBytes(); }
    @Override public int maxWritableBytes() { return parent.maxWritableBytes(); }
    @Override public boolean isReadable() { return parent.isReadable(); }
    @Override public boolean isReadable(int a0) { return parent.isReadable(a0); }
    @Override public boolean isWritable() { return parent.isWritable(); }
    @Override public boolean isWritable(int a0) { return parent.isWritable(a0); }
    @Override public io.netty.buffer.ByteBuf clear() { io.netty.buffer.ByteBuf r = parent.clear(); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf markReaderIndex() { io.netty.buffer.ByteBuf r = parent.markReaderIndex(); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf resetReaderIndex() { io.netty.buffer.ByteBuf r = parent.resetReaderIndex(); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf markWriterIndex() { io.netty.buffer.ByteBuf r = parent.markWriterIndex(); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf resetWriterIndex() { io.netty.buffer.ByteBuf r = parent.resetWriterIndex(); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf discardReadBytes() { io.netty.buffer.ByteBuf r = parent.discardReadBytes(); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf discardSomeReadBytes() { io.netty.buffer.ByteBuf r = parent.discardSomeReadBytes(); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf ensureWritable(int a0) { io.netty.buffer.ByteBuf r = parent.ensureWritable(a0); return r == parent ? this : r; }
    @Override public int ensureWritable(int a0, boolean a1) { return parent.ensureWritable(a0, a1); }
    @Override public boolean getBoolean(int a0) { return parent.getBoolean(a0); }
    @Override public byte getByte(int a0) { return parent.getByte(a0); }
    @Override public short getUnsignedByte(int a0) { return parent.getUnsignedByte(a0); }
    @Override public short getShort(int a0) { return parent.getShort(a0); }
    @Override public short getShortLE(int a0) { return parent.getShortLE(a0); }
    @Override public int getUnsignedShort(int a0) { return parent.getUnsignedShort(a0); }
    @Override public int getUnsignedShortLE(int a0) { return parent.getUnsignedShortLE(a0); }
    @Override public int getMedium(int a0) { return parent.getMedium(a0); }
    @Override public int getMediumLE(int a0) { return parent.getMediumLE(a0); }
    @Override public int getUnsignedMedium(int a0) { return parent.getUnsignedMedium(a0); }
    @Override public int getUnsignedMediumLE(int a0) { return parent.getUnsignedMediumLE(a0); }
    @Override public int getInt(int a0) { return parent.getInt(a0); }
    @Override public int getIntLE(int a0) { return parent.getIntLE(a0); }
    @Override public long getUnsignedInt(int a0) { return parent.getUnsignedInt(a0); }
    @Override public long getUnsignedIntLE(int a0) { return parent.getUnsignedIntLE(a0); }
    @Override public long getLong(int a0) { return parent.getLong(a0); }
    @Override public long getLongLE(int a0) { return parent.getLongLE(a0); }
    @Override public char getChar(int a0) { return parent.getChar(a0); }
    @Override public float getFloat(int a0) { return parent.getFloat(a0); }
    @Override public double getDouble(int a0) { return parent.getDouble(a0); }
    @Override public io.netty.buffer.ByteBuf getBytes(int a0, io.netty.buffer.ByteBuf a1) { io.netty.buffer.ByteBuf r = parent.getBytes(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int a0, io.netty.buffer.ByteBuf a1, int a2) { io.netty.buffer.ByteBuf r = parent.getBytes(a0, a1, a2); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int a0, io.netty.buffer.ByteBuf a1, int a2, int a3) { io.netty.buffer.ByteBuf r = parent.getBytes(a0, a1, a2, a3); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int a0, byte[] a1) { io.netty.buffer.ByteBuf r = parent.getBytes(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int a0, byte[] a1, int a2, int a3) { io.netty.buffer.ByteBuf r = parent.getBytes(a0, a1, a2, a3); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int a0, java.nio.ByteBuffer a1) { io.netty.buffer.ByteBuf r = parent.getBytes(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int a0, java.io.OutputStream a1, int a2) throws java.io.IOException { io.netty.buffer.ByteBuf r = parent.getBytes(a0, a1, a2); return r == parent ? this : r; }
    @Override public int getBytes(int a0, java.nio.channels.GatheringByteChannel a1, int a2) throws java.io.IOException { return parent.getBytes(a0, a1, a2); }
    @Override public int getBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException { return parent.getBytes(a0, a1, a2, a3); }
    @Override public java.lang.CharSequence getCharSequence(int a0, int a1, java.nio.charset.Charset a2) { return parent.getCharSequence(a0, a1, a2); }
    @Override public io.netty.buffer.ByteBuf setBoolean(int a0, boolean a1) { io.netty.buffer.ByteBuf r = parent.setBoolean(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setByte(int a0, int a1) { io.netty.buffer.ByteBuf r = parent.setByte(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setShort(int a0, int a1) { io.netty.buffer.ByteBuf r = parent.setShort(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setShortLE(int a0, int a1) { io.netty.buffer.ByteBuf r = parent.setShortLE(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setMedium(int a0, int a1) { io.netty.buffer.ByteBuf r = parent.setMedium(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setMediumLE(int a0, int a1) { io.netty.buffer.ByteBuf r = parent.setMediumLE(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setInt(int a0, int a1) { io.netty.buffer.ByteBuf r = parent.setInt(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setIntLE(int a0, int a1) { io.netty.buffer.ByteBuf r = parent.setIntLE(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setLong(int a0, long a1) { io.netty.buffer.ByteBuf r = parent.setLong(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setLongLE(int a0, long a1) { io.netty.buffer.ByteBuf r = parent.setLongLE(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setChar(int a0, int a1) { io.netty.buffer.ByteBuf r = parent.setChar(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setFloat(int a0, float a1) { io.netty.buffer.ByteBuf r = parent.setFloat(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setDouble(int a0, double a1) { io.netty.buffer.ByteBuf r = parent.setDouble(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBytes(int a0, io.netty.buffer.ByteBuf a1) { io.netty.buffer.ByteBuf r = parent.setBytes(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBytes(int a0, io.netty.buffer.ByteBuf a1, int a2) { io.netty.buffer.ByteBuf r = parent.setBytes(a0, a1, a2); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBytes(int a0, io.netty.buffer.ByteBuf a1, int a2, int a3) { io.netty.buffer.ByteBuf r = parent.setBytes(a0, a1, a2, a3); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBytes(int a0, byte[] a1) { io.netty.buffer.ByteBuf r = parent.setBytes(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBytes(int a0, byte[] a1, int a2, int a3) { io.netty.buffer.ByteBuf r = parent.setBytes(a0, a1, a2, a3); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBytes(int a0, java.nio.ByteBuffer a1) { io.netty.buffer.ByteBuf r = parent.setBytes(a0, a1); return r == parent ? this : r; }
    @Override public int setBytes(int a0, java.io.InputStream a1, int a2) throws java.io.IOException { return parent.setBytes(a0, a1, a2); }
    @Override public int setBytes(int a0, java.nio.channels.ScatteringByteChannel a1, int a2) throws java.io.IOException { return parent.setBytes(a0, a1, a2); }
    @Override public int setBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException { return parent.setBytes(a0, a1, a2, a3); }
    @Override public io.netty.buffer.ByteBuf setZero(int a0, int a1) { io.netty.buffer.ByteBuf r = parent.setZero(a0, a1); return r == parent ? this : r; }
    @Override public int setCharSequence(int a0, java.lang.CharSequence a1, java.nio.charset.Charset a2) { return parent.setCharSequence(a0, a1, a2); }
    @Override public boolean readBoolean() { return parent.readBoolean(); }
    @Override public byte readByte() { return parent.readByte(); }
    @Override public short readUnsignedByte() { return parent.readUnsignedByte(); }
    @Override public short readShort() { return parent.readShort(); }
    @Override public short readShortLE() { return parent.readShortLE(); }
    @Override public int readUnsignedShort() { return parent.readUnsignedShort(); }
    @Override public int readUnsignedShortLE() { return parent.readUnsignedShortLE(); }
    @Override public int readMedium() { return parent.readMedium(); }
    @Override public int readMediumLE() { return parent.readMediumLE(); }
    @Override public int readUnsignedMedium() { return parent.readUnsignedMedium(); }
    @Override public int readUnsignedMediumLE() { return parent.readUnsignedMediumLE(); }
    @Override public int readInt() { return parent.readInt(); }
    @Override public int readIntLE() { return parent.readIntLE(); }
    @Override public long readUnsignedInt() { return parent.readUnsignedInt(); }
    @Override public long readUnsignedIntLE() { return parent.readUnsignedIntLE(); }
    @Override public long readLong() { return parent.readLong(); }
    @Override public long readLongLE() { return parent.readLongLE(); }
    @Override public char readChar() { return parent.readChar(); }
    @Override public float readFloat() { return parent.readFloat(); }
    @Override public double readDouble() { return parent.readDouble(); }
    @Override public io.netty.buffer.ByteBuf readBytes(int a0) { io.netty.buffer.ByteBuf r = parent.readBytes(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf readSlice(int a0) { io.netty.buffer.ByteBuf r = parent.readSlice(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf readRetainedSlice(int a0) { io.netty.buffer.ByteBuf r = parent.readRetainedSlice(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf a0) { io.netty.buffer.ByteBuf r = parent.readBytes(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf a0, int a1) { io.netty.buffer.ByteBuf r = parent.readBytes(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf a0, int a1, int a2) { io.netty.buffer.ByteBuf r = parent.readBytes(a0, a1, a2); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(byte[] a0) { io.netty.buffer.ByteBuf r = parent.readBytes(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(byte[] a0, int a1, int a2) { io.netty.buffer.ByteBuf r = parent.readBytes(a0, a1, a2); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(java.nio.ByteBuffer a0) { io.netty.buffer.ByteBuf r = parent.readBytes(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(java.io.OutputStream a0, int a1) throws java.io.IOException { io.netty.buffer.ByteBuf r = parent.readBytes(a0, a1); return r == parent ? this : r; }
    @Override public int readBytes(java.nio.channels.GatheringByteChannel a0, int a1) throws java.io.IOException { return parent.readBytes(a0, a1); }
    @Override public java.lang.CharSequence readCharSequence(int a0, java.nio.charset.Charset a1) { return parent.readCharSequence(a0, a1); }
    @Override public int readBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException { return parent.readBytes(a0, a1, a2); }
    @Override public io.netty.buffer.ByteBuf skipBytes(int a0) { io.netty.buffer.ByteBuf r = parent.skipBytes(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBoolean(boolean a0) { io.netty.buffer.ByteBuf r = parent.writeBoolean(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeByte(int a0) { io.netty.buffer.ByteBuf r = parent.writeByte(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeShort(int a0) { io.netty.buffer.ByteBuf r = parent.writeShort(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeShortLE(int a0) { io.netty.buffer.ByteBuf r = parent.writeShortLE(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeMedium(int a0) { io.netty.buffer.ByteBuf r = parent.writeMedium(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeMediumLE(int a0) { io.netty.buffer.ByteBuf r = parent.writeMediumLE(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeInt(int a0) { io.netty.buffer.ByteBuf r = parent.writeInt(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeIntLE(int a0) { io.netty.buffer.ByteBuf r = parent.writeIntLE(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeLong(long a0) { io.netty.buffer.ByteBuf r = parent.writeLong(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeLongLE(long a0) { io.netty.buffer.ByteBuf r = parent.writeLongLE(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeChar(int a0) { io.netty.buffer.ByteBuf r = parent.writeChar(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeFloat(float a0) { io.netty.buffer.ByteBuf r = parent.writeFloat(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeDouble(double a0) { io.netty.buffer.ByteBuf r = parent.writeDouble(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf a0) { io.netty.buffer.ByteBuf r = parent.writeBytes(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf a0, int a1) { io.netty.buffer.ByteBuf r = parent.writeBytes(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf a0, int a1, int a2) { io.netty.buffer.ByteBuf r = parent.writeBytes(a0, a1, a2); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBytes(byte[] a0) { io.netty.buffer.ByteBuf r = parent.writeBytes(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBytes(byte[] a0, int a1, int a2) { io.netty.buffer.ByteBuf r = parent.writeBytes(a0, a1, a2); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBytes(java.nio.ByteBuffer a0) { io.netty.buffer.ByteBuf r = parent.writeBytes(a0); return r == parent ? this : r; }
    @Override public int writeBytes(java.io.InputStream a0, int a1) throws java.io.IOException { return parent.writeBytes(a0, a1); }
    @Override public int writeBytes(java.nio.channels.ScatteringByteChannel a0, int a1) throws java.io.IOException { return parent.writeBytes(a0, a1); }
    @Override public int writeBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException { return parent.writeBytes(a0, a1, a2); }
    @Override public io.netty.buffer.ByteBuf writeZero(int a0) { io.netty.buffer.ByteBuf r = parent.writeZero(a0); return r == parent ? this : r; }
    @Override public int writeCharSequence(java.lang.CharSequence a0, java.nio.charset.Charset a1) { return parent.writeCharSequence(a0, a1); }
    @Override public int indexOf(int a0, int a1, byte a2) { return parent.indexOf(a0, a1, a2); }
    @Override public int bytesBefore(byte a0) { return parent.bytesBefore(a0); }
    @Override public int bytesBefore(int a0, byte a1) { return parent.bytesBefore(a0, a1); }
    @Override public int bytesBefore(int a0, int a1, byte a2) { return parent.bytesBefore(a0, a1, a2); }
    @Override public int forEachByte(io.netty.util.ByteProcessor a0) { return parent.forEachByte(a0); }
    @Override public int forEachByte(int a0, int a1, io.netty.util.ByteProcessor a2) { return parent.forEachByte(a0, a1, a2); }
    @Override public int forEachByteDesc(io.netty.util.ByteProcessor a0) { return parent.forEachByteDesc(a0); }
    @Override public int forEachByteDesc(int a0, int a1, io.netty.util.ByteProcessor a2) { return parent.forEachByteDesc(a0, a1, a2); }
    @Override public io.netty.buffer.ByteBuf copy() { io.netty.buffer.ByteBuf r = parent.copy(); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf copy(int a0, int a1) { io.netty.buffer.ByteBuf r = parent.copy(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf slice() { io.netty.buffer.ByteBuf r = parent.slice(); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf retainedSlice() { io.netty.buffer.ByteBuf r = parent.retainedSlice(); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf slice(int a0, int a1) { io.netty.buffer.ByteBuf r = parent.slice(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf retainedSlice(int a0, int a1) { io.netty.buffer.ByteBuf r = parent.retainedSlice(a0, a1); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf duplicate() { io.netty.buffer.ByteBuf r = parent.duplicate(); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf retainedDuplicate() { io.netty.buffer.ByteBuf r = parent.retainedDuplicate(); return r == parent ? this : r; }
    @Override public int nioBufferCount() { return parent.nioBufferCount(); }
    @Override public java.nio.ByteBuffer nioBuffer() { return parent.nioBuffer(); }
    @Override public java.nio.ByteBuffer nioBuffer(int a0, int a1) { return parent.nioBuffer(a0, a1); }
    @Override public java.nio.ByteBuffer internalNioBuffer(int a0, int a1) { return parent.internalNioBuffer(a0, a1); }
    @Override public java.nio.ByteBuffer[] nioBuffers() { return parent.nioBuffers(); }
    @Override public java.nio.ByteBuffer[] nioBuffers(int a0, int a1) { return parent.nioBuffers(a0, a1); }
    @Override public boolean hasArray() { return parent.hasArray(); }
    @Override public byte[] array() { return parent.array(); }
    @Override public int arrayOffset() { return parent.arrayOffset(); }
    @Override public boolean hasMemoryAddress() { return parent.hasMemoryAddress(); }
    @Override public long memoryAddress() { return parent.memoryAddress(); }
    @Override public java.lang.String toString(java.nio.charset.Charset a0) { return parent.toString(a0); }
    @Override public java.lang.String toString(int a0, int a1, java.nio.charset.Charset a2) { return parent.toString(a0, a1, a2); }
    @Override public int hashCode() { return parent.hashCode(); }
    @Override public boolean equals(java.lang.Object a0) { return parent.equals(a0); }
    @Override public int compareTo(io.netty.buffer.ByteBuf a0) { return parent.compareTo(a0); }
    @Override public java.lang.String toString() { return parent.toString(); }
    @Override public io.netty.buffer.ByteBuf retain(int a0) { io.netty.buffer.ByteBuf r = parent.retain(a0); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf retain() { io.netty.buffer.ByteBuf r = parent.retain(); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf touch() { io.netty.buffer.ByteBuf r = parent.touch(); return r == parent ? this : r; }
    @Override public io.netty.buffer.ByteBuf touch(java.lang.Object a0) { io.netty.buffer.ByteBuf r = parent.touch(a0); return r == parent ? this : r; }
}
