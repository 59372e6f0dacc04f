/*
 * Refreshes the cached cell list by fetching cells on the default context and always stamping the
 * time under "u". Only when the list differs does it store the list under "c" and call
 * onCellsLoaded.
 */
package unnamed

import kotlinx.coroutines.withContext
import org.json.JSONArray
import kotlin.Unit

suspend fun PhoneStateWatcher.checkCellInfo() {
        val cachedCells = cells
        val newCells = withContext(CoroutineContexts.defaultContext) { fetchCells() }
        // Equal sizes plus every cached cell found in the new list counts as unchanged, and order
        // is ignored.
        if (newCells.size == cachedCells.size && cachedCells.count { it in newCells } == newCells.size) {
            // same as old one
            (configLazy.value as JsonPrefs).Editor().apply {
                putLong(System.currentTimeMillis(), "u")
                commit()
            }
            return
        }

        (configLazy.value as JsonPrefs).Editor().apply {
            val arr = JSONArray()
            for (cell in newCells) {
                arr.put(cell.toJson())
            }
            putObject(arr, "c")
            putLong(System.currentTimeMillis(), "u")
            commit()
        }

        cachedCells.clear()
        cachedCells.addAll(newCells)
        onCellsLoaded(newCells)
    }
