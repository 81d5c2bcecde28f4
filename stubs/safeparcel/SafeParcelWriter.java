// Stand-in for the sign-in SDK's SafeParcelWriter. Writes an object as a header (OBJECT_HEADER id and
// its size) followed by fields, each an int id, an int size in bytes and the value, so that
// SafeParcelReader can skip a field whose id it does not know.
package safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class SafeParcelWriter {
    static final int OBJECT_HEADER = 0x53504F42;

    private SafeParcelWriter() {
    }

    /** Writes the id and a size to be filled in later; returns the position of the size. */
    private static int beginField(Parcel out, int id) {
        out.writeInt(id);
        int sizePosition = out.dataPosition();
        out.writeInt(0);
        return sizePosition;
    }

    private static void finishField(Parcel out, int sizePosition) {
        int end = out.dataPosition();
        out.setDataPosition(sizePosition);
        out.writeInt(end - sizePosition - 4);
        out.setDataPosition(end);
    }

    /** A null value writes nothing, or an empty field when writeNull is set. */
    private static boolean writeNullField(Parcel out, int id, Object value, boolean writeNull) {
        if (value != null) {
            return false;
        }
        if (writeNull) {
            finishField(out, beginField(out, id));
        }
        return true;
    }

    public static int beginObjectHeader(Parcel out) {
        return beginField(out, OBJECT_HEADER);
    }

    public static void finishObjectHeader(Parcel out, int header) {
        finishField(out, header);
    }

    public static void writeInt(Parcel out, int id, int value) {
        int size = beginField(out, id);
        out.writeInt(value);
        finishField(out, size);
    }

    public static void writeString(Parcel out, int id, String value, boolean writeNull) {
        if (writeNullField(out, id, value, writeNull)) {
            return;
        }
        int size = beginField(out, id);
        out.writeString(value);
        finishField(out, size);
    }

    public static void writeStringList(Parcel out, int id, List value, boolean writeNull) {
        if (writeNullField(out, id, value, writeNull)) {
            return;
        }
        int size = beginField(out, id);
        out.writeStringList(value);
        finishField(out, size);
    }

    public static void writeParcelable(Parcel out, int id, Parcelable value, int flags, boolean writeNull) {
        if (writeNullField(out, id, value, writeNull)) {
            return;
        }
        int size = beginField(out, id);
        value.writeToParcel(out, flags);
        finishField(out, size);
    }
}
