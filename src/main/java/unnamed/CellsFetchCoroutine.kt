/*
 * Suspending wrapper that returns the cell list from CellInfoCollector.
 */
package unnamed

internal suspend fun fetchCells(): List<CellInfoData> {
        return CellInfoCollector.collectCells()
    }
