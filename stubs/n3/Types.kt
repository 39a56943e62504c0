// Stands for plain types of Google's libraries that b6.e_2 names: x91 a consumer of one item, and the
// holders kg2, z70, t80 (the secondary constructor's arguments) and lg2 (the item x91 is given).
package n3

interface x91 {
    fun g(item: Any?)
}

class kg2

class z70

class t80

class lg2
