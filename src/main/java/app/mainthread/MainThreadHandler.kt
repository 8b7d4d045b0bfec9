package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Built eagerly on the main looper; a failure is swallowed and the result is not kept
        val mainHandlerWrapper: HandlerDispatcher? = runCatching {
            createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher(null)
        }.getOrNull()
    }

    /**
     * @param looper      the Looper the Handler runs on
     * @param async       if true, an asynchronous Handler is created
     * @return Handler
     */
    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {

        // When async is false, or on older releases without the hidden constructor, a plain
        // synchronous Handler is returned.
        if (async) {
            // From API 28 createAsync is public and static, so invoke is called with a null
            // receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Handler.createAsync(Looper), looked up by reflection
                val handlerMethod: Method = Handler::class.java.getDeclaredMethod(
                        "createAsync",
                        Looper::class.java
                )
                return handlerMethod.invoke(null, looper) as Handler
            } else {
                // hidden constructor Handler(Looper looper, Callback callback, boolean async)
                val asyncHandlerConstructor: Constructor<Handler>
                // Only a missing constructor falls back; any other reflection failure propagates
                // to the caller.
                try {
                    asyncHandlerConstructor = Handler::class.java.getDeclaredConstructor(
                            Looper::class.java, Handler.Callback::class.java,
                            java.lang.Boolean.TYPE
                    )
                    // A null Callback routes messages to handleMessage or the posted Runnable;
                    // true marks every message asynchronous.
                    return asyncHandlerConstructor.newInstance(looper, null, true)
                } catch (e: NoSuchMethodException) {
                    return Handler(looper)
                }
            }
        }

        return Handler(looper)
    }

}
