/*
 * Gives models one way to write and read their fields over two carriers. On a Parcel,
 * StreamParcelableAdapter.writeToParcel and ParcelableCreator.createFromParcel wrap the parcel in
 * a ParcelSerializer and call serializeTo or createFromSerializer. On bytes, toByteArray writes
 * the class name first, and fromByteArray reads it back and finds CREATOR by reflection. The list,
 * array and nullable helpers are built on the primitive calls, so each works on any carrier that
 * serves that side. Reading must call the same methods in the same order as writing.
 */
package com.vk.core.serialize;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes values in order, over a Parcel (ParcelSerializer) or over a DataInput/DataOutput
 * (DataInputSerializer, DataOutputSerializer). A StreamParcelable writes itself with serializeTo and
 * is read back by the static CREATOR of its class. A subclass implements the side it serves; the
 * other side throws.
 */
public abstract class Serializer {

    /** Value kinds of a bundle entry in a stream, stored by ordinal. */
    public enum Descriptor { Boolean, Byte, Int, Long, Float, Double, String, Bundle, StreamParcelable }

    /**
     * serializeTo writes the fields that the class's Creator reads back, in the same order.
     */
    public interface StreamParcelable extends Parcelable {
        void serializeTo(Serializer s);
    }

    public static abstract class StreamParcelableAdapter implements StreamParcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Passes the class's own loader; ParcelSerializer uses a loader only when reading
            // bundles.
            serializeTo(new ParcelSerializer(dest, getClass().getClassLoader()));
        }
    }

    /**
     * The type of the public static CREATOR field that readStreamParcelable looks up by name.
     */
    public interface Creator<T> {
        T createFromSerializer(Serializer s);

        T[] newArray(int size);
    }

    public static abstract class ParcelableCreator<T> implements Creator<T>, Parcelable.Creator<T> {
        @Override
        public T createFromParcel(Parcel source) {
            // Reads with the creator class's own loader for nested bundles.
            return createFromSerializer(new ParcelSerializer(source, getClass().getClassLoader()));
        }
    }

    public static abstract class ClassLoaderCreator<T> extends ParcelableCreator<T> implements Parcelable.ClassLoaderCreator<T> {
        @Override
        public T createFromParcel(Parcel source, ClassLoader loader) {
            // Uses the loader that the platform passes instead of the creator's.
            return createFromSerializer(new ParcelSerializer(source, loader));
        }
    }

    /**
     * The message names the concrete subclass that was asked for the side it does not serve.
     */
    private UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException(getClass().getSimpleName() + " does not serve this side");
    }

    public void writeByte(byte v) {
        throw unsupported();
    }

    public void writeInt(int v) {
        throw unsupported();
    }

    public void writeLong(long v) {
        throw unsupported();
    }

    public void writeString(String v) {
        throw unsupported();
    }

    public void writeBundle(Bundle bundle) {
        throw unsupported();
    }

    public void writeSerializable(Serializable s) {
        throw unsupported();
    }

    public byte readByte() {
        throw unsupported();
    }

    public int readInt() {
        throw unsupported();
    }

    public long readLong() {
        throw unsupported();
    }

    public String readString() {
        throw unsupported();
    }

    public Bundle readBundle(ClassLoader loader) {
        throw unsupported();
    }

    public Serializable readSerializable() {
        throw unsupported();
    }

    public void writeBoolean(boolean v) {
        writeByte((byte) (v ? 1 : 0));
    }

    /**
     * Any byte other than 0 reads as true; writeBoolean writes 1 or 0.
     */
    public boolean readBoolean() {
        return readByte() != 0;
    }

    /** Writes the class name (null for null), then the object's own fields. */
    public void writeStreamParcelable(StreamParcelable p) {
        if (p == null) {
            writeString(null);
        } else {
            writeString(p.getClass().getName());
            p.serializeTo(this);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends StreamParcelable> T readStreamParcelable(ClassLoader loader) {
        String name = readString();
        if (name == null) {
            return null;
        }
        try {
            // Class.forName initialises the class, so CREATOR is set before it is read. A missing
            // class or field becomes IllegalStateException. A CREATOR that is not a
            // Serializer.Creator fails the cast with ClassCastException, which this catch does not
            // cover.
            Creator<T> creator = (Creator<T>) Class.forName(name, true, loader).getField("CREATOR").get(null);
            return creator.createFromSerializer(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No Serializer.Creator in " + name, e);
        }
    }

    /** A count (-1 for null), then each item as writeStreamParcelable writes it. */
    public void writeStreamParcelableList(List<? extends StreamParcelable> list) {
        // Example: [a, b] writes 2, then a's class name and fields, then b's; an empty list writes
        // just 0, and null writes just -1.
        writeInt(list == null ? -1 : list.size());
        for (int i = 0; list != null && i < list.size(); i++) writeStreamParcelable(list.get(i));
    }

    public <T extends StreamParcelable> ArrayList<T> readStreamParcelableList(Creator<T> creator) {
        // The creator itself builds nothing here: each item's class is found by its written name,
        // using the creator class's loader.
        return readList(creator.getClass().getClassLoader());
    }

    public <T extends StreamParcelable> ArrayList<T> readList(ClassLoader loader) {
        int size = readInt();
        // A negative count gives null and skips the loop; 0 gives an empty list.
        ArrayList<T> list = size < 0 ? null : new ArrayList<T>(size);
        for (int i = 0; i < size; i++) list.add(this.<T>readStreamParcelable(loader));
        return list;
    }

    /** A list of models that a loader's classes read back; a shorter name for readList. */
    public <T extends StreamParcelable> ArrayList<T> readArrayList(ClassLoader loader) {
        return readList(loader);
    }

    /** Whether there is a value, then the value. */
    public void writeNullableInt(Integer v) {
        // Example: 7 writes byte 1 then int 7; null writes byte 0 only.
        writeBoolean(v != null);
        if (v != null) writeInt(v);
    }

    public Integer readNullableInt() {
        return readBoolean() ? readInt() : null;
    }

    /** A count (-1 for null), then each value. */
    public void writeIntList(List<Integer> list) {
        writeInt(list == null ? -1 : list.size());
        for (int i = 0; list != null && i < list.size(); i++) writeInt(list.get(i));
    }

    public ArrayList<Integer> readIntArrayList() {
        int size = readInt();
        // Same count rule as readList: a negative count gives null, and 0 gives an empty list.
        ArrayList<Integer> list = size < 0 ? null : new ArrayList<Integer>(size);
        for (int i = 0; i < size; i++) list.add(readInt());
        return list;
    }

    public void writeStreamParcelableArray(StreamParcelable[] array) {
        // Uses the list form, so the bytes match writeStreamParcelableList exactly.
        writeStreamParcelableList(array == null ? null : Arrays.asList(array));
    }

    public <T extends StreamParcelable> T[] readStreamParcelableArray(Creator<T> creator) {
        ArrayList<T> list = readStreamParcelableList(creator);
        // newArray gives an array of the model's own type, which toArray fills.
        return list == null ? null : list.toArray(creator.newArray(list.size()));
    }

    /** A count (-1 for null), then each value. */
    public void writeIntArray(int[] array) {
        writeInt(array == null ? -1 : array.length);
        for (int i = 0; array != null && i < array.length; i++) writeInt(array[i]);
    }

    public int[] readIntArray() {
        int size = readInt();
        // A negative count gives null without reading further.
        int[] array = size < 0 ? null : new int[size];
        for (int i = 0; i < size; i++) array[i] = readInt();
        return array;
    }

    public void writeStringArray(String[] array) {
        writeInt(array == null ? -1 : array.length);
        for (int i = 0; array != null && i < array.length; i++) writeString(array[i]);
    }

    public String[] readStringArray() {
        int size = readInt();
        String[] array = size < 0 ? null : new String[size];
        for (int i = 0; i < size; i++) array[i] = readString();
        return array;
    }

    /** Java serialization of s, or null for null. */
    public static byte[] serialize(Serializable s) {
        // Null gives null rather than the bytes of a serialized null.
        if (s == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed before toByteArray, which flushes the object stream's buffered data
        // into bytes.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(s);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Read errors and unknown classes come out as IllegalStateException.
     */
    static Serializable deserialize(byte[] buffer) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(buffer))) {
            return (Serializable) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stream form of p (null for null), as fromByteArray reads it. */
    public static byte[] toByteArray(StreamParcelable p) {
        if (p == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // DataOutputStream writes straight into bytes without a buffer, so no flush is needed
        // before toByteArray.
        new DataOutputSerializer(new DataOutputStream(bytes)).writeStreamParcelable(p);
        return bytes.toByteArray();
    }

    public static StreamParcelable fromByteArray(byte[] bytes, ClassLoader loader) {
        if (bytes == null) {
            return null;
        }
        // Expects the class name first, as toByteArray writes it, and resolves it with the given
        // loader.
        return new DataInputSerializer(new DataInputStream(new ByteArrayInputStream(bytes))).readStreamParcelable(loader);
    }

    /** The stream form of a list of models (null for null), as deserializeList reads it. */
    public static byte[] serializeList(List<? extends StreamParcelable> list) {
        if (list == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputSerializer(new DataOutputStream(bytes)).writeStreamParcelableList(list);
        return bytes.toByteArray();
    }

    public static <T extends StreamParcelable> ArrayList<T> deserializeList(byte[] bytes, ClassLoader loader) {
        if (bytes == null) {
            return null;
        }
        // Reads the same byte form that serializeList writes: a count, then each item's class name
        // and fields.
        return new DataInputSerializer(new DataInputStream(new ByteArrayInputStream(bytes))).readList(loader);
    }
}
