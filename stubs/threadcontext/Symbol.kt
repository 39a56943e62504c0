// Stands for kotlinx.coroutines' internal Symbol: a named marker object, told apart by identity.
package threadcontext

class Symbol(val symbol: String)
