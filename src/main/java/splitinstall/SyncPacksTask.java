/*
 * Runs as a remote task that sends the given pack map, converted to a Bundle, to the connected
 * service's syncPacks call. A remote failure is logged and reported to callback.
 */
package splitinstall;

import android.os.RemoteException;

import java.util.Map;

import common.TaskCompletion;
import internal.RemoteTask;

public final class SyncPacksTask extends RemoteTask {
  public final Map packs;
  public final TaskCompletion callback;

  public SyncPacksTask(PackServiceClient owner, TaskCompletion taskFinishedCallback, Map packs,
                TaskCompletion callback) {
    super(taskFinishedCallback);
    this.owner = owner;
    this.packs = packs;
    this.callback = callback;
  }

  public final PackServiceClient owner;

  @Override
  public final void execute() {
    try {
      // The map is converted by PackServiceClient.toBundle before the call, and the reply goes to
      // a SyncPacksCallback bound to the same owner and callback.
      owner.connection.service
          .syncPacks(owner.packageName, PackServiceClient.toBundle(packs),
              new SyncPacksCallback(owner, callback));
    } catch (RemoteException e) {
      PackServiceClient.logger.error(e, "syncPacks");
      // Only callback hears of the failure, as a RuntimeException wrapping the RemoteException.
      callback.fail(new RuntimeException(e));
    }
  }
}
