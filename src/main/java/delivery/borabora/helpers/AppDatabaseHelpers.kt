/*
 * Runs a suspend callback with the first stored user record, reading it through the in-memory
 * database's user DAO.
 */
package delivery.borabora.helpers

import android.content.Context
import delivery.borabora.data.db.AppDatabase
import delivery.borabora.data.model.inbound.bff.UserInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.runBlocking

object AppDatabaseHelpers {
    fun runBlockingUserDB(context: Context, block: suspend ((userInfo: UserInfo) -> Unit)) {
        Observable
            .just(AppDatabase.getInMemoryDatabase(context))
            .subscribeOn(Schedulers.io())
            .subscribe {
                // The database is obtained on the caller's thread, because just() takes a ready
                // value. Only this subscriber body runs on an io thread, where runBlocking waits
                // for the DAO call and block to finish.
                runBlocking{
                    val userInfo = it.userDao().getFirst()

                    // With no user row, block is never called and the caller gets no signal.
                    if(userInfo != null) {
                        block(userInfo)
                    }
                }
            }
    }
}
