/*
 * Looks up android.os.SystemProperties methods by reflection once and caches the getters. It
 * exposes typed reads that fall back to false, 0 or the caller's default when the class, a method
 * or the call is unavailable. Each reader calls initReflection first. That method sets the
 * initialized flag before the lookups, so a failed lookup is not retried. A separate helper runs a
 * flow-collector action and attaches an upstream cause to whatever it throws.
 */
package unnamed

import java.lang.reflect.Method
import kotlin.Unit
import kotlinx.coroutines.flow.FlowCollector

// 通过反射访问系统属性
object ReflectiveSystemProperties {
    /**
     * Read and written only inside the synchronized initReflection, so concurrent first calls
     * perform the lookups once.
     */
    private var initialized = false

    @JvmField
    var getMethod: Method? = null
    /**
     * Each cached Method stays null when its lookup throws, and the matching reader then returns
     * its fallback.
     */
    private var getStringWithDefaultMethod: Method? = null
    private var getIntMethod: Method? = null
    private var getBooleanMethod: Method? = null

    @JvmStatic
    fun getBoolean(key: String): Boolean {
        initReflection()
        getBooleanMethod?.let {
            try {
                // Passes false as the default, so an unset key and a failed call both read as
                // false. The as? cast also turns a non-Boolean result into false.
                val result = it.invoke(null, key, false) as? Boolean
                if (result != null) {
                    return result
                }
            } catch (_: Exception) {
            }
        }
        return false
    }

    @JvmStatic
    @Synchronized
    fun initReflection() {
        if (initialized) return
        // The flag is set before the lookups, so a missing class or method is not searched for
        // again on later calls.
        initialized = true

        val systemPropertiesClass: Class<*>
        try {
            // If the class is absent, every cached Method stays null and all readers return their
            // fallbacks.
            systemPropertiesClass = Class.forName("android.os.SystemProperties")
        } catch (e: ClassNotFoundException) {
            return
        }

        // get(String key)
        try {
            getMethod = systemPropertiesClass.getMethod("get", String::class.java).apply {
                isAccessible = true
            }
        } catch (ignore: Exception) {
        }

        // get(String key, String defaultValue)
        try {
            getStringWithDefaultMethod = systemPropertiesClass
                .getMethod("get", String::class.java, String::class.java)
                .apply { isAccessible = true }
        } catch (ignore: Exception) {
        }

        // getInt(String key, int default)
        try {
            getIntMethod = systemPropertiesClass
                .getMethod(
                    "getInt",
                    String::class.java,
                    Int::class.javaPrimitiveType
                )
                .apply { isAccessible = true }
        } catch (ignore: Exception) {
        }

        // getLong(String key, long default)
        try {
            systemPropertiesClass
                .getMethod(
                    "getLong",
                    String::class.java,
                    Long::class.javaPrimitiveType
                )
                .apply { isAccessible = true }
        } catch (ignore: Exception) {
        }

        // getBoolean(String key, boolean default)
        try {
            getBooleanMethod = systemPropertiesClass
                .getMethod(
                    "getBoolean",
                    String::class.java,
                    Boolean::class.javaPrimitiveType
                )
                .apply { isAccessible = true }
        } catch (ignore: Exception) {
        }

        // set(String key, String val)
        try {
            systemPropertiesClass
                .getMethod("set", String::class.java, String::class.java)
                .apply { isAccessible = true }
        } catch (ignore: Exception) {
        }
    }

    @JvmStatic
    fun getInt(key: String): Int {
        initReflection()
        getIntMethod?.let {
            try {
                // The default 0 is passed for the primitive int parameter. A failed call or a
                // non-Int result gives 0.
                val result = it.invoke(null, key, 0) as? Int
                if (result != null) {
                    return result
                }
            } catch (_: Exception) {
            }
        }
        return 0
    }

    @JvmStatic
    fun getString(key: String, defaultValue: String?): String? {
        initReflection()
        getStringWithDefaultMethod?.let {
            return try {
                // A thrown call returns defaultValue. A null result from the call is returned as
                // is rather than replaced by the default.
                it.invoke(null, key, defaultValue) as String?
            } catch (_: Exception) {
                defaultValue
            }
        }

        return defaultValue
    }

    // 执行 action；若抛出的异常不同于 cause，则把 cause 附加为 suppressed 后重新抛出
    suspend fun <T> invokeWithCause(receiver: FlowCollector<T>, action: suspend FlowCollector<T>.(Throwable?) -> Unit, cause: Throwable?) {
        try {
            action.invoke(receiver, cause)
        } catch (e: Throwable) {
            // The identity check keeps a rethrown cause from being attached to itself, which
            // addSuppressed rejects.
            if (cause != null && cause !== e) {
                e.addSuppressed(cause)
            }
            throw e
        }
    }

}
