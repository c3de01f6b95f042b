package delivery.borabora.data.repository.briletia

import br.com.briletia.JobsHost
import delivery.borabora.helpers.SessionManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BffUserRepositoryTest {

    @Test
    fun infoAndRefreshUseTheStoredToken() {
        JobsHost.startApp()
        val repository = BffUserRepository()
        val info = runBlocking { repository.info() }
        assertFalse(info.erro())
        assertEquals(JobsHost.USER_ID, info.dataResult()!!.userId)

        val fresh = runBlocking { repository.refreshToken() }.dataResult()!!.token!!
        // The old token is refused now, until the app stores the fresh one.
        val refused = runBlocking { repository.info() }
        assertTrue(refused.erro())
        assertEquals(401, refused.code())
        SessionManager.saveToken(fresh)
        assertFalse(runBlocking { repository.info() }.erro())
    }
}
