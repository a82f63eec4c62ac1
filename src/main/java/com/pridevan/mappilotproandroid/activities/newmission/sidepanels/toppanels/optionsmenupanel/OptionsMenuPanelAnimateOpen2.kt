/*
 * Starts the options menu panel's open animation as twenty concurrent coroutines and suspends
 * until they finish. Each coroutine runs one numbered step against the same panel, and the
 * caller's job list receives every handle.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * The jobs are children of the receiver scope, so cancelling that scope or any handle in the list
 * stops the matching step.
 */
suspend fun CoroutineScope.animateOpenJobs(jobs: MutableList<Job>, panel: OptionsMenuPanel) {
    jobs.addAll(
        listOf(
            launch { animateOpenJob1(panel) },
            launch { animateOpenJob2(panel) },
            launch { animateOpenJob3(panel) },
            launch { animateOpenJob4(panel) },
            launch { animateOpenJob5(panel) },
            launch { animateOpenJob6(panel) },
            launch { animateOpenJob7(panel) },
            launch { animateOpenJob8(panel) },
            launch { animateOpenJob9(panel) },
            launch { animateOpenJob10(panel) },
            launch { animateOpenJob11(panel) },
            launch { animateOpenJob12(panel) },
            launch { animateOpenJob13(panel) },
            launch { animateOpenJob14(panel) },
            launch { animateOpenJob15(panel) },
            launch { animateOpenJob16(panel) },
            launch { animateOpenJob17(panel) },
            launch { animateOpenJob18(panel) },
            launch { animateOpenJob19(panel) },
            launch { animateOpenJob20(panel) },
        )
    )
    // This joins every job in the list, including any that were already there before this call,
    // not only the twenty just added.
    jobs.joinAll()
}
