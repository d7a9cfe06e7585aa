/*
 * Decodes a crash record from a tagged field reader into the thread id, abort message, signal and
 * thread map that a crash event uses. ADAPTER.b walks the top-level fields through fields(), which
 * asks nextTag until it returns -1. It hands nested messages to readSignal, readThread and
 * readFrame, and each of these walks its own sub-reader the same way. Every reader skips tags it
 * does not map. Fields that never appear keep their defaults: 0, an empty string, a null signal,
 * or an empty list or map.
 */
package unnamed

import U6.l

/** A native crash tombstone (Android's tombstone.proto), with the fields a crash event uses. */
class NativeCrashTrace(val tid: Int, val abortMessage: String, val signal: Signal?, val threads: Map<Int, Thread>) {
    class Signal(val number: Int, val name: String, val code: Int, val codeName: String, val faultAddress: Long?)

    class Thread(val id: Int, val name: String, val frames: List<Frame>)

    class Frame(val relPc: Long, val functionName: String, val functionOffset: Long, val fileName: String, val buildId: String)

    /** Decodes a tombstone message. */
    object ADAPTER {
        /**
         * When a scalar tag repeats, the last value read wins, because each one simply overwrites
         * the local variable.
         */
        fun b(reader: l): NativeCrashTrace {
            var tid = 0
            var abortMessage = ""
            var signal: Signal? = null
            val threads = HashMap<Int, Thread>()
            fields(reader) { tag ->
                when (tag) {
                    6 -> tid = reader.readVarint64().toInt()
                    10 -> signal = readSignal(reader.message())
                    14 -> abortMessage = reader.readString()
                    // Each map entry is its own message, with tag 1 as the key and tag 2 as the
                    // thread. An entry without a thread is dropped, and one without a key lands
                    // under 0. A repeated key replaces the earlier thread in the HashMap.
                    16 -> {
                        var key = 0
                        var thread: Thread? = null
                        val entry = reader.message()
                        fields(entry) { if (it == 1) key = entry.readVarint64().toInt() else if (it == 2) thread = readThread(entry.message()) else entry.skip() }
                        thread?.let { threads[key] = it }
                    }
                    else -> reader.skip()
                }
            }
            return NativeCrashTrace(tid, abortMessage, signal, threads)
        }

        private fun readSignal(reader: l): Signal {
            var number = 0
            var name = ""
            var code = 0
            var codeName = ""
            var hasFaultAddress = false
            var faultAddress = 0L
            fields(reader) { tag ->
                when (tag) {
                    1 -> number = reader.readVarint64().toInt()
                    2 -> name = reader.readString()
                    3 -> code = reader.readVarint64().toInt()
                    4 -> codeName = reader.readString()
                    // The fault address is reported only when this flag was read as non-zero;
                    // otherwise faultAddress becomes null, even if tag 9 carried a value.
                    8 -> hasFaultAddress = reader.readVarint64() != 0L
                    9 -> faultAddress = reader.readVarint64()
                    else -> reader.skip()
                }
            }
            return Signal(number, name, code, codeName, if (hasFaultAddress) faultAddress else null)
        }

        private fun readThread(reader: l): Thread {
            var id = 0
            var name = ""
            val frames = ArrayList<Frame>()
            fields(reader) { tag ->
                when (tag) {
                    1 -> id = reader.readVarint64().toInt()
                    2 -> name = reader.readString()
                    // Frames accumulate in read order, so repeated tag 4 fields keep the stack in
                    // the order they appear.
                    4 -> frames.add(readFrame(reader.message()))
                    else -> reader.skip()
                }
            }
            return Thread(id, name, frames)
        }

        private fun readFrame(reader: l): Frame {
            var relPc = 0L
            var functionName = ""
            var functionOffset = 0L
            var fileName = ""
            var buildId = ""
            fields(reader) { tag ->
                when (tag) {
                    1 -> relPc = reader.readVarint64()
                    4 -> functionName = reader.readString()
                    5 -> functionOffset = reader.readVarint64()
                    6 -> fileName = reader.readString()
                    8 -> buildId = reader.readString()
                    else -> reader.skip()
                }
            }
            return Frame(relPc, functionName, functionOffset, fileName, buildId)
        }

        /**
         * Inline, so each caller's when block runs in place, with no lambda object per message.
         */
        private inline fun fields(reader: l, read: (Int) -> Unit) {
            while (true) {
                val tag = reader.nextTag()
                // -1 is the loop's only exit; it ends the current message.
                if (tag == -1) return
                read(tag)
            }
        }
    }
}
