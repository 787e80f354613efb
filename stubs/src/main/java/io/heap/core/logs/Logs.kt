// Stand-in for the PA ("Product Analytics") SDK's logging (outside code that can't be had here):
// lines go to the set channel when the set level lets their level through.
package io.heap.core.logs

import android.util.Log

enum class LogLevel { NONE, ERROR, WARN, INFO, DEBUG, TRACE }

interface LogChannel {
    fun printLog(logLevel: LogLevel, message: String, source: String?, throwable: Throwable?)
}

class DefaultLogChannel(private val tag: String) : LogChannel {
    override fun printLog(logLevel: LogLevel, message: String, source: String?, throwable: Throwable?) {
        val priority = when (logLevel) {
            LogLevel.ERROR -> Log.ERROR
            LogLevel.WARN -> Log.WARN
            LogLevel.INFO -> Log.INFO
            LogLevel.DEBUG -> Log.DEBUG
            else -> Log.VERBOSE
        }
        Log.println(priority, tag, listOfNotNull(source, message, throwable?.let(Log::getStackTraceString)).joinToString(": "))
    }
}

object HeapLogger {
    internal var logLevel = LogLevel.INFO
    internal var logChannel: LogChannel = DefaultLogChannel("Heap")

    fun info(message: String) = log(LogLevel.INFO, message, null)

    fun debug(message: String) = log(LogLevel.DEBUG, message, null)

    fun error(message: String, t: Throwable? = null) = log(LogLevel.ERROR, message, t)

    private fun log(level: LogLevel, message: String, t: Throwable?) {
        if (level <= logLevel) logChannel.printLog(level, message, null, t)
    }
}
