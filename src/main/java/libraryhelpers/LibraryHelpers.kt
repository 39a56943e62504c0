/*
 * Provides static helpers for Java callers: a blocking wait on a tasks.CompletableTask, parsing of
 * SEI messages into caption samples for TrackOutputs, copying a Collection into an array, and
 * small XmlPullParser checks. c waits on a CountDownLatch shared by a success listener and a
 * failure listener, then hands over to a for the value or the exception. i splits SEI payloads,
 * using l to read each payload's type and size, and passes qualifying payloads to j, which writes
 * the caption bytes to every output. The instance side only implements ItemConsumer.g.
 */
package libraryhelpers

import android.util.Log
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import mediaparsing.ContextHolder
import mediaparsing.ItemConsumer
import mediaparsing.ParamsHolder
import mediaparsing.ParsableByteArray
import mediaparsing.Payload
import mediaparsing.StateHolder
import mediaparsing.TrackOutput
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import tasks.LatchHolder

class LibraryHelpers() : ItemConsumer {
    /**
     * Delegates to the no-argument constructor; none of the three holders is stored.
     */
    constructor(contextHolder: ContextHolder, paramsHolder: ParamsHolder, stateHolder: StateHolder) : this()

    companion object {
        // Zero-length result that d returns for empty input; it has no slots, so one instance
        // serves every call.
        @JvmField
        val j = arrayOfNulls<Any>(0)

        // Seventeen float ratios; entries 0 and 1 both equal 1.
        @JvmField
        val l = floatArrayOf(
            1f,
            1f / 1f,
            12f / 11f,
            10f / 11f,
            16f / 11f,
            40f / 33f,
            24f / 11f,
            20f / 11f,
            32f / 11f,
            80f / 33f,
            18f / 11f,
            15f / 11f,
            64f / 33f,
            160f / 99f,
            4f / 3f,
            3f / 2f,
            2f
        )

        @JvmField
        val k = byteArrayOf(0, 0, 0, 1)

        // Returns task.d() when task.e() is true. Otherwise it throws an ExecutionException
        // wrapping the task's e field, which is read while holding task.a.
        @JvmStatic
        @Throws(ExecutionException::class)
        fun a(task: tasks.CompletableTask): Any? {
            if (task.e()) {
                return task.d()
            }
            throw ExecutionException(synchronized(task.a) { task.e })
        }

        // Blocks the calling thread until the task has completed
        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class)
        fun c(task: tasks.CompletableTask?): Any? {
            Objects.requireNonNull(task, "Task must not be null")
            // When task.c is already true under task.a's lock, a is called at once and no latch or
            // listener is created.
            val already = synchronized(task!!.a) { task.c }
            if (already) {
                return a(task)
            }

            // Both listeners share this LatchHolder and TaskExecutors.a. The await below blocks
            // with no timeout until latch.k's count reaches zero, and an interrupt throws
            // InterruptedException.
            val latch = LatchHolder(null)
            val executor = tasks.TaskExecutors.a
            task.b.a(tasks.SuccessLatchListener(executor, latch))
            task.c()
            task.b.a(tasks.FailureLatchListener(executor, latch))
            task.c()

            (latch.k as CountDownLatch).await()

            // After the wait, a decides whether to return the value or throw.
            return a(task)
        }

        // Walks the SEI messages of a NAL unit and forwards supported CEA caption payloads
        @JvmStatic
        fun i(timeUs: Long, reader: ParsableByteArray, outputs: Array<TrackOutput>) {
            while (reader.i() > 1) {
                val payloadType = l(reader)
                val payloadSize = l(reader)
                // The payload end is fixed right after the two lengths, before any field is read.
                // Whatever the branch below consumes, the loop resumes at the same place, and
                // unsupported payloads are skipped whole.
                var nextPayloadPosition = reader.b + payloadSize
                // A -1 from l, or a size larger than reader.i(), sends the reader to reader.c
                // instead.
                if (payloadSize == -1 || payloadSize > reader.i()) {
                    Log.w("CeaUtil", "Skipping remainder of malformed SEI NAL unit.")
                    nextPayloadPosition = reader.c
                } else if (payloadType == 4 && payloadSize >= 8) {
                    val countryCode = reader.p()
                    val providerCode = reader.s()
                    var userIdentifier = 0
                    // Provider 0x31 has an extra k() field before the type code, while 0x2F gets
                    // g(1) after it; these reads must stay in this order.
                    if (providerCode == 0x31) {
                        userIdentifier = reader.k()
                    }
                    val userDataTypeCode = reader.p()
                    if (providerCode == 0x2F) {
                        reader.g(1)
                    }
                    // Example: 181, 0x2F and 3 pass with no identifier check. 181, 0x31 and 3 also
                    // need the identifier to equal 1195456820, and any other provider fails.
                    var userDataSupported = countryCode == 181 && (providerCode == 0x31 || providerCode == 0x2F) && userDataTypeCode == 3
                    if (providerCode == 0x31) {
                        userDataSupported = userDataSupported and (userIdentifier == 1195456820)
                    }
                    if (userDataSupported) {
                        j(timeUs, reader, outputs)
                    }
                }
                reader.f(nextPayloadPosition)
            }
        }

