package com.pridevan.dronekitlibrary

/**
 * A sorted copy in which a comes before b whenever areInIncreasingOrder(a, b) is true. The sort is
 * stable, so elements the predicate doesn't order either way keep their order.
 */
fun <T> Iterable<T>.sorted(areInIncreasingOrder: (T, T) -> Boolean): List<T> =
    sortedWith { a, b ->
        when {
            areInIncreasingOrder(a, b) -> -1
            areInIncreasingOrder(b, a) -> 1
            else -> 0
        }
    }
