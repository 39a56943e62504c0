// Stands for Play Core's readers of ZIP header fields (Google, not served): unsigned little-endian
// values at an offset of a byte array.
package splitinstall

object ByteUtils {
    @JvmStatic
    fun readUInt16(bytes: ByteArray, offset: Int) =
        (bytes[offset].toInt() and 0xFF) or ((bytes[offset + 1].toInt() and 0xFF) shl 8)

    @JvmStatic
    fun readUInt32(bytes: ByteArray, offset: Int) =
        readUInt16(bytes, offset).toLong() or (readUInt16(bytes, offset + 2).toLong() shl 16)
}
