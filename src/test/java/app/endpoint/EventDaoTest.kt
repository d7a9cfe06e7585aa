/*
 * Exercises IndexedCallable, which chooses its action from an integer index and a receiver.
 * Indexes 0 and 2 delete rows of the event table through its DAO, on a real database built on the
 * Robolectric application. The other indexes are checked against results their receivers give
 * directly.
 */
package app.endpoint

import A2.EventEntity
import com.dynatrace.agent.storage.db.OneAgentDatabase_Impl
import com.google.android.gms.measurement.internal.zzjp
import io.flutter.embedding.engine.FlutterJNI
import java.util.concurrent.Executor
import kotlinx.coroutines.runBlocking
import l4.H1_2
import l4.N1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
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
        // Every insert passes id 0, yet the deletions below pick rows by id, so the stored rows
        // must get distinct ids.
        for (i in 1..4) dao.insert(EventEntity(0, "{\"n\":$i}", 100L + i, 7))
        val rows = dao.getOldest(10)
        // Rows come back in insert order, which here is also the order of the times 101 to 104.
        assertEquals(listOf("{\"n\":1}", "{\"n\":2}", "{\"n\":3}", "{\"n\":4}"), rows.map { it.payload })

        // Index 0 deletes by an id list, index 2 by the entities' ids.
        IndexedCallable(dao, 0, arrayListOf(rows[0].id, rows[2].id)).call()
        // Deleting the ids of the first and third rows leaves the second and fourth, equal to the
        // entities read before.
        assertEquals(listOf(rows[1], rows[3]), dao.getOldest(10))
        IndexedCallable(dao, 2, listOf(rows[3])).call()
        assertEquals(listOf(rows[1]), dao.getOldest(10))
        database.close()
    }

    @Test
    fun outsideIndexesRunToTheirStandInsResults() {
        val app = RuntimeEnvironment.getApplication()
        val jni = FlutterJNI()
        // The executor runs each task on the calling thread, so the work on jni has finished when
        // call() returns and the prefetch check below can see it.
        val init = IndexedCallable(k7.d_2(app, jni, Executor { it.run() }), 3, app).call() as k7.c_2
        assertEquals(listOf(app.filesDir.path, app.codeCacheDir.path), listOf(init.a, init.b))
        assertTrue(jni.isFontManagerPrefetched)

        val service = H1_2(null)
        val granted = N1("app-1", "G111")
        val entity = service.f0(granted)
        // Index 4 hands back the very object f0 stored.
        assertSame(entity, IndexedCallable(zzjp(service), 4, "app-1").call())
        assertEquals(entity.d(), (IndexedCallable(zzjp(service), 5, granted).call() as l4.i_2).a.getString("app_instance_id"))
        assertEquals(entity.d(), IndexedCallable(service, 6, granted).call())
        // Changing only the second value of N1 makes index 6 give null.
        assertNull(IndexedCallable(service, 6, N1("app-1", "G110")).call())

        val manager = v5.B_2()
        val filter = v5.f_2("ads")
        val registered = IndexedCallable(manager, 8, filter).call() as List<*>
        assertEquals(listOf(A5.h_2.a(filter).b), registered.map { (it as A5.h_2).b })
        assertNull(IndexedCallable(manager, 7, registered[0]).call())
        assertEquals(emptyList<Any>(), v5.B_2.a(manager, w5.b_2(w5.d_2.e, filter)))
        val keyed = A5.h_2(filter, "k")
        manager.c[v5.C_2("k")] = keyed
        // The key is a fresh C_2 instance, so the lookup goes by key equality; a key with no entry
        // gives an empty list, not null.
        assertEquals(listOf(keyed), IndexedCallable(manager, 9, v5.C_2("k")).call())
        assertEquals(emptyList<Any>(), IndexedCallable(manager, 9, v5.C_2("missing")).call())
    }
}
