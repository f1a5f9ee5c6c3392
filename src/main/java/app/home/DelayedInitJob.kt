package app.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import n5.d_2
import n5.f0_2
import n5.f_2

suspend fun HomeViewModel.delayedInit(job: CoroutineScope) {
    // Waits 300 ms before collecting; if the scope is cancelled during the wait, collection never
    // starts.
    delay(300L)

    // Wrap the flow unless it already has the type the collector expects
    val userNameFlow = repository.userNameFlow
    val collectable = (if (userNameFlow !is d_2) f_2(userNameFlow) else userNameFlow) as d_2
    f0_2.h(collectable, OnboardingCheckCoroutine(
        job,
        this@delayedInit,
        null
    )
    )}
