/*
 * Wraps a given j_2 and carries a mutable Long starting at 262144.
 */
package Od

import Vd.j_2

class a_2(source: j_2) {
    val a: j_2 = source
    var b: Long = 262144L
}
