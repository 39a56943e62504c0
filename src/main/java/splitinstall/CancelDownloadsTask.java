/*
 * Runs as a remote task that asks the connected service to cancel downloads for the given module
 * names. Each name becomes its own Bundle, and a failed remote call is logged and reported to
 * callback.
 */
package splitinstall;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import common.TaskCompletion;
import internal.RemoteTask;

public final class CancelDownloadsTask extends RemoteTask {
  public final List moduleNames;
  public final TaskCompletion callback;

  public CancelDownloadsTask(PackServiceClient owner, TaskCompletion taskFinishedCallback, List moduleNames,
                      TaskCompletion callback) {
    super(taskFinishedCallback);
    this.owner = owner;
    this.moduleNames = moduleNames;
    this.callback = callback;
  }

  public final PackServiceClient owner;

  @Override
  public final void execute() {
    ArrayList<Bundle> bundles = new ArrayList<>(moduleNames.size());
    // moduleNames is a raw List read as List<String>, so a non-String element throws
    // ClassCastException here, before the remote call is made.
    for (String module : (List<String>) moduleNames) {
      Bundle bundle = new Bundle();
      bundle.putString("module_name", module);
      bundles.add(bundle);
    }
    try {
      owner.connection.service.cancelDownloads(owner.packageName, bundles, PackServiceClient.options(),
              new ServiceCallback<>(owner, callback, (byte[]) null));
    } catch (RemoteException e) {
      PackServiceClient.logger.error(e, "cancelDownloads(%s)", moduleNames);
      // The RemoteException goes to callback wrapped in a RuntimeException; taskFinishedCallback
      // is only handed to the superclass.
      callback.fail(new RuntimeException(e));
    }
  }
}
