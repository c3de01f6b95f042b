/*
 * Hands out one process-wide AppDatabase backed by a private SharedPreferences file rather than
 * SQL tables. invoke and getInMemoryDatabase behave identically, building the instance on the
 * first call. sharedPreferences is only set in buildDatabase, so userDao must not run on an
 * instance made with the public constructor.
 */
package delivery.borabora.data.db

import android.content.Context
import android.content.SharedPreferences
import app.briletia.commons.AppExecutors
import com.google.gson.Gson
import delivery.borabora.data.source.local.user.UserDao
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AppDatabase {
    companion object {
        const val DB_NAME = "user_preferences"
        private const val PREFS_NAME = "user_preferences"
        
        @Volatile
        private var INSTANCE: AppDatabase? = null
        
        private val databaseWriteExecutor: ExecutorService =
            Executors.newFixedThreadPool(AppExecutors.NUMBER_OF_CORES)

        @Synchronized
        private fun buildDatabase(context: Context): AppDatabase {
            return AppDatabase().also { appDatabase ->
                appDatabase.sharedPreferences = context.applicationContext.getSharedPreferences(
                    PREFS_NAME,
                    Context.MODE_PRIVATE
                )
                INSTANCE = appDatabase
            }
        }

        @Synchronized
        fun getInMemoryDatabase(context: Context): AppDatabase {
            // Both entry points and buildDatabase lock the companion, so two threads cannot each
            // build an instance.
            return INSTANCE ?: buildDatabase(context)
        }

        @Synchronized
        operator fun invoke(context: Context): AppDatabase {
            return INSTANCE ?: buildDatabase(context)
        }
    }
    
    private lateinit var sharedPreferences: SharedPreferences
    private val gson = Gson()

    /**
     * Each call creates a new UserPrefsDao with its own userFlow, so an insert through one DAO
     * does not update another DAO's flow.
     */
    fun userDao(): UserDao {
        return UserPrefsDao(sharedPreferences, gson)
    }
}
