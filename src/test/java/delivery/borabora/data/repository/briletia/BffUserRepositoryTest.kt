/*
 * Calls BffUserRepository against the app that JobsHost starts. The first test follows the token:
 * info works with the stored token, and refreshToken returns a new one that makes the old one fail
 * with 401. Info works again only after saveToken. The second test queues SessionManager.clearAll
 * behind a blocked disk task, sets the same session again, and expects info to succeed once the
 * disk queue has drained.
 */
package delivery.borabora.data.repository.briletia

import app.briletia.commons.ExecutorDiskIO
import br.com.briletia.JobsHost
import delivery.borabora.helpers.SessionManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class BffUserRepositoryTest {

    @Test
    fun infoAndRefreshUseTheStoredToken() {
        JobsHost.startApp()
        val repository = BffUserRepository()
        val info = runBlocking { repository.info() }
        assertFalse(info.erro())
        assertEquals(JobsHost.USER_ID, info.dataResult()!!.userId)

        // Both !! operators fail the test if the refresh answer has no data or no token.
        val fresh = runBlocking { repository.refreshToken() }.dataResult()!!.token!!
        // The old token is refused now, until the app stores the fresh one.
        val refused = runBlocking { repository.info() }
        assertTrue(refused.erro())
        assertEquals(401, refused.code())
        SessionManager.saveToken(fresh)
        assertFalse(runBlocking { repository.info() }.erro())
    }

    @Test
    fun aSessionSetRightAfterLogoutKeepsItsToken() {
        JobsHost.startApp()
        assertTrue(JobsHost.await { SessionManager.userInfo != null })
        val user = SessionManager.userInfo!!
        // The disk thread is busy, so the logout's wipe is still queued when the rider signs in again.
        val busy = CountDownLatch(1)
        ExecutorDiskIO.execute { busy.await() }
        SessionManager.clearAll()
        SessionManager.setUserSession(user)
        busy.countDown()
        // The test waits for one more task posted after the others, so the earlier queued tasks
        // have run as long as the executor runs tasks in order.
        val drained = CountDownLatch(1)
        ExecutorDiskIO.execute { drained.countDown() }
        drained.await()

        assertFalse(runBlocking { BffUserRepository().info() }.erro())
    }
}
