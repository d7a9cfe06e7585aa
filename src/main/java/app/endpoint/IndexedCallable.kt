/*
 * Runs one of ten jobs, chosen by index, when call() is invoked; owner supplies the object the job
 * works on and argument supplies its input. Indices 0 to 2 write the events table through an
 * EventDao, each inside a transaction that is marked successful only after the write and is always
 * ended in finally. Index 3 loads the Flutter native library and resolves storage paths. Indices 4
 * to 6 go through a zzjp or H1_2 owner, and the rest go through a B_2 owner. A mismatched owner or
 * argument type makes that branch's cast throw.
 */
package app.endpoint

import A2.SharedStatement
import A2.EventDao
import A2.EventEntity

import M3.D_2

import android.content.Context
import android.os.Bundle
import android.os.Trace

import com.dynatrace.agent.storage.db.OneAgentDatabase
import com.google.android.gms.measurement.internal.zzjp

import io.flutter.embedding.engine.FlutterJNI

import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Callable

import kotlin.Unit

import l4.H1_2
import l4.N1
import l4.w0_2
import l4.x0_2

import v5.B_2
import v5.C_2

class IndexedCallable(
    @JvmField val owner: Any?,
    @JvmField val index: Int,
    @JvmField val argument: Any?
) : Callable<Any?> {
    @Throws(CloneNotSupportedException::class)
    override fun call(): Any? {
        when (index) {
            0 -> {
                // The IN list is built on sq: A.f_2.c receives the id count and the builder, and
                // the closing parenthesis is added afterwards. This way the SQL text is finished
                // before compileStatement runs.
                val sq = StringBuilder("DELETE FROM events WHERE id IN (")
                val list = argument as ArrayList<Long>
                A.f_2.c(list.size, sq)
                val sql = sq.append(")").toString()

                val dao = owner as EventDao
                val _database: OneAgentDatabase = dao.database
                _database.assertNotMainThread()

                // Throws when no transaction is open on the writable database but a suspending
                // transaction id is set. That is, the call runs in a context inherited from a
                // suspending transaction rather than inside it.
                if (!_database.openHelper.writableDatabase.inTransaction() && _database.suspendingTransactionId.get() != null) {
                    throw IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.")
                }

                val _stmt = _database.openHelper.writableDatabase.compileStatement(sql)

                // Placeholders are numbered from 1
                var _argIndex = 1
                // Binds ids in list order. With three ids, positions 1, 2 and 3 receive the first,
                // second and third id.
                for (_item in list) {
                    _stmt.bind(_item, _argIndex)
                    _argIndex++
                }

                _database.assertNotMainThread()
                _database.assertNotMainThread()

                // Triggers are synced before the transaction starts. With write-ahead logging a
                // non-exclusive transaction is begun; otherwise a plain beginTransaction is used.
                val _connection = _database.openHelper.writableDatabase
                _database.invalidationTracker.syncTriggers(_connection)
                if (_connection.isWriteAheadLoggingEnabled) {
                    _connection.beginTransactionNonExclusive()
                } else {
                    _connection.beginTransaction()
                }

                // setTransactionSuccessful() is reached only when the statement succeeds. endTransaction()
                // in finally runs on every path, so a failure still reaches it but skips
                // setTransactionSuccessful().
                try {
                    _stmt.executeUpdateDelete()
                    _database.openHelper.writableDatabase.setTransactionSuccessful()
                    return Unit
                } finally {
                    _database.endTransaction()
                }
            }

            // Same thread assertion, trigger sync and transaction start as branch 0, but without
            // its suspending-transaction check.
            1 -> {
                val dao = owner as EventDao
                val _database: OneAgentDatabase = dao.database
                _database.assertNotMainThread()

                _database.assertNotMainThread()

                val _connection = _database.openHelper.writableDatabase
                _database.invalidationTracker.syncTriggers(_connection)
                if (_connection.isWriteAheadLoggingEnabled) {
                    _connection.beginTransactionNonExclusive()
                } else {
                    _connection.beginTransaction()
                }

                try {
                    // Inserts a single EventEntity. If insert throws, setTransactionSuccessful is
                    // skipped and the finally block still ends the transaction.
                    dao.insertStatement
                        .insert(argument as EventEntity)

                    _database.openHelper.writableDatabase.setTransactionSuccessful()

                    return Unit
                } finally {
                    _database.endTransaction()
                }
            }

            2 -> {
                val dao = owner as EventDao
                val _database: OneAgentDatabase = dao.database
                _database.assertNotMainThread()

                _database.assertNotMainThread()

                val _connection = _database.openHelper.writableDatabase
                _database.invalidationTracker.syncTriggers(_connection)
                if (_connection.isWriteAheadLoggingEnabled) {
                    _connection.beginTransactionNonExclusive()
                } else {
                    _connection.beginTransaction()
                }

                try {
                    // An empty list runs no statement, yet the transaction is still marked
                    // successful.
                    val adapter = dao.deleteStatement
                    val entities = argument as List<EventEntity>
                    val _stmt = adapter.acquire()
                    try {
                        // Binds each entity's id and runs the statement once per entity
                        for (entity in entities) {
                            _stmt.bind(entity.id, 1)
                            _stmt.executeUpdateDelete()
                        }
                    } finally {
                        // The statement is handed back to the adapter even if a run throws, and
                        // before setTransactionSuccessful() is called.
                        adapter.release(_stmt)
                    }

                    _database.openHelper.writableDatabase.setTransactionSuccessful()

                    return Unit
                } finally {
                    _database.endTransaction()
                }
            }

            // Loads the native library, then returns a k7.c_2 built from the files path and the
            // code cache path. Trace.endSection in the finally runs whether loading succeeds or
            // throws.
            3 -> {
                val context = argument as Context
                val loader = owner as k7.d_2
                L7.a_2.c("FlutterLoader initTask")
                val result: k7.c_2 = try {
                    val flutterJNI: FlutterJNI = loader.e
                    try {
                        flutterJNI.loadLibrary(context)
                    } catch (e: UnsatisfiedLinkError) {
                        // Only the two missing-libflutter.so messages become a detailed error. Any
                        // other link error is rethrown unchanged.
                        if (!e.toString().contains("couldn't find \"libflutter.so\"") && !e.toString()
                                .contains("dlopen failed: library \"libflutter.so\" not found")) {
                            throw e
                        }
                        // The message reports os.arch. It also lists the files in the native
                        // library directory taken from loader.d.e when that directory exists;
                        // otherwise it says the directory does not exist. The original error is
                        // kept as the cause.
                        val cpuArchitecture = System.getProperty("os.arch")
                        val nativeLibraryDir = File(loader.d.e as String)
                        val files = nativeLibraryDir.list()
                        val message = StringBuilder("Could not load libflutter.so this is possibly because the application is running on an architecture that Flutter Android does not support (e.g. x86) see https://docs.flutter.dev/deployment/android#what-are-the-supported-target-architectures for more detail.\nApp is using cpu architecture: ")
                            .append(cpuArchitecture).append(", and the native libraries directory (with path ")
                            .append(nativeLibraryDir.absolutePath).append(") ")
                            .append(if (nativeLibraryDir.exists())
                                "contains the following files: " + Arrays.toString(files) else "does not exist.")
                            .toString()
                        throw UnsupportedOperationException(message, e)
                    }
                    flutterJNI.updateRefreshRate()
                    // Handed to loader.f only after the library has loaded and the refresh rate
                    // has been updated, with this Callable as the runnable's argument.
                    loader.f.execute(app.dispatch.DispatchRunnable(24, this))

                    // Each directory falls back when its getter returns null. Files falls back to
                    // dataDir/files. Code cache falls back to cacheDir, then to dataDir/cache. The
                    // flutter directory falls back to dataDir/app_flutter.
                    val filesDir = context.filesDir ?: File(context.dataDir.path, "files")
                    val filesPath = filesDir.path
                    val codeCacheDir = context.codeCacheDir ?: context.cacheDir
                        ?: File(context.dataDir.path, "cache")
                    val codeCachePath = codeCacheDir.path
                    val flutterDir = context.getDir("flutter", 0) ?: File(context.dataDir.path, "app_flutter")
                    flutterDir.path
                    k7.c_2(filesPath, codeCachePath)
                } finally {
                    Trace.endSection()
                }
                return result
            }
            // Calls j() on the owner's n before reading its c. It then returns the result of p for
            // the String argument.
            4 -> {
                val service = (owner as zzjp).n
                service.j()
                val store = service.c
                H1_2.L(store)
                return store.p(argument as String)
            }
            // Reads the app id from the N1 argument, then wraps the Bundle that d0 returns for it
            // with l4.i_2.
            5 -> {
                val scion = owner as zzjp
                scion.n.j()
                val appId = (argument as N1).a_3
                val remoteConfig: Bundle = scion.n.d0(appId)
                return l4.i_2(remoteConfig)
            }
            // Returns the app instance id only when both consents allow analytics storage: the
            // stored consent for the key and the one derived from app.u. If either denies it, a
            // message is logged and null is returned.
            6 -> {
                val app = argument as N1
                val key = app.a_3
                D_2.h(key)

                val service = owner as H1_2
                val consent = service.n0(key)
                val storage = w0_2.ANALYTICS_STORAGE

                val appInstanceId =
                    if (consent.k(storage) && x0_2.e(100, app.u).k(storage)) {
                        service
                            .f0(app)
                            .d()
                    } else {
                        service
                            .c()
                            .n
                            .b("Analytics storage consent denied. Returning null app instance id")
                        null
                    }

                return appInstanceId
            }

            7 -> {
                (owner as B_2).g.o((argument as A5.h_2))
                return null
            }

            // Records the filter through g.i before passing the config built from it to B_2.a,
            // whose result is returned.
            8 -> {
                val manager = owner as B_2
                val filter = argument as v5.f_2
                manager.g.i(A5.h_2.a(filter))

                val config =
                    w5.b_2(w5.d_2.e, filter)

                return B_2.a(manager, config)
            }

            else -> {
                // Index 9 and any other value outside 0 to 8 arrive here.
                val manager = owner as B_2
                // The argument is used as a lookup key into manager.c. A missing entry gives an
                // empty immutable list without calling g.
                val legacyConfig =
                    manager.c.get((argument as C_2)) as A5.h_2?
                val campaignMessage =
                    if (legacyConfig != null) {
                        manager.g.i(legacyConfig)

                        val config =
                            w5.b_2(
                                w5.d_2(2, legacyConfig.b, true),
                                v5.f_2.d
                            )

                        // For a found entry, g.i is called first. Then B_2.b receives both the
                        // entry and a config built from the entry's b field.
                        B_2.b(manager, legacyConfig, config)
                    } else {
                        Collections.emptyList<Any?>()
                    }

                return campaignMessage
            }
        }
    }
}
