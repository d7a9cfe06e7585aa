/*
 * Formats and writes info and warning lines under the "PlayCore" log tag, each led by this
 * instance's prefix. The same prefix is also the text that the exact-slice matcher compares
 * against and the message of the failure that throwError raises.
 */
package app.playcore

import android.os.Process
import android.text.TextUtils
import android.util.Log
import app.errors.FailureException
import app.matching.MatchState
import app.matching.Matcher
import app.rules.Rule
import app.rules.Statement
import app.util.MessageJoiner
import java.util.IllegalFormatException
import java.util.Locale

class PlayLogger : InstanceFactory, Matcher, Rule {
   @JvmField
   var prefix: String? = null

   constructor(prefix: String?, flag: Byte) {
      this.prefix = prefix
   }

   /**
    * Kind 4 puts the process identity first: uid 10123 and pid 4567 with "Tag" give "UID: [10123]
    * PID: [4567] Tag". Any other kind keeps the text as given.
    */
   constructor(prefix: String, kind: Int) {
      when (kind) {
         // Log prefix that carries the process identity.
         4 -> this.prefix = ("UID: [" + Process.myUid() + "]  PID: [" + Process.myPid() + "] ") + prefix
         else -> this.prefix = prefix
      }
   }

   constructor()

   override fun self(): Any? {
      return this
   }

   fun logInfo(message: String, vararg args: Any?) {
      // Level 4 is Log.INFO; when that level is off for the tag, the message is never formatted.
      if (Log.isLoggable("PlayCore", 4)) {
         Log.i("PlayCore", formatMessage(this.prefix, message, *args))
      }
   }

   override fun apply(statement: Statement) {
      // Nothing to bind.
   }

   fun logWarning(message: String, vararg args: Any?) {
      if (Log.isLoggable("PlayCore", 5)) {
         Log.w("PlayCore", formatMessage(this.prefix, message, *args))
      }
   }

   override fun matches(sequence: CharSequence, start: Int, end: Int, state: MatchState): Boolean {
      // A null prefix never equals the non-null slice, so in that case this always returns true.
      if (TextUtils.equals(sequence.subSequence(start, end), this.prefix)) {
         // Keep the two low flag bits, set bit 4 and stop processing.
         state.flags = state.flags and 3 or 4
         return false
      } else {
         return true
      }
   }

   override fun getPrefix(): String? {
      return this.prefix
   }

   override fun throwError(): Any? {
      throw FailureException(this.prefix)
   }

   companion object {
      @JvmStatic
      fun formatMessage(tag: String?, message: String, vararg args: Any?): String {
         var result = message
         // Without args the message skips String.format, so a lone % stays exactly as written.
         if (args.size > 0) {
            try {
               result = String.format(Locale.US, message, *args)
            } catch (e: IllegalFormatException) {
               Log.e("PlayCore", "Unable to format " + message, e)
               result = message + " [" + TextUtils.join(", ", args) + "]"
            }
         }

         return MessageJoiner.join(tag, " : ", result)
      }
   }
}