        @JvmStatic
        fun j(timeUs: Long, reader: ParsableByteArray, outputs: Array<TrackOutput>) {
            val firstByte = reader.p()
            // Example: a first value of 0x45 has bit 0x40 set, and 0x45 and 0x1F gives 5, so the
            // size is 15 bytes; a first value of 0x05 returns at once. The size is at most 31 × 3
            // = 93 bytes.
            if (firstByte and 0x40 == 0) {
                return
            }

            var byte = firstByte
            reader.g(1)

            byte = byte and 0x1F
            val captionDataSize = byte * 3

            // This value is passed to reader.f before each output, so every output gets the same
            // starting point and the same captionDataSize bytes.
            val captionDataPosition = reader.b

            for (output in outputs) {
                reader.f(captionDataPosition)
                output.f(reader, captionDataSize)
                // d is called with 1, the size, 0 and null only when timeUs differs from this
                // constant; otherwise only the bytes are written.
                if (timeUs != -9223372036854775807L) {
                    output.d(timeUs, 1, captionDataSize, 0, null)
                }
            }
        }

        // Reads a length coded as a run of 0xFF bytes plus a final byte; -1 if the data runs out
        @JvmStatic
        fun l(reader: ParsableByteArray): Int {
            // Example: p() values 255, 255 and 5 sum to 515, while a lone 0 gives 0.
            var seiLength = 0
            var byte: Int

            do {
                if (reader.i() == 0) return -1

                byte = reader.p()
                seiLength += byte
            } while (byte == 0xFF)

            return seiLength
        }

        // Copies the iterator's elements into an Object array sized from collection.size. It copes
        // with iterators that yield more or fewer elements than size reported.
        @JvmStatic
        fun d(collection: kotlin.collections.Collection<*>): Array<Any?> {
            val size = collection.size
            if (size == 0) return j

            val it = collection.iterator()
            if (!it.hasNext()) return j

            var index = 0
            var result = arrayOfNulls<Any>(size)
            while (true) {
                index++
                result[index - 1] = it.next()
                if (index >= result.size) {
                    if (!it.hasNext()) return result
                    // Grows by about half. With index 10 the new size is 31 ushr 1 = 15; ushr
                    // binds more loosely than +, so the whole sum is halved.
                    var newSize = index * 3 + 1 ushr 1

                    // If overflow keeps the size from growing, it is capped at Integer.MAX_VALUE -
                    // 2, and an array already that large throws OutOfMemoryError.
                    if (newSize <= index) {
                        if (index >= Integer.MAX_VALUE - 2) throw OutOfMemoryError()
                        newSize = Integer.MAX_VALUE - 2
                    }

                    result = result.copyOf(newSize)
                } else if (!it.hasNext()) {
                    // When there are fewer elements than size, a trimmed copy is returned; for
                    // example, 3 elements from a reported 5 give length 3.
                    return result.copyOf(index)
                }
            }
        }

        // The self case is skipped because Throwable.addSuppressed throws IllegalArgumentException
        // when given itself.
        @JvmStatic
        fun b(throwable: Throwable, exception: Throwable) {
            if (throwable !== exception) {
                throwable.addSuppressed(exception)
            }
        }

        // Fills the caller's array when it is long enough, otherwise a new array of the same
        // component type. For empty input, it only nulls array[0] and returns the caller's array.
        @JvmStatic
        fun e(collection: kotlin.collections.Collection<*>, array: Array<Any?>): Array<Any?> {
            val size = collection.size
            if (size == 0) {
                if (array.isNotEmpty()) {
                    array[0] = null
                }
                return array
            }

            val it = collection.iterator()
            if (!it.hasNext()) {
                if (array.isNotEmpty()) {
                    array[0] = null
                }
                return array
            }

            var index = 0
            var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>

            while (true) {
                index++
                result[index - 1] = it.next()
                if (index >= result.size) {
                    if (!it.hasNext()) return result
                    var newSize = index * 3 + 1 ushr 1

                    if (newSize <= index) {
                        if (index >= Integer.MAX_VALUE - 2) throw OutOfMemoryError()
                        newSize = Integer.MAX_VALUE - 2
                    }

                    result = result.copyOf(newSize)
                } else if (!it.hasNext()) {
                    // When the caller's array was used and has room left, the slot after the last
                    // element is set to null to mark the end; a new array is trimmed instead.
                    if (result === array) {
                        array[index] = null
                        return array
                    }
                    return result.copyOf(index)
                }
            }
        }

        // Maps 0 to 8 onto value + 1, so 3 gives 4; any other value, negative or above 8, gives 0.
        @JvmStatic
        fun f(value: Int): Int {
            return when (value) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                6 -> 7
                7 -> 8
                8 -> 9
                else -> 0
            }
        }

        // Returns the value of the first attribute whose name matches exactly, or null when none
        // matches or there are no attributes.
        @JvmStatic
        fun h(parser: XmlPullParser, name: String): String? {
            var i = 0
            val count = parser.attributeCount
            while (i < count) {
                if (parser.getAttributeName(i) == name) {
                    return parser.getAttributeValue(i)
                }
                i++
            }
            return null
        }

        // 2 is XmlPullParser.START_TAG, so this is true only on an opening tag with that name.
        @JvmStatic
        @Throws(XmlPullParserException::class)
        fun m(parser: XmlPullParser, tagName: String): Boolean {
            return parser.eventType == 2 && parser.name == tagName
        }

        // 3 is XmlPullParser.END_TAG, making this the closing-tag counterpart of m.
        @JvmStatic
        @Throws(XmlPullParserException::class)
        fun k(parser: XmlPullParser, tagName: String): Boolean {
            return parser.eventType == 3 && parser.name == tagName
        }
    }

    override fun g(item: Any?) {
        val payload = item as Payload?
    }
}
