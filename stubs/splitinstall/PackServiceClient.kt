// Stands for Play Core's asset-pack service client and its callbacks (Google, not served), and for
// the Play Store's asset-pack service, a host this machine lacks. The client holds the app's
// package name and its connection to the service, the call options, a logger and the packs'
// Bundle; a callback completes its task with the service's answer. LocalAssetPackService, the
// service a client gets unless given one, answers each call from what the call gave it.
package splitinstall

import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import common.TaskCompletion

class PackServiceClient @JvmOverloads constructor(
    context: Context,
    val helper: PackHelper,
    service: AssetPackService = LocalAssetPackService()
) {
    @JvmField
    val packageName: String = context.packageName

    @JvmField
    val connection = ServiceConnection(service)

    companion object {
        @JvmField
        val logger = Logger("AssetPackServiceClient")

        // This client sets no call options.
        @JvmStatic
        fun options() = Bundle()

        // One entry a pack: its name to its version.
        @JvmStatic
        fun toBundle(packs: Map<*, *>) = Bundle().apply {
            for ((name, version) in packs) putLong(name as String, (version as Number).toLong())
        }
    }
}

class ServiceConnection(@JvmField val service: AssetPackService)

class Logger(private val tag: String) {
    fun error(e: Throwable, format: String, vararg args: Any?) = Log.e(tag, String.format(format, *args), e)
}

interface AssetPackService {
    @Throws(RemoteException::class)
    fun cancelDownloads(packageName: String, modules: List<Bundle>, options: Bundle, callback: ServiceCallback<Bundle>)

    @Throws(RemoteException::class)
    fun syncPacks(packageName: String, packs: Bundle, callback: ServiceCallback<Bundle>)
}

class LocalAssetPackService : AssetPackService {
    // Answers with the names of the modules it was asked to cancel.
    override fun cancelDownloads(
        packageName: String,
        modules: List<Bundle>,
        options: Bundle,
        callback: ServiceCallback<Bundle>
    ) = callback.onAnswer(Bundle().apply {
        putStringArrayList("module_names", modules.mapTo(ArrayList()) { it.getString("module_name") })
    })

    // Answers with the packs it was given, now in sync.
    override fun syncPacks(packageName: String, packs: Bundle, callback: ServiceCallback<Bundle>) =
        callback.onAnswer(packs)
}

// The ByteArray only told apart constructors that the shrinker merged; it carries nothing.
open class ServiceCallback<T>(
    val owner: PackServiceClient,
    private val completion: TaskCompletion<T>,
    @Suppress("UNUSED_PARAMETER") merged: ByteArray?
) {
    fun onAnswer(answer: T) {
        completion.complete(answer)
    }
}

class SyncPacksCallback(owner: PackServiceClient, completion: TaskCompletion<Bundle>) :
    ServiceCallback<Bundle>(owner, completion, null)
