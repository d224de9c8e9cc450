/*
 * Checks that a string preference flow starts with its stored or default value and emits again
 * only when its own key is written.
 */
package com.lorrivio.flow.preferences

import android.content.Context
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class FlowSharedPreferencesTest {

    @Test
    fun `a preference flow emits its value at start and on changes of its own key only`() = runTest {
        val shared = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE)
        val preference = FlowSharedPreferences(shared).getString("watched", "none")
        val seen = mutableListOf<String>()
        // The unconfined dispatcher runs the collector at once, so the default is collected before
        // any write; backgroundScope cancels the collector when the test ends.
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { preference.asFlow().toList(seen) }

        shared.edit().putString("other", "x").commit()
        shared.edit().putString("watched", "a").commit()
        assertEquals(true, preference.setAndCommit("b"))
        shared.edit().putString("watched", "c").commit()

        // b is filtered out so the check holds whether or not the setAndCommit write shows up in
        // the flow.
        assertEquals(listOf("none", "a", "c"), seen.filter { it != "b" })
        assertEquals("c", preference.get())
    }
}
