// Stands for Play Core's record of one parsed ZIP local file header (Google, not served): the
// entry's name, uncompressed size and method, whether the header was cut short or had a wrong
// signature, and the header's bytes.
package splitinstall

class ZipEntryHeader(
    val name: String?,
    val uncompressedSize: Long,
    val compressionMethod: Int,
    val incomplete: Boolean,
    val badSignature: Boolean,
    val headerBytes: ByteArray
)
