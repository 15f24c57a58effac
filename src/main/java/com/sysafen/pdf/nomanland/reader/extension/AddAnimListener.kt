package com.sysafen.pdf.nomanland.reader.extension

import com.airbnb.lottie.LottieAnimationView

/** Runs onRepeat each time the animation starts another loop. */
fun LottieAnimationView.addAnimListener(onRepeat: () -> Unit) {
    addAnimatorListener(ViewAnimatorListener({}, {}, {}, onRepeat))
}
