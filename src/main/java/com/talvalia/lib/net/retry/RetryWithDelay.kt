package com.talvalia.lib.net.retry

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/** For retryWhen: retries a failed request up to maxRetries times, delayMillis apart, then gives the error on. */
class RetryWithDelay(
    private val maxRetries: Int,
    private val delayMillis: Long = 1000
) : Function<Observable<out Throwable>, ObservableSource<*>> {
    private var retryCount = 0

    override fun apply(errors: Observable<out Throwable>): ObservableSource<*> =
        errors.flatMap { error ->
            if (++retryCount <= maxRetries) Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
            else Observable.error<Any>(error)
        }
}
