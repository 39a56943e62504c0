// Stands for plain types of Google's libraries that libraryhelpers.LibraryHelpers names:
// ItemConsumer a consumer of one item, and the holders ContextHolder, ParamsHolder, StateHolder (the
// secondary constructor's arguments) and Payload (the item ItemConsumer is given).
package mediaparsing

interface ItemConsumer {
    fun g(item: Any?)
}

class ContextHolder

class ParamsHolder

class StateHolder

class Payload
