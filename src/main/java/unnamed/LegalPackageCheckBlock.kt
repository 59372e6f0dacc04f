package unnamed

import com.lorsaza.gphone.ap.main.CoreApp
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The block ActionProfileNotifier starts (CoroutineUtils2.startAsyncDefault): invoked with the scope
 * and the continuation, it runs legalPackageCheck with the bucket as delay base.
 */
class LegalPackageCheckCoroutine(
    private val bucket: Int,
    private val app: CoreApp,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (suspend { legalPackageCheck(bucket, app) }).startCoroutineUninterceptedOrReturn(p2 as Continuation<kotlin.Unit>)
}
