/*
 * Local user data source that passes deletes and the observed stored UserInfo through to UserDao,
 * and also exposes the session user held by SessionManager.
 */
package delivery.borabora.data.source.local.user

import androidx.annotation.WorkerThread
import delivery.borabora.data.base.IBaseRepository
import delivery.borabora.data.model.inbound.bff.UserInfo
import delivery.borabora.helpers.SessionManager
import kotlinx.coroutines.flow.Flow

class UserLocalDataSource(private val userDao: UserDao): IBaseRepository {

    /** DELETE **/

    @WorkerThread
    suspend fun deleteAll() {
       userDao.deleteAll()
    }

    /** COMMON **/

    val firstFlow: Flow<UserInfo?>
        get() = userDao.firstFlow

    /**
     * Not suspend, and it reads SessionManager instead of the DAO.
     */
    fun getUserSession(): UserInfo? {
        return SessionManager.userInfo
    }
}
