/*
 * Holds one open document: its name, path, optional Uri, styled text, note flag, text size and
 * font. The extension is cut from fileName once, in the primary constructor, and never recomputed,
 * so later writes to the public fileName leave it at its first value. equals and hashCode cover
 * every field except extension, and both read the mutable fields, so a DataFile changed while
 * stored in a hash set or map may no longer be found there.
 */
package app.editor;

import android.net.Uri;
import android.text.Spanned;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DataFile {

    /**
     * Everything from the first dot of fileName on, dot included, or empty when the name has no
     * dot.
     */
    public final String extension;

    public String fileName;

    public String filePath;

    public Uri uri;

    public Spanned data;

    public boolean isNote;

    public float textSize;

    public String font;

    public DataFile(String fileName, String filePath, Uri uri, Spanned data, boolean isNote, float textSize, String font) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(font, "font");
        this.fileName = fileName;
        this.filePath = filePath;
        this.uri = uri;
        this.data = data;
        this.isNote = isNote;
        this.textSize = textSize;
        this.font = font;
        // This finds the first dot, not the last: "notes.backup.txt" gives ".backup.txt", and
        // "README" gives -1 and an empty extension.
        int dotIndex = StringsKt.indexOf(fileName, ".", 0, false);
        String suffix;
        if (dotIndex == -1) {
            suffix = new String();
        } else {
            suffix = this.fileName.substring(dotIndex);
            Intrinsics.checkNotNullExpressionValue(suffix, "this as java.lang.String).substring(startIndex)");
        }
        this.extension = suffix;
    }

    // Bits 16, 32 and 64 of mask select the defaults for isNote, textSize and font.
    public DataFile(String fileName, String filePath, Uri uri, Spanned data, boolean isNote, float textSize, String font, int mask) {
        // Other mask bits are ignored; mask 48, for example, forces isNote true and textSize 16.0f
        // while keeping the given font.
        this(fileName, filePath, uri, data, (mask & 16) != 0 ? true : isNote, (mask & 32) != 0 ? 16.0f : textSize,
                (mask & 64) != 0 ? "default" : font);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DataFile)) {
            return false;
        }
        DataFile dataFile = (DataFile) other;
        if (!Intrinsics.areEqual(this.fileName, dataFile.fileName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.filePath, dataFile.filePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uri, dataFile.uri)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.data, dataFile.data)) {
            return false;
        }
        if (this.isNote != dataFile.isNote) {
            return false;
        }
        // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, which
        // matches floatToIntBits in hashCode.
        if (!(Float.compare(this.textSize, dataFile.textSize) == 0)) {
            return false;
        }
        return Intrinsics.areEqual(this.font, dataFile.font);
    }

    @Override
    public int hashCode() {
        // A standard 31-multiplier chain over the same fields that equals compares, in the same
        // order; a null uri contributes 0 and isNote contributes 1 or 0.
        int mix = (this.fileName.hashCode() * 31 + this.filePath.hashCode()) * 31;
        Uri uri = this.uri;
        int result = (mix + (uri == null ? 0 : uri.hashCode())) * 31;
        result = (this.data.hashCode() + result) * 31;
        int note = this.isNote ? 1 : 0;
        result = (result + (note != 0 ? 1 : note)) * 31;
        result = (Float.floatToIntBits(this.textSize) + result) * 31;
        return this.font.hashCode() + result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("DataFile(fileName=");
        builder.append(this.fileName);
        builder.append(", filePath=");
        builder.append(this.filePath);
        builder.append(", uri=");
        builder.append(this.uri);
        builder.append(", data=");
        // The cast picks append(Object), which appends data through its toString.
        builder.append((Object) this.data);
        builder.append(", isNote=");
        builder.append(this.isNote);
        builder.append(", textSize=");
        builder.append(this.textSize);
        builder.append(", font=");
        builder.append(this.font);
        builder.append(')');
        return builder.toString();
    }
}
