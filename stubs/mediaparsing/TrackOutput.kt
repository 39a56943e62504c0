// Stands for the track output of Google's media library: a sink that takes a sample's bytes from a
// reader (f), then the sample's time, flags, size and offset (d).
package mediaparsing

interface TrackOutput {
    fun f(data: ParsableByteArray, length: Int)

    fun d(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: Any?)
}
