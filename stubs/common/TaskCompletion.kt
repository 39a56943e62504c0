// Stands for Play Core's task completion source (Google, not served): the first result or failure
// set on it stands, later ones are refused.
package common

class TaskCompletion<T> {
    var result: T? = null
        private set
    var failure: Exception? = null
        private set
    var isComplete = false
        private set

    @Synchronized
    fun complete(value: T) = finish { result = value }

    @Synchronized
    fun fail(e: Exception) = finish { failure = e }

    private inline fun finish(set: () -> Unit): Boolean {
        if (isComplete) return false
        set()
        isComplete = true
        return true
    }
}
