// Stands for the parsable byte array of Google's media library (merged into
// libraryhelpers.LibraryHelpers's callers): reads big-endian values from a byte array at a moving
// position b, up to the limit c.
package mediaparsing

class ParsableByteArray(private val data: ByteArray) {
    var b = 0
    val c = data.size

    // Bytes left to read
    fun i() = c - b

    // Unsigned byte
    fun p() = data[b++].toInt() and 0xFF

    // Unsigned 16-bit value
    fun s() = (p() shl 8) or p()

    // Signed 32-bit value
    fun k() = (s() shl 16) or s()

    // Skips n bytes
    fun g(n: Int) = f(b + n)

    // Moves to the given position
    fun f(position: Int) {
        require(position in 0..c)
        b = position
    }
}
