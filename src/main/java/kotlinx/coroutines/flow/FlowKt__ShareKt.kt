package kotlinx.coroutines.flow

import kotlinx.coroutines.CoroutineScope

// Sharing coroutine: feeds the upstream flow into the shared state according to the start strategy
internal fun launchSharing(
    started: SharingStarted,
    upstream: Flow<Float>,
    shared: StateFlowImpl<Float>,
    initialValue: Float
): suspend CoroutineScope.() -> Unit = {
    when {
        started === SharingStarted.Eagerly -> upstream.collect(shared)
        started === SharingStarted.Lazily -> {
            // wait for the first subscriber before collecting
            shared.subscriptionCount.first { it > 0 }
            upstream.collect(shared)
        }
        else -> {
            // Repeated equal commands are dropped, so a second START does not restart the upstream
            // collection.
            started.command(shared.subscriptionCount)
                .distinctUntilChanged()
                .collectLatest { command ->
                    when (command) {
                        SharingCommand.START -> upstream.collect(shared)
                        SharingCommand.STOP -> {}
                        // Only this stop variant puts initialValue back; plain STOP keeps the last
                        // value.
                        SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> shared.tryEmit(initialValue)
                    }
                }
        }
    }
}
