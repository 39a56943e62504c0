// Stands for Play Core's base of the asset-pack service's responses (Google, not served): the
// result code and the session token every response carries.
package common

open class BaseResponse(@JvmField val resultCode: Int, @JvmField val sessionToken: String?)
