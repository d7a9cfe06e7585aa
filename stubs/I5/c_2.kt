// Stand-in for okio's Okio adapters as R8 left them: v = InputStream.source(), e = Source.buffer().
package I5

import java.io.InputStream
import okio.BufferedSource
import okio.Source
import okio.buffer
import okio.source

object c_2 {
    @JvmStatic
    fun v(input: InputStream): Source = input.source()

    @JvmStatic
    fun e(source: Source): BufferedSource = source.buffer()
}
