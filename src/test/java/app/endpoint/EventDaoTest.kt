package app.endpoint

import A2.q_2
import com.dynatrace.agent.storage.db.OneAgentDatabase_Impl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventDaoTest {
    @Test
    fun indexedCallablesInsertAndDeleteRowsOfTheEventsTable() = runBlocking {
        val database = OneAgentDatabase_Impl(RuntimeEnvironment.getApplication())
        val dao = database.eventDao()
        for (i in 1..4) dao.insert(q_2(0, "{\"n\":$i}", 100L + i, 7))
        val rows = dao.getOldest(10)
        assertEquals(listOf("{\"n\":1}", "{\"n\":2}", "{\"n\":3}", "{\"n\":4}"), rows.map { it.payload })

        // Index 0 deletes by an id list, index 2 by the entities' ids.
        IndexedCallable(dao, 0, arrayListOf(rows[0].a, rows[2].a)).call()
        assertEquals(listOf(rows[1], rows[3]), dao.getOldest(10))
        IndexedCallable(dao, 2, listOf(rows[3])).call()
        assertEquals(listOf(rows[1]), dao.getOldest(10))
        database.close()
    }
}
