// Stands for kotlinx.coroutines' internal ArrayQueue: a ring buffer of 16 slots to start with (a
// power of two), whose slots, head and tail EventLoop reads and moves itself.
package threadcontext

class ArrayQueue<T : Any> {
    var elements = arrayOfNulls<Any>(16)
    var head = 0
    var tail = 0
}
