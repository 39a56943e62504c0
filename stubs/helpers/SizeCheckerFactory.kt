// Stands for a factory of Play Core's object graph (Google, not served) that makes the size checker
// from the pack config. The Int is the case a merged factory switched on; this one needs it not.
package helpers

import internal.ValueProvider
import splitinstall.PackConfig
import splitinstall.SizeChecker

class SizeCheckerFactory(config: ValueProvider<PackConfig>, case: Int) :
    ValueProvider<SizeChecker> by ValueProvider({ SizeChecker(config.get()) })
